/*
 * Connects an inflated layout to a SucursalFragment: the constructor finds four display views by
 * id and stores them in the fragment's fields, then wires two buttons so a click calls
 * onLlamarButton or onLlevameButton. The buttons are also kept here so that unbind can detach
 * their listeners. unbind may run only once, and afterwards the fragment's view fields are null.
 */
package mx.welrivex.scorpion.activities.sucursal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class SucursalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already cleared.
   */
  private SucursalFragment target;

  private View llamarButton;
  private View llevameButton;

  public SucursalFragment_ViewBinding(final SucursalFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the requested type, so
    // a layout missing any of these views fails here rather than at first use.
    target.nombreLabel = Utils.findRequiredViewAsType(source, R.id.nombreLabel, "field 'nombreLabel'", TextView.class);
    target.direccionLabel = Utils.findRequiredViewAsType(source, R.id.direccionLabel, "field 'direccionLabel'", TextView.class);
    target.horariosLabel = Utils.findRequiredViewAsType(source, R.id.horariosLabel, "field 'horariosLabel'", TextView.class);
    target.sucursalImageView = Utils.findRequiredViewAsType(source, R.id.sucursalImageView, "field 'sucursalImageView'", SimpleDraweeView.class);
    llamarButton = Utils.findRequiredView(source, R.id.llamarButton, "method 'onLlamarButton'");
    llamarButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLlamarButton();
      }
    });
    llevameButton = Utils.findRequiredView(source, R.id.llevameButton, "method 'onLlevameButton'");
    llevameButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLlevameButton();
      }
    });
  }

  @Override
  public void unbind() {
    SucursalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombreLabel = null;
    target.direccionLabel = null;
    target.horariosLabel = null;
    target.sucursalImageView = null;

    llamarButton.setOnClickListener(null);
    llamarButton = null;
    llevameButton.setOnClickListener(null);
    llevameButton = null;
  }
}
