/*
 * Looks up the recyclerView by id in an inflated layout and stores it in a CargosFragment. unbind
 * nulls that field and throws if it is called a second time.
 */
package mx.welrivex.scorpion.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CargosFragment_ViewBinding implements Unbinder {
  private CargosFragment target;

  public CargosFragment_ViewBinding(CargosFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CargosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
