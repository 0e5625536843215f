/*
 * Fills six fragment fields from the layout: a generic empty view, a form view, a barcode image
 * and three text labels for the name, member number and barcode text. No listeners are attached,
 * so unbind only nulls the fields. It first sets target to null, so a repeated call fails with
 * IllegalStateException.
 */
package mx.welrivex.scorpion.activities.credencial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CredencialFragment_ViewBinding implements Unbinder {
	private CredencialFragment target;

	public CredencialFragment_ViewBinding(CredencialFragment target, View source) {
		this.target = target;

		// android.R.id.empty is a platform id, so the layout must declare that id rather than an
		// app-defined one, or the constructor throws.
		target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
		target.formView = Utils.findRequiredView(source, R.id.formView, "field 'formView'");
		target.barcodeImageView = Utils.findRequiredViewAsType(source, R.id.barcodeImageView, "field 'barcodeImageView'", ImageView.class);
		target.nombreLabel = Utils.findRequiredViewAsType(source, R.id.nombreLabel, "field 'nombreLabel'", TextView.class);
		target.numeroSocioLabel = Utils.findRequiredViewAsType(source, R.id.numeroSocioLabel, "field 'numeroSocioLabel'", TextView.class);
		target.codigoBarrasLabel = Utils.findRequiredViewAsType(source, R.id.codigoBarrasLabel, "field 'codigoBarrasLabel'", TextView.class);
	}

	@Override
	public void unbind() {
		CredencialFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.emptyView = null;
		target.formView = null;
		target.barcodeImageView = null;
		target.nombreLabel = null;
		target.numeroSocioLabel = null;
		target.codigoBarrasLabel = null;
	}
}
