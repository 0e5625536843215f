/*
 * Looks up the confirmation layout's views in one source view, assigns them to the activity's
 * fields, and routes accept-button clicks to onAceptarButtonClick. The constructor does every
 * lookup at once. unbind undoes that work a single time by nulling each field and detaching the
 * click listener, and a second call throws.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class ConfirmacionTiempoAireActivity_ViewBinding implements Unbinder {
  private ConfirmacionTiempoAireActivity target;

  /**
   * Held apart from target.aceptarButton so unbind can still reach the button and detach its
   * listener after this.target is cleared.
   */
  private View aceptarButtonView;

  public ConfirmacionTiempoAireActivity_ViewBinding(final ConfirmacionTiempoAireActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type.
    // The quoted text names the field in that error, so a layout change fails here at bind time
    // instead of later as a null field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.telefonoLabel = Utils.findRequiredViewAsType(source, R.id.telefonoLabel, "field 'telefonoLabel'", TextView.class);
    target.montoLabel = Utils.findRequiredViewAsType(source, R.id.montoLabel, "field 'montoLabel'", TextView.class);
    target.companiaImageView = Utils.findRequiredViewAsType(source, R.id.companiaImageView, "field 'companiaImageView'", SimpleDraweeView.class);
    target.transaccionView = Utils.findRequiredView(source, R.id.transaccionView, "field 'transaccionView'");
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.statusLabel, "field 'statusLabel'", TextView.class);
    target.aprobacionLabel = Utils.findRequiredViewAsType(source, R.id.aprobacionLabel, "field 'aprobacionLabel'", TextView.class);
    target.numeroAprobacionLabel = Utils.findRequiredViewAsType(source, R.id.numeroAprobacionLabel, "field 'numeroAprobacionLabel'", TextView.class);
    // One lookup serves both the field and the click handler, so its description names both in the
    // error message.
    view = Utils.findRequiredView(source, R.id.aceptarButton, "field 'aceptarButton' and method 'onAceptarButtonClick'");
    target.aceptarButton = Utils.castView(view, R.id.aceptarButton, "field 'aceptarButton'", Button.class);
    aceptarButtonView = view;
    // The debouncing listener ignores repeat taps in quick succession. It captures target, which
    // is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAceptarButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmacionTiempoAireActivity target = this.target;
    // Because this.target is nulled before the fields, any later call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.telefonoLabel = null;
    target.montoLabel = null;
    target.companiaImageView = null;
    target.transaccionView = null;
    target.statusImageView = null;
    target.statusLabel = null;
    target.aprobacionLabel = null;
    target.numeroAprobacionLabel = null;
    target.aceptarButton = null;

    aceptarButtonView.setOnClickListener(null);
    aceptarButtonView = null;
  }
}
