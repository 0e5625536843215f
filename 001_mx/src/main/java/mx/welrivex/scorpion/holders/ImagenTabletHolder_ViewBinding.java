/*
 * Binds an ImagenTabletHolder's single required Fresco SimpleDraweeView from
 * R.id.promocionImageView. unbind releases it and throws if called again.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class ImagenTabletHolder_ViewBinding implements Unbinder {
  private ImagenTabletHolder target;

  public ImagenTabletHolder_ViewBinding(ImagenTabletHolder target, View source) {
    this.target = target;

    // Fails during construction if the view is missing or is of another type.
    target.promocionImageView = Utils.findRequiredViewAsType(source, R.id.promocionImageView, "field 'promocionImageView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ImagenTabletHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promocionImageView = null;
  }
}
