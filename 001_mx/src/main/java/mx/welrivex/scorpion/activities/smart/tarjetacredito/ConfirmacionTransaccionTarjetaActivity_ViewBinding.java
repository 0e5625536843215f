/*
 * Connects the card-transaction confirmation screen's views to a
 * ConfirmacionTransaccionTarjetaActivity: two untyped container views, several text views, an
 * image, a cancel button wired to onCancelarButton, and a resolved platform white color. The
 * constructor throws when a required id is missing or holds the wrong widget type. unbind nulls
 * the view fields, detaches the button's listener, and throws if it is called a second time.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class ConfirmacionTransaccionTarjetaActivity_ViewBinding implements Unbinder {
  private ConfirmacionTransaccionTarjetaActivity target;

  private View cancelarButtonView;

  public ConfirmacionTransaccionTarjetaActivity_ViewBinding(final ConfirmacionTransaccionTarjetaActivity target,
      View source) {
    this.target = target;

    View view;
    // These are plain View lookups with no cast, so the ids may point at any view class, including
    // layouts.
    target.esperarView = Utils.findRequiredView(source, R.id.esperarView, "field 'esperarView'");
    target.resultadoView = Utils.findRequiredView(source, R.id.resultadoView, "field 'resultadoView'");
    target.tituloActividadTextView = Utils.findRequiredViewAsType(source, R.id.tituloActividadTextView, "field 'tituloActividadTextView'", TextView.class);
    target.actividadTextView = Utils.findRequiredViewAsType(source, R.id.actividadTextView, "field 'actividadTextView'", TextView.class);
    target.tituloResultadoTextView = Utils.findRequiredViewAsType(source, R.id.tituloResultadoTextView, "field 'tituloResultadoTextView'", TextView.class);
    target.explicacionResultadoTextView = Utils.findRequiredViewAsType(source, R.id.explicacionResultadoTextView, "field 'explicacionResultadoTextView'", TextView.class);
    target.valorTextView = Utils.findRequiredViewAsType(source, R.id.valorTextView, "field 'valorTextView'", TextView.class);
    target.resultadoImageView = Utils.findRequiredViewAsType(source, R.id.resultadoImageView, "field 'resultadoImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancelarButton, "field 'cancelarButton' and method 'onCancelarButton'");
    target.cancelarButton = Utils.castView(view, R.id.cancelarButton, "field 'cancelarButton'", Button.class);
    cancelarButtonView = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until
    // the main thread runs its reset, so a quick double tap calls onCancelarButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelarButton();
      }
    });
    // The color is resolved through the source view's context; it is an int, so unbind has nothing
    // to clear for it.
    target.colorBlanco = ContextCompat.getColor(source.getContext(), android.R.color.white);
  }

  @Override
  public void unbind() {
    ConfirmacionTransaccionTarjetaActivity target = this.target;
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

    // Removing the listener drops the anonymous class that captured the activity, so the button no
    // longer keeps the activity reachable.
    cancelarButtonView.setOnClickListener(null);
    cancelarButtonView = null;
  }
}
