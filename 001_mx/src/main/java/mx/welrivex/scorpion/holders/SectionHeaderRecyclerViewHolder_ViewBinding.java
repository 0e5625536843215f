/*
 * Binds a SectionHeaderRecyclerViewHolder's two required TextViews, tituloLabel and
 * anotacionLabel, and clears them in unbind. The first unbind nulls target, so a second call
 * throws instead of clearing again.
 */
package mx.welrivex.scorpion.holders;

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

    // A layout missing either id fails here, during construction.
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
    target.anotacionLabel = Utils.findRequiredViewAsType(source, R.id.anotacionLabel, "field 'anotacionLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionHeaderRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tituloLabel = null;
    target.anotacionLabel = null;
  }
}
