/*
 * Binds a MensajeHolder's three TextViews from source, each required and checked by type, and
 * clears them in unbind. target is nulled first, so a second unbind throws instead of running
 * twice.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class MensajeHolder_ViewBinding implements Unbinder {
  private MensajeHolder target;

  public MensajeHolder_ViewBinding(MensajeHolder target, View source) {
    this.target = target;

    // A missing id throws IllegalStateException with a message that names the field.
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
    target.mensajeLabel = Utils.findRequiredViewAsType(source, R.id.mensajeLabel, "field 'mensajeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MensajeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tituloLabel = null;
    target.fechaLabel = null;
    target.mensajeLabel = null;
  }
}
