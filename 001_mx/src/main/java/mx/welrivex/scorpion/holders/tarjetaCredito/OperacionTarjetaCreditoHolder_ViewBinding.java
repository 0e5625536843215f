/*
 * Binds a row for a credit card operation. Five labels and images plus a cancel button are stored
 * in an OperacionTarjetaCreditoHolder, a tap on the button calls setCancelarButtonClick, and one
 * color is read from resources into the holder. Every view must exist in source or the constructor
 * throws IllegalStateException. unbind clears the view fields and the button's listener, and fails
 * if called a second time.
 */
package mx.welrivex.scorpion.holders.tarjetaCredito;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.fancybutton.FancyButton;

public class OperacionTarjetaCreditoHolder_ViewBinding implements Unbinder {
  private OperacionTarjetaCreditoHolder target;

  private View cancelarButtonView;

  public OperacionTarjetaCreditoHolder_ViewBinding(final OperacionTarjetaCreditoHolder target,
      View source) {
    this.target = target;

    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
    target.fechaLabel = Utils.findRequiredViewAsType(source, R.id.fechaLabel, "field 'fechaLabel'", TextView.class);
    target.montoLabel = Utils.findRequiredViewAsType(source, R.id.companiaLabel, "field 'montoLabel'", TextView.class);
    target.numeroAprobacionLabel = Utils.findRequiredViewAsType(source, R.id.numeroAprobacionLabel, "field 'numeroAprobacionLabel'", TextView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
    View view;
    // The button is needed both as a field and as a click source. The view found here is cast to
    // FancyButton for the holder and also kept in cancelarButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.cancelarButton, "field 'cancelarButton' and method 'setCancelarButtonClick'");
    target.cancelarButton = Utils.castView(view, R.id.cancelarButton, "field 'cancelarButton'", FancyButton.class);
    cancelarButtonView = view;
    // Debounced, so a quick double tap on cancel calls setCancelarButtonClick once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelarButtonClick();
      }
    });
    target.estadoLabel = Utils.findRequiredViewAsType(source, R.id.estadoLabel, "field 'estadoLabel'", TextView.class);

    // The color is resolved once with the source view's context and stored as an int. unbind
    // leaves colorNaranja in place, since it holds no view reference.
    Context context = source.getContext();
    target.colorNaranja = ContextCompat.getColor(context, R.color.naranja);
  }

  @Override
  public void unbind() {
    OperacionTarjetaCreditoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tituloLabel = null;
    target.fechaLabel = null;
    target.montoLabel = null;
    target.numeroAprobacionLabel = null;
    target.statusImageView = null;
    target.cancelarButton = null;
    target.estadoLabel = null;

    // The holder's cancelarButton field is already null at this point, so the listener is removed
    // through this binding's own reference.
    cancelarButtonView.setOnClickListener(null);
    cancelarButtonView = null;
  }
}
