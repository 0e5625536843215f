/*
 * Binds the list view into the activity, resolves white once as an int color, and clears only the
 * list reference on unbind.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class OperacionesTiempoAireActivity_ViewBinding implements Unbinder {
  private OperacionesTiempoAireActivity target;

  public OperacionesTiempoAireActivity_ViewBinding(OperacionesTiempoAireActivity target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // The color is read through the source view's context at bind time. unbind leaves colorBlanco
    // set because a plain int holds no reference to the view tree.
    Context context = source.getContext();
    target.colorBlanco = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    OperacionesTiempoAireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
