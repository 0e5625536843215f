/*
 * Binds a MensajePromocionHolder to a layout with a Fresco SimpleDraweeView and three TextViews.
 * Every lookup is required and checked by type. unbind nulls the four fields and guards against
 * running twice.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class MensajePromocionHolder_ViewBinding implements Unbinder {
  private MensajePromocionHolder target;

  public MensajePromocionHolder_ViewBinding(MensajePromocionHolder target, View source) {
    this.target = target;

    // The view must be a SimpleDraweeView; a plain ImageView with this id fails the type check.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    target.numeroPromocionLabel = Utils.findRequiredViewAsType(source, R.id.numeroPromocionLabel, "field 'numeroPromocionLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
    target.mensajeLabel = Utils.findRequiredViewAsType(source, R.id.mensajeLabel, "field 'mensajeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MensajePromocionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.numeroPromocionLabel = null;
    target.fechaLabel = null;
    target.mensajeLabel = null;
  }
}
