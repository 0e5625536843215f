/*
 * Wires the side menu footer. The phone text and its container go into a SideBarFooterViewHolder,
 * and taps on five views are routed to methods of that holder. Each clickable view is also kept in
 * a field of this binding so unbind can detach its listener; clearing the holder's fields alone
 * would leave listeners that still call into the holder. The constructor runs first, then unbind
 * at most once.
 */
package mx.welrivex.scorpion.holders.sidebar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class SideBarFooterViewHolder_ViewBinding implements Unbinder {
  private SideBarFooterViewHolder target;

  /**
   * Kept so unbind can remove the listener. The holder gets this same view as
   * containerSoporteTelefono, while the four button views below are held only here.
   */
  private View containerSoporteTelefonoView;

  private View asistenciaMedicaButtonView;

  private View centroAtencionButtonView;

  private View facebookButtonView;

  private View instagramButtonView;

  public SideBarFooterViewHolder_ViewBinding(final SideBarFooterViewHolder target, View source) {
    this.target = target;

    target.textSoporteTelefono = Utils.findRequiredViewAsType(source, R.id.textSoporteTelefono, "field 'textSoporteTelefono'", TextView.class);
    View view;
    // The container is looked up once as a plain View and then cast, so one lookup serves both the
    // holder field and the click handler. castView throws IllegalStateException if the view is not
    // a LinearLayout.
    view = Utils.findRequiredView(source, R.id.containerSoporteTelefono, "field 'containerSoporteTelefono' and method 'onSoporteTelefono'");
    target.containerSoporteTelefono = Utils.castView(view, R.id.containerSoporteTelefono, "field 'containerSoporteTelefono'", LinearLayout.class);
    containerSoporteTelefonoView = view;
    // DebouncingOnClickListener drops a further click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap calls onSoporteTelefono only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoporteTelefono();
      }
    });
    // These button views are needed only for their click handlers, so none of them is assigned to
    // a holder field.
    view = Utils.findRequiredView(source, R.id.asistenciaMedicaButton, "method 'onAsistenciaTap'");
    asistenciaMedicaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsistenciaTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.centroAtencionButton, "method 'onCentroAtencionTap'");
    centroAtencionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCentroAtencionTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFacebook, "method 'onFacebookTap'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInstagram, "method 'onYoutubeTap'");
    instagramButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeTap();
      }
    });
  }

  @Override
  public void unbind() {
    SideBarFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSoporteTelefono = null;
    target.containerSoporteTelefono = null;

    // Listeners are removed before the references are dropped. A view that outlives this binding
    // would otherwise keep calling methods of a holder whose fields are now null.
    containerSoporteTelefonoView.setOnClickListener(null);
    containerSoporteTelefonoView = null;
    asistenciaMedicaButtonView.setOnClickListener(null);
    asistenciaMedicaButtonView = null;
    centroAtencionButtonView.setOnClickListener(null);
    centroAtencionButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    instagramButtonView.setOnClickListener(null);
    instagramButtonView = null;
  }
}
