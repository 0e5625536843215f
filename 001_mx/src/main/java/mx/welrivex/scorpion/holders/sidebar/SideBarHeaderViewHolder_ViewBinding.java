/*
 * Binds the side menu header: a card image and two labels go into a SideBarHeaderViewHolder, and a
 * tap on the close button calls its onCerrarMenuButton. The button view is held in this binding,
 * not in the holder, so unbind can remove its listener after clearing the three holder fields.
 */
package mx.welrivex.scorpion.holders.sidebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class SideBarHeaderViewHolder_ViewBinding implements Unbinder {
  private SideBarHeaderViewHolder target;

  private View cerrarMenuButtonView;

  public SideBarHeaderViewHolder_ViewBinding(final SideBarHeaderViewHolder target, View source) {
    this.target = target;

    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'cardImageView'", ImageView.class);
    target.nombreLabel = Utils.findRequiredViewAsType(source, R.id.nombreLabel, "field 'nombreLabel'", TextView.class);
    target.tipoClienteLabel = Utils.findRequiredViewAsType(source, R.id.tipoClienteLabel, "field 'tipoClienteLabel'", TextView.class);
    View view;
    // Found only for its click handler. The lookup throws IllegalStateException if
    // cerrarMenuButton is missing from source.
    view = Utils.findRequiredView(source, R.id.cerrarMenuButton, "method 'onCerrarMenuButton'");
    cerrarMenuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCerrarMenuButton();
      }
    });
  }

  @Override
  public void unbind() {
    SideBarHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImageView = null;
    target.nombreLabel = null;
    target.tipoClienteLabel = null;

    // Detaching the listener keeps the button from calling onCerrarMenuButton on a holder whose
    // view fields are now null.
    cerrarMenuButtonView.setOnClickListener(null);
    cerrarMenuButtonView = null;
  }
}
