/*
 * Gives an OperacionesTarjetaActivity its list view and a resolved platform white color. unbind
 * nulls only the list view, because the color is an int, and throws if the bindings were already
 * cleared.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class OperacionesTarjetaActivity_ViewBinding implements Unbinder {
  private OperacionesTarjetaActivity target;

  public OperacionesTarjetaActivity_ViewBinding(OperacionesTarjetaActivity target, View source) {
    this.target = target;

    // Throws if list_view is missing or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.colorBlanco = ContextCompat.getColor(source.getContext(), android.R.color.white);
  }

  @Override
  public void unbind() {
    OperacionesTarjetaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
