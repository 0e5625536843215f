/*
 * Binds the keyboard layout to final fields: a TableLayout root with twelve LinearLayout children
 * named lnl_0 through lnl_9, lnl_delete and lnl_dot. Either inflate overload creates the tree and
 * hands it to bind. bind finds each child by id in a fixed order and builds the binding only when
 * all twelve are present. Otherwise it throws, naming the first one it could not find. The root
 * itself is never looked up, only cast to TableLayout.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;

public final class WidgetKeyboardBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Fields lnl0 to lnl9 match ids lnl_0 to lnl_9 one for one; the field names drop the underscore.
   */
  @NonNull
  public final LinearLayout lnl0;

  @NonNull
  public final LinearLayout lnl1;

  @NonNull
  public final LinearLayout lnl2;

  @NonNull
  public final LinearLayout lnl3;

  @NonNull
  public final LinearLayout lnl4;

  @NonNull
  public final LinearLayout lnl5;

  @NonNull
  public final LinearLayout lnl6;

  @NonNull
  public final LinearLayout lnl7;

  @NonNull
  public final LinearLayout lnl8;

  @NonNull
  public final LinearLayout lnl9;

  @NonNull
  public final LinearLayout lnlDelete;

  @NonNull
  public final LinearLayout lnlDot;

  private WidgetKeyboardBinding(@NonNull TableLayout rootView, @NonNull LinearLayout lnl0,
      @NonNull LinearLayout lnl1, @NonNull LinearLayout lnl2, @NonNull LinearLayout lnl3,
      @NonNull LinearLayout lnl4, @NonNull LinearLayout lnl5, @NonNull LinearLayout lnl6,
      @NonNull LinearLayout lnl7, @NonNull LinearLayout lnl8, @NonNull LinearLayout lnl9,
      @NonNull LinearLayout lnlDelete, @NonNull LinearLayout lnlDot) {
    this.rootView = rootView;
    this.lnl0 = lnl0;
    this.lnl1 = lnl1;
    this.lnl2 = lnl2;
    this.lnl3 = lnl3;
    this.lnl4 = lnl4;
    this.lnl5 = lnl5;
    this.lnl6 = lnl6;
    this.lnl7 = lnl7;
    this.lnl8 = lnl8;
    this.lnl9 = lnl9;
    this.lnlDelete = lnlDelete;
    this.lnlDot = lnlDot;
  }

  /**
   * Returns the TableLayout root typed narrowly rather than as View.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the root is not attached and gets no
   * LayoutParams from a parent.
   */
  @NonNull
  public static WidgetKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call. Attaching happens only through addView, and
   * only when attachToParent is true.
   */
  @NonNull
  public static WidgetKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetKeyboardBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run lnl_0 to lnl_9, then lnl_delete, then lnl_dot. id is reassigned before each one,
    // so with lnl_5 and lnl_dot both missing the error names lnl_5, and lnl_dot is never searched.
    missingId: {
      id = R.id.lnl_0;
      LinearLayout lnl0 = ViewBindings.findChildViewById(rootView, id);
      if (lnl0 == null) {
        break missingId;
      }

      id = R.id.lnl_1;
      LinearLayout lnl1 = ViewBindings.findChildViewById(rootView, id);
      if (lnl1 == null) {
        break missingId;
      }

      id = R.id.lnl_2;
      LinearLayout lnl2 = ViewBindings.findChildViewById(rootView, id);
      if (lnl2 == null) {
        break missingId;
      }

      id = R.id.lnl_3;
      LinearLayout lnl3 = ViewBindings.findChildViewById(rootView, id);
      if (lnl3 == null) {
        break missingId;
      }

      id = R.id.lnl_4;
      LinearLayout lnl4 = ViewBindings.findChildViewById(rootView, id);
      if (lnl4 == null) {
        break missingId;
      }

      id = R.id.lnl_5;
      LinearLayout lnl5 = ViewBindings.findChildViewById(rootView, id);
      if (lnl5 == null) {
        break missingId;
      }

      id = R.id.lnl_6;
      LinearLayout lnl6 = ViewBindings.findChildViewById(rootView, id);
      if (lnl6 == null) {
        break missingId;
      }

      id = R.id.lnl_7;
      LinearLayout lnl7 = ViewBindings.findChildViewById(rootView, id);
      if (lnl7 == null) {
        break missingId;
      }

      id = R.id.lnl_8;
      LinearLayout lnl8 = ViewBindings.findChildViewById(rootView, id);
      if (lnl8 == null) {
        break missingId;
      }

      id = R.id.lnl_9;
      LinearLayout lnl9 = ViewBindings.findChildViewById(rootView, id);
      if (lnl9 == null) {
        break missingId;
      }

      id = R.id.lnl_delete;
      LinearLayout lnlDelete = ViewBindings.findChildViewById(rootView, id);
      if (lnlDelete == null) {
        break missingId;
      }

      // This is the last required child; reaching the return below means all twelve lookups
      // returned non-null views.
      id = R.id.lnl_dot;
      LinearLayout lnlDot = ViewBindings.findChildViewById(rootView, id);
      if (lnlDot == null) {
        break missingId;
      }

      // The root must be a TableLayout; any other root type throws ClassCastException here, after
      // every child was found.
      return new WidgetKeyboardBinding((TableLayout) rootView, lnl0, lnl1, lnl2, lnl3, lnl4, lnl5,
          lnl6, lnl7, lnl8, lnl9, lnlDelete, lnlDot);
    }
    // getResourceName gives the full package:type/name form, e.g. one ending in id/lnl_5, which is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
