/*
 * Wires a BeneficiarioViewHolder to its item layout. The constructor finds four required TextViews
 * inside source and stores them on the holder. It then attaches a debounced click listener to
 * R.id.borrarButton that calls the holder's onBorrarButtonClick. unbind reverses this exactly
 * once, clearing the holder's fields and detaching the listener.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class BeneficiarioViewHolder_ViewBinding implements Unbinder {
  private BeneficiarioViewHolder target;

  /**
   * Kept here so unbind can detach the listener, because the holder has no field for this button.
   */
  private View borrarButtonView;

  public BeneficiarioViewHolder_ViewBinding(final BeneficiarioViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each label is required: a missing id or a view that is not a TextView throws
    // IllegalStateException during construction.
    target.beneficiarioLabel = Utils.findRequiredViewAsType(source, R.id.beneficiarioLabel, "field 'beneficiarioLabel'", TextView.class);
    target.nombreLabel = Utils.findRequiredViewAsType(source, R.id.nombreLabel, "field 'nombreLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
    target.parentezcoLabel = Utils.findRequiredViewAsType(source, R.id.parentezcoLabel, "field 'parentezcoLabel'", TextView.class);
    // Found as a plain View because only its click is used; the message names the method so that a
    // missing id points at it.
    view = Utils.findRequiredView(source, R.id.borrarButton, "method 'onBorrarButtonClick'");
    borrarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBorrarButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BeneficiarioViewHolder target = this.target;
    // A second call throws, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beneficiarioLabel = null;
    target.nombreLabel = null;
    target.fechaLabel = null;
    target.parentezcoLabel = null;

    // Removing the listener stops later taps from calling into a holder whose fields are now null.
    borrarButtonView.setOnClickListener(null);
    borrarButtonView = null;
  }
}
