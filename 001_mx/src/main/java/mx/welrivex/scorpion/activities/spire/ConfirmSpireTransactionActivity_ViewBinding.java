/*
 * Fills the activity's fields from one source view: waiting and result containers, five text
 * views, a result image and a cancel button. It sends cancel clicks to onCancelarButton and stores
 * white as an int color. All lookups are required and fail at construction if the layout lacks an
 * id or has the wrong type. unbind works only once and removes every view reference plus the
 * button's listener.
 */
package mx.welrivex.scorpion.activities.spire;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class ConfirmSpireTransactionActivity_ViewBinding implements Unbinder {
  private ConfirmSpireTransactionActivity target;

  /**
   * Kept after the fields are nulled so unbind can still detach the click listener.
   */
  private View cancelarButtonView;

  public ConfirmSpireTransactionActivity_ViewBinding(final ConfirmSpireTransactionActivity target,
      View source) {
    this.target = target;

    View view;
    // Only presence is checked for these two containers; no cast is applied to them.
    target.esperarView = Utils.findRequiredView(source, R.id.esperarView, "field 'esperarView'");
    target.resultadoView = Utils.findRequiredView(source, R.id.resultadoView, "field 'resultadoView'");
    target.tituloActividadTextView = Utils.findRequiredViewAsType(source, R.id.tituloActividadTextView, "field 'tituloActividadTextView'", TextView.class);
    target.actividadTextView = Utils.findRequiredViewAsType(source, R.id.actividadTextView, "field 'actividadTextView'", TextView.class);
    target.tituloResultadoTextView = Utils.findRequiredViewAsType(source, R.id.tituloResultadoTextView, "field 'tituloResultadoTextView'", TextView.class);
    target.explicacionResultadoTextView = Utils.findRequiredViewAsType(source, R.id.explicacionResultadoTextView, "field 'explicacionResultadoTextView'", TextView.class);
    target.valorTextView = Utils.findRequiredViewAsType(source, R.id.valorTextView, "field 'valorTextView'", TextView.class);
    target.resultadoImageView = Utils.findRequiredViewAsType(source, R.id.resultadoImageView, "field 'resultadoImageView'", ImageView.class);
    // This single lookup backs both the field and the click handler. If it is missing, the error
    // message names both.
    view = Utils.findRequiredView(source, R.id.cancelarButton, "field 'cancelarButton' and method 'onCancelarButton'");
    target.cancelarButton = Utils.castView(view, R.id.cancelarButton, "field 'cancelarButton'", Button.class);
    cancelarButtonView = view;
    // The debouncing wrapper drops quick repeat taps. Because it captures target, the button would
    // keep the activity reachable until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelarButton();
      }
    });
    Context context = source.getContext();
    // White is resolved once through the source view's context. unbind leaves this int in place.
    target.colorBlanco = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    ConfirmSpireTransactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.esperarView = null;
    target.resultadoView = null;
    target.tituloActividadTextView = null;
    target.actividadTextView = null;
    target.tituloResultadoTextView = null;
    target.explicacionResultadoTextView = null;
    target.valorTextView = null;
    target.resultadoImageView = null;
    target.cancelarButton = null;

    // Detaching the listener drops the last reference from the button to the activity.
    cancelarButtonView.setOnClickListener(null);
    cancelarButtonView = null;
  }
}
