/*
 * Binds views from a source layout into the fields of an EmptyViewContainer and wires its sign-in
 * button's click to the container's handler. The constructor looks up each view by id, and
 * ButterKnife's required lookups throw if one is absent. unbind reverses this by nulling the
 * fields and removing the listener.
 */
package mx.welrivex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class EmptyViewContainer_ViewBinding implements Unbinder {
  private EmptyViewContainer target;

  /**
   * Holds the button's view so unbind can detach its listener after the target's field is nulled.
   */
  private View iniciaSesionButtonView;

  public EmptyViewContainer_ViewBinding(final EmptyViewContainer target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitleTextView, "field 'subtitleTextView'", TextView.class);
    target.loggedInView = Utils.findRequiredViewAsType(source, R.id.notLoggedInview, "field 'loggedInView'", ViewGroup.class);
    target.emptyMessageView = Utils.findRequiredViewAsType(source, R.id.emptyMessageView, "field 'emptyMessageView'", ViewGroup.class);
    View view;
    // The button is fetched untyped once so the same reference serves the cast, this field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.iniciaSesionButton, "field 'iniciaSesionButton' and method 'onIniciaSesionButtonClick'");
    target.iniciaSesionButton = Utils.castView(view, R.id.iniciaSesionButton, "field 'iniciaSesionButton'", Button.class);
    iniciaSesionButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and forwards one to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onIniciaSesionButtonClick();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EmptyViewContainer target = this.target;
    // A second unbind call fails here instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subtitleTextView = null;
    target.loggedInView = null;
    target.emptyMessageView = null;
    target.iniciaSesionButton = null;
    target.loadingView = null;

    // The listener captures target, so removing it stops the button from keeping the container
    // reachable.
    iniciaSesionButtonView.setOnClickListener(null);
    iniciaSesionButtonView = null;
  }
}
