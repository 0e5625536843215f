/*
 * Binds an ItemCatalogoHolder to three required TextViews, a required SimpleDraweeView and an
 * action button. The button is found once and serves both as the typed field and as the host of a
 * debounced listener that calls onActionButtonTap. unbind clears all five fields, removes the
 * listener and may be called only once.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class ItemCatalogoHolder_ViewBinding implements Unbinder {
  private ItemCatalogoHolder target;

  /**
   * Held separately so unbind can still remove the listener after target.actionButton has been set
   * to null.
   */
  private View actionButtonView;

  public ItemCatalogoHolder_ViewBinding(final ItemCatalogoHolder target,
      View source) {
    this.target = target;

    View view;
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
    target.precioLabel = Utils.findRequiredViewAsType(source, R.id.precioLabel, "field 'precioLabel'", TextView.class);
    target.descripcionLabel = Utils.findRequiredViewAsType(source, R.id.descripcionLabel, "field 'descripcionLabel'", TextView.class);
    target.catalogoImagen = Utils.findRequiredViewAsType(source, R.id.catalogoImagen, "field 'catalogoImagen'", SimpleDraweeView.class);
    // The lookup message names both the field and the method, so a missing id points at either
    // use.
    view = Utils.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButtonTap'");
    target.actionButton = Utils.castView(view, R.id.actionButton, "field 'actionButton'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionButtonTap();
      }
    });
  }

  @Override
  public void unbind() {
    ItemCatalogoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tituloLabel = null;
    target.precioLabel = null;
    target.descripcionLabel = null;
    target.catalogoImagen = null;
    target.actionButton = null;

    // The listener is removed after the fields are cleared, using this separate reference.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
