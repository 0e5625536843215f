/*
 * Looks up the montoLabel and fechaLabel text views and stores them in a
 * ConsultaSaldoPorCobrarActivity, with no click handling. Either lookup throws if its id is
 * missing or is not a TextView; unbind nulls both fields and fails if called twice.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class ConsultaSaldoPorCobrarActivity_ViewBinding implements Unbinder {
  private ConsultaSaldoPorCobrarActivity target;

  public ConsultaSaldoPorCobrarActivity_ViewBinding(ConsultaSaldoPorCobrarActivity target,
      View source) {
    this.target = target;

    target.montoLabel = Utils.findRequiredViewAsType(source, R.id.montoLabel, "field 'montoLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsultaSaldoPorCobrarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.montoLabel = null;
    target.fechaLabel = null;
  }
}
