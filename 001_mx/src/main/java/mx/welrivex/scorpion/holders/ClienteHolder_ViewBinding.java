/*
 * Binds a ClienteHolder's two text fields to the platform ids text1 and text2, so any row layout
 * that uses those built-in ids will fit. unbind clears both fields once.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ClienteHolder_ViewBinding implements Unbinder {
  private ClienteHolder target;

  public ClienteHolder_ViewBinding(ClienteHolder target, View source) {
    this.target = target;

    target.nombreText = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'nombreText'", TextView.class);
    target.numeroText = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'numeroText'", TextView.class);
  }

  @Override
  public void unbind() {
    ClienteHolder target = this.target;
    // A repeat call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombreText = null;
    target.numeroText = null;
  }
}
