/*
 * Binds a row of an operation list. Five text labels and a status image are stored in an
 * OperacionHolder, and one color is resolved from the source view's context. No view here gets a
 * listener, so unbind only nulls the six view fields, and a second call throws.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class OperacionHolder_ViewBinding implements Unbinder {
  private OperacionHolder target;

  public OperacionHolder_ViewBinding(OperacionHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if its id is missing in
    // source or the view has another type. A layout change therefore surfaces as a failure at bind
    // time.
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
    target.companiaLabel = Utils.findRequiredViewAsType(source, R.id.companiaLabel, "field 'companiaLabel'", TextView.class);
    target.telefonoLabel = Utils.findRequiredViewAsType(source, R.id.telefonoLabel, "field 'telefonoLabel'", TextView.class);
    target.numeroAprobacionLabel = Utils.findRequiredViewAsType(source, R.id.numeroAprobacionLabel, "field 'numeroAprobacionLabel'", TextView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);

    Context context = source.getContext();
    target.colorNaranja = ContextCompat.getColor(context, R.color.naranja);
  }

  @Override
  public void unbind() {
    OperacionHolder target = this.target;
    // Marks this binding spent before its fields are cleared, so any later unbind hits the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tituloLabel = null;
    target.fechaLabel = null;
    target.companiaLabel = null;
    target.telefonoLabel = null;
    target.numeroAprobacionLabel = null;
    target.statusImageView = null;
  }
}
