/*
 * Looks up two container views, five text views, a result image and a cancel button in the source
 * view and assigns them to the activity. It routes cancel clicks to onCancelarButton and resolves
 * white as an int color. unbind nulls those view fields and detaches the click listener, and it
 * may run only once.
 */
package mx.welrivex.scorpion.activities.solvivik;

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

public class ConfirmTransaccionTarjetaActivity_ViewBinding implements Unbinder {
  private ConfirmTransaccionTarjetaActivity target;

  /**
   * Held separately so unbind can still reach the button after target is cleared.
   */
  private View cancelarButtonView;

  public ConfirmTransaccionTarjetaActivity_ViewBinding(
      final ConfirmTransaccionTarjetaActivity target, View source) {
    this.target = target;

    View view;
    // esperarView and resultadoView are required only as plain View, so any view type with these
    // ids is accepted.
    target.esperarView = Utils.findRequiredView(source, R.id.esperarView, "field 'esperarView'");
    target.resultadoView = Utils.findRequiredView(source, R.id.resultadoView, "field 'resultadoView'");
    target.tituloActividadTextView = Utils.findRequiredViewAsType(source, R.id.tituloActividadTextView, "field 'tituloActividadTextView'", TextView.class);
    target.actividadTextView = Utils.findRequiredViewAsType(source, R.id.actividadTextView, "field 'actividadTextView'", TextView.class);
    target.tituloResultadoTextView = Utils.findRequiredViewAsType(source, R.id.tituloResultadoTextView, "field 'tituloResultadoTextView'", TextView.class);
    target.explicacionResultadoTextView = Utils.findRequiredViewAsType(source, R.id.explicacionResultadoTextView, "field 'explicacionResultadoTextView'", TextView.class);
    target.valorTextView = Utils.findRequiredViewAsType(source, R.id.valorTextView, "field 'valorTextView'", TextView.class);
    target.resultadoImageView = Utils.findRequiredViewAsType(source, R.id.resultadoImageView, "field 'resultadoImageView'", ImageView.class);
    // A missing id throws with a message that names both the field and the handler. castView then
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.cancelarButton, "field 'cancelarButton' and method 'onCancelarButton'");
    target.cancelarButton = Utils.castView(view, R.id.cancelarButton, "field 'cancelarButton'", Button.class);
    cancelarButtonView = view;
    // Rapid repeat taps are debounced, so onCancelarButton runs once per burst. The listener holds
    // target until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelarButton();
      }
    });
    Context context = source.getContext();
    target.colorBlanco = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    ConfirmTransaccionTarjetaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the fields again.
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

    cancelarButtonView.setOnClickListener(null);
    cancelarButtonView = null;
  }
}
