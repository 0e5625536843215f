/*
 * Binds a PuntosLealtadHolder to four required TextViews, label1 to label4, and a required
 * SimpleDraweeView. Each lookup throws if its id is missing or its view has a different type.
 * unbind clears all five fields and refuses to run twice.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class PuntosLealtadHolder_ViewBinding implements Unbinder {
  private PuntosLealtadHolder target;

  public PuntosLealtadHolder_ViewBinding(PuntosLealtadHolder target, View source) {
    this.target = target;

    // Each labelN field reads the id of the same name. The lookups are independent, so the order
    // of these lines does not change the result.
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    target.label3 = Utils.findRequiredViewAsType(source, R.id.label3, "field 'label3'", TextView.class);
    target.label4 = Utils.findRequiredViewAsType(source, R.id.label4, "field 'label4'", TextView.class);
    target.pesosImagen = Utils.findRequiredViewAsType(source, R.id.pesosImagen, "field 'pesosImagen'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PuntosLealtadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
    target.label4 = null;
    target.pesosImagen = null;
  }
}
