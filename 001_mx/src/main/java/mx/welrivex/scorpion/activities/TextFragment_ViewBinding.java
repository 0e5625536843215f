/*
 * Assigns the TextView with id body in the given root view to TextFragment.contenidoTextView, and
 * clears that field again on unbind.
 */
package mx.welrivex.scorpion.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class TextFragment_ViewBinding implements Unbinder {
  private TextFragment target;

  public TextFragment_ViewBinding(TextFragment target, View source) {
    this.target = target;

    target.contenidoTextView = Utils.findRequiredViewAsType(source, R.id.body, "field 'contenidoTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextFragment target = this.target;
    // Copying target to a local before nulling it makes a repeated unbind throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contenidoTextView = null;
  }
}
