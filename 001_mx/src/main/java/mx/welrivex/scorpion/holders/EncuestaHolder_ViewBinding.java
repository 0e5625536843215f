/*
 * Binds an EncuestaHolder's button and routes its clicks. One lookup of R.id.encuestaButton feeds
 * both the typed button field and a debounced listener that calls onEncuestaButtonClick. unbind
 * clears the field, removes the listener and can run only once.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class EncuestaHolder_ViewBinding implements Unbinder {
  private EncuestaHolder target;

  private View encuestaButtonView;

  public EncuestaHolder_ViewBinding(final EncuestaHolder target, View source) {
    this.target = target;

    View view;
    // Found once as a View and then cast, so the field and the listener share the same view. The
    // message names both uses, so a missing id points at either.
    view = Utils.findRequiredView(source, R.id.encuestaButton, "field 'button' and method 'onEncuestaButtonClick'");
    target.button = Utils.castView(view, R.id.encuestaButton, "field 'button'", Button.class);
    encuestaButtonView = view;
    // The debouncing listener collapses rapid repeat taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEncuestaButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    EncuestaHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;

    encuestaButtonView.setOnClickListener(null);
    encuestaButtonView = null;
  }
}
