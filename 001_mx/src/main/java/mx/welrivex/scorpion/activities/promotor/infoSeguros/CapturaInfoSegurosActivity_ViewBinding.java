/*
 * Finds the list view in the insurance capture layout and stores it in
 * CapturaInfoSegurosActivity's listView. No listeners are attached, so unbind only clears that
 * field and rejects a second call.
 */
package mx.welrivex.scorpion.activities.promotor.infoSeguros;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CapturaInfoSegurosActivity_ViewBinding implements Unbinder {
  private CapturaInfoSegurosActivity target;

  public CapturaInfoSegurosActivity_ViewBinding(CapturaInfoSegurosActivity target, View source) {
    this.target = target;

    // Throws if list_view is absent or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CapturaInfoSegurosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
