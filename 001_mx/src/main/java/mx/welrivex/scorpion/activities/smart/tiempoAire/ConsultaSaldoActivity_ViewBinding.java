/*
 * Binds two required text labels from a source view into the activity and clears them again on
 * unbind, which may run only once for each binding.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class ConsultaSaldoActivity_ViewBinding implements Unbinder {
  private ConsultaSaldoActivity target;

  public ConsultaSaldoActivity_ViewBinding(ConsultaSaldoActivity target, View source) {
    this.target = target;

    // A missing label, or one that is not a TextView, throws here inside the constructor instead
    // of surfacing later as a null field.
    target.montoLabel = Utils.findRequiredViewAsType(source, R.id.montoLabel, "field 'montoLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsultaSaldoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.montoLabel = null;
    target.fechaLabel = null;
  }
}
