/*
 * Binds a PromocionPersonalizadaHolder to a layout with a SimpleDraweeView and five TextViews. All
 * lookups are required and checked by type, so the layout must contain every id. unbind nulls all
 * six fields and throws if called again.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class PromocionPersonalizadaHolder_ViewBinding implements Unbinder {
  private PromocionPersonalizadaHolder target;

  public PromocionPersonalizadaHolder_ViewBinding(PromocionPersonalizadaHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    target.numeroPromocionLabel = Utils.findRequiredViewAsType(source, R.id.numeroPromocionLabel, "field 'numeroPromocionLabel'", TextView.class);
    target.ofertaLabel = Utils.findRequiredViewAsType(source, R.id.ofertaLabel, "field 'ofertaLabel'", TextView.class);
    // Field names and ids differ here: descripcionLabel1 reads R.id.descripcionLabel and
    // descripcionLabel2 reads R.id.descripcion2Label. Renaming either id means editing the
    // matching line.
    target.descripcionLabel1 = Utils.findRequiredViewAsType(source, R.id.descripcionLabel, "field 'descripcionLabel1'", TextView.class);
    target.descripcionLabel2 = Utils.findRequiredViewAsType(source, R.id.descripcion2Label, "field 'descripcionLabel2'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    PromocionPersonalizadaHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat unbind throws.
    this.target = null;

    target.imageView = null;
    target.numeroPromocionLabel = null;
    target.ofertaLabel = null;
    target.descripcionLabel1 = null;
    target.descripcionLabel2 = null;
    target.fechaLabel = null;
  }
}
