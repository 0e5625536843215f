/*
 * Binds the RecyclerView into the activity and resolves white as an int color at bind time. unbind
 * clears only the view reference and throws if called twice.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class TiempoAireActivity_ViewBinding implements Unbinder {
  private TiempoAireActivity target;

  public TiempoAireActivity_ViewBinding(TiempoAireActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // ContextCompat.getColor gives the same call on every API level. The resulting int needs no
    // clearing on unbind.
    Context context = source.getContext();
    target.colorBlanco = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    TiempoAireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
