/*
 * Looks up the CuponeraHolder's one required ImageView by R.id.imageView during construction and
 * drops that reference in unbind. A second unbind throws.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CuponeraHolder_ViewBinding implements Unbinder {
  private CuponeraHolder target;

  public CuponeraHolder_ViewBinding(CuponeraHolder target, View source) {
    this.target = target;

    // A missing view, or one of another type, fails here rather than at first use.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CuponeraHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
