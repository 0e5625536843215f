/*
 * Binds a ConvenioHolder to a layout that holds a Fresco SimpleDraweeView and a TextView. Both
 * views are required and checked by type. unbind nulls them and throws if it has already run.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class ConvenioHolder_ViewBinding implements Unbinder {
  private ConvenioHolder target;

  public ConvenioHolder_ViewBinding(ConvenioHolder target, View source) {
    this.target = target;

    target.convenioImageView = Utils.findRequiredViewAsType(source, R.id.convenioImageView, "field 'convenioImageView'", SimpleDraweeView.class);
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ConvenioHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so any later unbind hits the guard above.
    this.target = null;

    target.convenioImageView = null;
    target.tituloLabel = null;
  }
}
