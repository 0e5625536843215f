/*
 * Binds a PromocionHolder's single required SimpleDraweeView from R.id.promocionImageView, the
 * same id ImagenTabletHolder reads. unbind drops it and runs only once.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class PromocionHolder_ViewBinding implements Unbinder {
  private PromocionHolder target;

  public PromocionHolder_ViewBinding(PromocionHolder target, View source) {
    this.target = target;

    // Throws during construction if the view is missing or is not a SimpleDraweeView.
    target.promocionImageView = Utils.findRequiredViewAsType(source, R.id.promocionImageView, "field 'promocionImageView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PromocionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promocionImageView = null;
  }
}
