/*
 * Binds a CargoHolder to its row by finding four required TextViews in source and assigning them
 * to the holder's fields. unbind clears those fields once and refuses a second call.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CargoHolder_ViewBinding implements Unbinder {
  private CargoHolder target;

  public CargoHolder_ViewBinding(CargoHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, so a layout change
    // shows up here rather than as a later null field.
    target.dayLabel = Utils.findRequiredViewAsType(source, R.id.dayLabel, "field 'dayLabel'", TextView.class);
    target.dayNameLabel = Utils.findRequiredViewAsType(source, R.id.dayNameLabel, "field 'dayNameLabel'", TextView.class);
    target.operacionesLabel = Utils.findRequiredViewAsType(source, R.id.operacionesLabel, "field 'operacionesLabel'", TextView.class);
    target.montoLabel = Utils.findRequiredViewAsType(source, R.id.montoLabel, "field 'montoLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    CargoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayLabel = null;
    target.dayNameLabel = null;
    target.operacionesLabel = null;
    target.montoLabel = null;
  }
}
