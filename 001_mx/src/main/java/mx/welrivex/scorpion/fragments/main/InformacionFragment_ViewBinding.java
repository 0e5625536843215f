/*
 * Wires four views of an InformacionFragment layout to handlers: clicking avisoButton,
 * facebookImage, fbButton or soporteButton calls that view's own method on the fragment. No
 * fragment fields are set, and each view is kept here only so that unbind can remove its listener.
 * facebookImage and fbButton lead to separate methods, onFacebookImage and onFacebookButton.
 */
package mx.welrivex.scorpion.fragments.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class InformacionFragment_ViewBinding implements Unbinder {
  private InformacionFragment target;

  private View avisoButton;
  private View facebookImage;
  private View fbButton;
  private View soporteButton;

  public InformacionFragment_ViewBinding(final InformacionFragment target, View source) {
    this.target = target;

    // A single local is reused for each lookup. The field assignment right after each lookup is
    // what unbind relies on to reach the view later.
    View view;
    view = Utils.findRequiredView(source, R.id.avisoButton, "method 'onAvisoButton'");
    avisoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvisoButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookImage, "method 'onFacebookImage'");
    facebookImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbButton, "method 'onFacebookButton'");
    fbButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.soporteButton, "method 'onSoporteButton'");
    soporteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSoporteButton();
      }
    });
  }

  @Override
  public void unbind() {
    InformacionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference serves only this already-cleared check, since unbind has no fragment
    // fields to null.
    this.target = null;

    avisoButton.setOnClickListener(null);
    avisoButton = null;
    facebookImage.setOnClickListener(null);
    facebookImage = null;
    fbButton.setOnClickListener(null);
    fbButton = null;
    soporteButton.setOnClickListener(null);
    soporteButton = null;
  }
}
