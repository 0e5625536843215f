/*
 * Binds a SucursalHolder's three TextViews from source. All three lookups are required and checked
 * by type, so construction fails on a layout that lacks any of them. unbind nulls the three fields
 * and throws if called again.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class SucursalHolder_ViewBinding implements Unbinder {
  private SucursalHolder target;

  public SucursalHolder_ViewBinding(SucursalHolder target, View source) {
    this.target = target;

    target.nombreLabel = Utils.findRequiredViewAsType(source, R.id.nombreLabel, "field 'nombreLabel'", TextView.class);
    target.direccionLabel = Utils.findRequiredViewAsType(source, R.id.direccionLabel, "field 'direccionLabel'", TextView.class);
    target.horariosLabel = Utils.findRequiredViewAsType(source, R.id.horariosLabel, "field 'horariosLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SucursalHolder target = this.target;
    // target is cleared before the fields, and this check is what makes unbind run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombreLabel = null;
    target.direccionLabel = null;
    target.horariosLabel = null;
  }
}
