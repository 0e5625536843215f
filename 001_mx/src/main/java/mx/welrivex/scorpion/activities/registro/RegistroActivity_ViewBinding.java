/*
 * Binds the registration form to RegistroActivity. The constructor stores seven input and display
 * views plus the accept button in activity fields. It sends accept clicks to onClickAceptar and
 * date button clicks to onClickFechaNacimiento. Every lookup is required, so a layout missing any
 * id fails at construction. unbind nulls those fields and removes both listeners, and a second
 * call throws.
 */
package mx.welrivex.scorpion.activities.registro;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class RegistroActivity_ViewBinding implements Unbinder {
  private RegistroActivity target;

  private View buttonAceptarView;

  private View fechaButtonView;

  public RegistroActivity_ViewBinding(final RegistroActivity target, View source) {
    this.target = target;

    View view;
    // These views are read by the activity, not bound to handlers, so a type check on lookup is
    // enough and no View reference is kept.
    target.inputNombre = Utils.findRequiredViewAsType(source, R.id.inputNombre, "field 'inputNombre'", EditText.class);
    target.inputApellidoPaterno = Utils.findRequiredViewAsType(source, R.id.inputApellidoPaterno, "field 'inputApellidoPaterno'", EditText.class);
    target.inputApellidoMaterno = Utils.findRequiredViewAsType(source, R.id.inputApellidoMaterno, "field 'inputApellidoMaterno'", EditText.class);
    target.textFechaNacimiento = Utils.findRequiredViewAsType(source, R.id.textFechaNacimiento, "field 'textFechaNacimiento'", TextView.class);
    target.spinnerGiroNegocio = Utils.findRequiredViewAsType(source, R.id.spinnerGiroNegocio, "field 'spinnerGiroNegocio'", Spinner.class);
    target.inputTelefonoCelular = Utils.findRequiredViewAsType(source, R.id.inputTelefonoCelular, "field 'inputTelefonoCelular'", EditText.class);
    target.inputCorreoElectronico = Utils.findRequiredViewAsType(source, R.id.inputCorreoElectronico, "field 'inputCorreoElectronico'", EditText.class);
    // The accept button is both a field and a click target, so it is looked up once and the same
    // view is cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.buttonAceptar, "field 'buttonAceptar' and method 'onClickAceptar'");
    target.buttonAceptar = Utils.castView(view, R.id.buttonAceptar, "field 'buttonAceptar'", Button.class);
    buttonAceptarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAceptar();
      }
    });
    // fechaButton is bound only to a method and has no field in the activity. The birth date
    // picked through it shows up in textFechaNacimiento only if the handler sets it there.
    view = Utils.findRequiredView(source, R.id.fechaButton, "method 'onClickFechaNacimiento'");
    fechaButtonView = view;
    // Debounced so that a fast double tap runs the date handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFechaNacimiento();
      }
    });
  }

  @Override
  public void unbind() {
    RegistroActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNombre = null;
    target.inputApellidoPaterno = null;
    target.inputApellidoMaterno = null;
    target.textFechaNacimiento = null;
    target.spinnerGiroNegocio = null;
    target.inputTelefonoCelular = null;
    target.inputCorreoElectronico = null;
    target.buttonAceptar = null;

    // Each listener captures the activity; removing it stops the views from keeping the activity
    // reachable after unbind.
    buttonAceptarView.setOnClickListener(null);
    buttonAceptarView = null;
    fechaButtonView.setOnClickListener(null);
    fechaButtonView = null;
  }
}
