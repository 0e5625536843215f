/*
 * Binds the code entry field and accept button into VerificacionOtpActivity. Accept clicks go to
 * onClickAceptar, and clicks on the resend text go to onClickReenviarOtp. unbind nulls the two
 * fields and detaches both listeners, and it may run only once.
 */
package mx.welrivex.scorpion.activities.registro;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class VerificacionOtpActivity_ViewBinding implements Unbinder {
  private VerificacionOtpActivity target;

  private View buttonAceptarView;

  private View reenviarOtpView;

  public VerificacionOtpActivity_ViewBinding(final VerificacionOtpActivity target, View source) {
    this.target = target;

    View view;
    target.inputCodigoOtp = Utils.findRequiredViewAsType(source, R.id.inputCodigoOtp, "field 'inputCodigoOtp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonAceptar, "field 'buttonAceptar' and method 'onClickAceptar'");
    target.buttonAceptar = Utils.castView(view, R.id.buttonAceptar, "field 'buttonAceptar'", Button.class);
    buttonAceptarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAceptar();
      }
    });
    // The resend control is a plain view that handles clicks and has no activity field. This
    // binding's reference is therefore the only one used to detach its listener.
    view = Utils.findRequiredView(source, R.id.textReenviarOtp, "method 'onClickReenviarOtp'");
    reenviarOtpView = view;
    // Debouncing keeps a quick double tap on the resend text from calling onClickReenviarOtp twice
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReenviarOtp();
      }
    });
  }

  @Override
  public void unbind() {
    VerificacionOtpActivity target = this.target;
    // A second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCodigoOtp = null;
    target.buttonAceptar = null;

    buttonAceptarView.setOnClickListener(null);
    buttonAceptarView = null;
    // Both listeners must be removed, since each one captures the activity.
    reenviarOtpView.setOnClickListener(null);
    reenviarOtpView = null;
  }
}
