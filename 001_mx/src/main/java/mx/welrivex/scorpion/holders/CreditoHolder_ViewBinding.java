/*
 * Binds the single required ImageView of a CreditoHolder from R.id.imageView and clears it in
 * unbind, which may run only once.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CreditoHolder_ViewBinding implements Unbinder {
  private CreditoHolder target;

  public CreditoHolder_ViewBinding(CreditoHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreditoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
