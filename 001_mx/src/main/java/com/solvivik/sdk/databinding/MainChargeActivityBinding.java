/*
 * Binds the main charge activity layout to final fields: a CoordinatorLayout root with top, main
 * and bottom FrameLayouts, a Guideline and a Toolbar. inflate builds the tree and delegates to
 * bind, which looks up five children by id. The sixth field, parentContainer, is taken from the
 * root itself. The private constructor only stores references, so a binding exists only after
 * every lookup in bind succeeded.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;

public final class MainChargeActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout mainContainer;

  /**
   * This is the root view again under a public name. bind sets it by cast, not by id lookup, so no
   * missing-id error can ever name it.
   */
  @NonNull
  public final CoordinatorLayout parentContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout topContainer;

  private MainChargeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull Guideline guideline,
      @NonNull FrameLayout mainContainer, @NonNull CoordinatorLayout parentContainer,
      @NonNull Toolbar toolbar, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.guideline = guideline;
    this.mainContainer = mainContainer;
    this.parentContainer = parentContainer;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
  }

  /**
   * Narrows the ViewBinding root type from View to CoordinatorLayout for callers.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainChargeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false, so parent only shapes LayoutParams. Adding to parent
   * happens here only when attachToParent is true.
   */
  @NonNull
  public static MainChargeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_charge_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainChargeActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Checks run in order: bottom, guideline, main, toolbar, top. The reported id is the first
    // missing one in that order; a layout lacking main_container and toolbar reports
    // main_container.
    missingId: {
      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // This cast comes before the toolbar and top lookups. A root that is not a CoordinatorLayout
      // throws ClassCastException here, even if those two views are absent.
      CoordinatorLayout parentContainer = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      return new MainChargeActivityBinding((CoordinatorLayout) rootView, bottomContainer, guideline,
          mainContainer, parentContainer, toolbar, topContainer);
    }
    // Resolves the last tried id to its resource name, e.g. one ending in id/top_container, and
    // throws it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
