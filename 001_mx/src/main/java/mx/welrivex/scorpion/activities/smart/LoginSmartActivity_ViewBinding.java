/*
 * Binds the login screen's views to fields of a LoginSmartActivity and sends two button clicks to
 * its handler methods through ButterKnife's lookup helpers. The constructor needs the layout
 * already in place, because every lookup is required and throws when an id is missing. unbind
 * reverses the binding by clearing the fields and listeners, and it may run only once.
 */
package mx.welrivex.scorpion.activities.smart;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class LoginSmartActivity_ViewBinding implements Unbinder {
  private LoginSmartActivity target;

  /**
   * Kept here so unbind can still detach the listener after the activity's own aceptarButton field
   * has been nulled.
   */
  private View aceptarButtonView;

  private View cerrarSesionButtonView;

  public LoginSmartActivity_ViewBinding(final LoginSmartActivity target, View source) {
    this.target = target;

    View view;
    target.clientEditText = Utils.findRequiredViewAsType(source, R.id.clientEditText, "field 'clientEditText'", EditText.class);
    target.usuarioField = Utils.findRequiredViewAsType(source, R.id.usuarioEditText, "field 'usuarioField'", EditText.class);
    target.contraseniaField = Utils.findRequiredViewAsType(source, R.id.usuarioEditContrasenia, "field 'contraseniaField'", EditText.class);
    target.posField = Utils.findRequiredViewAsType(source, R.id.posEditText, "field 'posField'", EditText.class);
    // One lookup serves both the field and the click listener; the quoted text is used only in the
    // exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.aceptarButton, "field 'aceptarButton' and method 'onAceptarButtonClick'");
    target.aceptarButton = Utils.castView(view, R.id.aceptarButton, "field 'aceptarButton'", Button.class);
    aceptarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAceptarButtonClick();
      }
    });
    // This button has a click handler but no activity field, so this private field is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.cerrarSesionButton, "method 'onCerrarSesionButtonClick'");
    cerrarSesionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCerrarSesionButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginSmartActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clientEditText = null;
    target.usuarioField = null;
    target.contraseniaField = null;
    target.posField = null;
    target.aceptarButton = null;

    aceptarButtonView.setOnClickListener(null);
    aceptarButtonView = null;
    cerrarSesionButtonView.setOnClickListener(null);
    cerrarSesionButtonView = null;
  }
}
