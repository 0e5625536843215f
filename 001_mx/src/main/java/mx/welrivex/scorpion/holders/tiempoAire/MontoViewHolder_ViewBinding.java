/*
 * Finds the amount label of a row for a MontoViewHolder and reads one color into it at bind time.
 * unbind nulls the label and may run only once.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class MontoViewHolder_ViewBinding implements Unbinder {
  private MontoViewHolder target;

  public MontoViewHolder_ViewBinding(MontoViewHolder target, View source) {
    this.target = target;

    target.montoLabel = Utils.findRequiredViewAsType(source, R.id.montoLabel, "field 'montoLabel'", TextView.class);

    Context context = source.getContext();
    // The color is an int and needs no clearing, which is why unbind touches only montoLabel.
    target.colorNaranja = ContextCompat.getColor(context, R.color.naranja);
  }

  @Override
  public void unbind() {
    MontoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.montoLabel = null;
  }
}
