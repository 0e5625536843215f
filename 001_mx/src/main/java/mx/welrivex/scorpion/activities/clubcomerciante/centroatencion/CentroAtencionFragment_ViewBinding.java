/*
 * Attaches click handlers to two labels in the fragment's view: a tap on the phone label calls
 * onTelefonoLabelClick and a tap on the WhatsApp label calls onWhatsapLabelClick. Neither label is
 * stored in the fragment. This binding keeps both views only so unbind can remove their listeners,
 * and a second unbind throws.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.centroatencion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CentroAtencionFragment_ViewBinding implements Unbinder {
	private CentroAtencionFragment target;

	private View viewTelefonoLabel;
	private View viewTelefonoWhatsappLabel;

	public CentroAtencionFragment_ViewBinding(final CentroAtencionFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.telefonoLabel, "method 'onTelefonoLabelClick'");
		viewTelefonoLabel = view;
		// DebouncingOnClickListener ignores a repeated tap that arrives before the previous one
		// has been handled, so a quick double tap makes one call rather than two.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onTelefonoLabelClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.telefonoWhatsappLabel, "method 'onWhatsapLabelClick'");
		viewTelefonoWhatsappLabel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onWhatsapLabelClick();
			}
		});
	}

	@Override
	public void unbind() {
		CentroAtencionFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		viewTelefonoLabel.setOnClickListener(null);
		viewTelefonoLabel = null;
		viewTelefonoWhatsappLabel.setOnClickListener(null);
		viewTelefonoWhatsappLabel = null;
	}
}
