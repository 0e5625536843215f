/*
 * Fills the message fragment's title, date and message text labels and its image view from the
 * layout. Each view is looked up by id and checked against its expected class, so a missing view
 * or wrong type throws in the constructor. unbind nulls all four fields and throws
 * IllegalStateException if it is called again.
 */
package mx.welrivex.scorpion.activities.mensajes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class MensajeFragment_ViewBinding implements Unbinder {
	private MensajeFragment target;

	public MensajeFragment_ViewBinding(MensajeFragment target, View source) {
		this.target = target;

		target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
		target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
		target.mensajeLabel = Utils.findRequiredViewAsType(source, R.id.mensajeLabel, "field 'mensajeLabel'", TextView.class);
		target.mensajeImageView = Utils.findRequiredViewAsType(source, R.id.mensajeImageView, "field 'mensajeImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		MensajeFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields is what makes a second call fail the null check above.
		this.target = null;

		target.tituloLabel = null;
		target.fechaLabel = null;
		target.mensajeLabel = null;
		target.mensajeImageView = null;
	}
}
