/*
 * Finds the beneficiary form's views in the given root and stores them in BeneficiarioActivity
 * fields. Clicks on the date and accept buttons are sent to the activity's handlers through
 * debouncing listeners. Each lookup throws if its id is missing or has the wrong type, so the
 * layout must contain all six ids. unbind nulls the fields and detaches both listeners, and it may
 * run only once.
 */
package mx.welrivex.scorpion.activities.promotor.infoSeguros;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class BeneficiarioActivity_ViewBinding implements Unbinder {
  private BeneficiarioActivity target;

  private View fechaButtonView;

  private View aceptarButtonView;

  public BeneficiarioActivity_ViewBinding(final BeneficiarioActivity target, View source) {
    this.target = target;

    View view;
    target.nombreField = Utils.findRequiredViewAsType(source, R.id.nombreField, "field 'nombreField'", EditText.class);
    target.parentezcoSpinner = Utils.findRequiredViewAsType(source, R.id.parentezcoSpinner, "field 'parentezcoSpinner'", Spinner.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fechaButton, "field 'fechaButton' and method 'onFechaButtonClick'");
    target.fechaButton = Utils.castView(view, R.id.fechaButton, "field 'fechaButton'", ImageButton.class);
    fechaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFechaButtonClick();
      }
    });
    // The accept button has only a handler and no activity field, so aceptarButtonView is the sole
    // reference used later to remove its listener.
    view = Utils.findRequiredView(source, R.id.aceptarButton, "method 'onAceptarButtonClick'");
    aceptarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAceptarButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BeneficiarioActivity target = this.target;
    // Reaching this check with target already null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombreField = null;
    target.parentezcoSpinner = null;
    target.fechaLabel = null;
    target.fechaButton = null;

    // The listeners capture the activity, and detaching them releases that reference.
    fechaButtonView.setOnClickListener(null);
    fechaButtonView = null;
    aceptarButtonView.setOnClickListener(null);
    aceptarButtonView = null;
  }
}
