/*
 * Looks up eight child views of a row by resource id and stores them in the fields of a
 * TipoClienteHolder, then clears those fields again when unbind is called. The constructor does
 * every lookup at once, so the holder's fields are usable as soon as it returns, and unbind may
 * run only once afterwards.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class TipoClienteHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private TipoClienteHolder target;

  public TipoClienteHolder_ViewBinding(TipoClienteHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the given class, so a layout missing any of these ids fails
    // here at bind time.
    target.imagenView = Utils.findRequiredViewAsType(source, R.id.imagen2, "field 'imagenView'", ImageView.class);
    target.compraMinimaText = Utils.findRequiredViewAsType(source, R.id.label1, "field 'compraMinimaText'", TextView.class);
    target.categoriasText = Utils.findRequiredViewAsType(source, R.id.label2, "field 'categoriasText'", TextView.class);
    target.visitaText = Utils.findRequiredViewAsType(source, R.id.label3, "field 'visitaText'", TextView.class);
    target.tituloLabel = Utils.findRequiredViewAsType(source, R.id.tituloLabel, "field 'tituloLabel'", TextView.class);
    target.labelCompraMinima = Utils.findRequiredViewAsType(source, R.id.labelCompraMinima, "field 'labelCompraMinima'", TextView.class);
    target.labelCategorias = Utils.findRequiredViewAsType(source, R.id.labelCategorias, "field 'labelCategorias'", TextView.class);
    target.labelVisita = Utils.findRequiredViewAsType(source, R.id.labelVisita, "field 'labelVisita'", TextView.class);
  }

  @Override
  public void unbind() {
    TipoClienteHolder target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagenView = null;
    target.compraMinimaText = null;
    target.categoriasText = null;
    target.visitaText = null;
    target.tituloLabel = null;
    target.labelCompraMinima = null;
    target.labelCategorias = null;
    target.labelVisita = null;
  }
}
