/*
 * Stores an image view and a background view from a row into a CompaniaViewHolder, and resolves
 * two colors for it once at bind time. unbind clears only the two view fields; the color ints stay
 * set.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class CompaniaViewHolder_ViewBinding implements Unbinder {
  private CompaniaViewHolder target;

  public CompaniaViewHolder_ViewBinding(CompaniaViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    // fondoView is taken as a plain View with no type check, so any view with this id is accepted.
    target.fondoView = Utils.findRequiredView(source, R.id.fondoView, "field 'fondoView'");

    Context context = source.getContext();
    // Both colors come from the source view's context. They are primitives and need no clearing in
    // unbind.
    target.naranja = ContextCompat.getColor(context, R.color.naranjaNuevo);
    target.azul = ContextCompat.getColor(context, R.color.azulNuevo);
  }

  @Override
  public void unbind() {
    CompaniaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.fondoView = null;
  }
}
