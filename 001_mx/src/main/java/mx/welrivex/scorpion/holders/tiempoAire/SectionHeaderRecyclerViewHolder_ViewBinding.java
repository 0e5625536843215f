/*
 * Holds the single title label of a section header for a SectionHeaderRecyclerViewHolder. The
 * label is found when the binding is made and cleared by unbind.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class SectionHeaderRecyclerViewHolder_ViewBinding implements Unbinder {
  private SectionHeaderRecyclerViewHolder target;

  public SectionHeaderRecyclerViewHolder_ViewBinding(SectionHeaderRecyclerViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if tituloLabel is absent from source or is not a TextView.
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionHeaderRecyclerViewHolder target = this.target;
    // Guards against a second unbind, which would find nothing left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tituloLabel = null;
  }
}
