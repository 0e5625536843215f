/*
 * Binds the charge-top layout's views to final fields: a ConstraintLayout root holding an amount
 * text, a select-method text and a title text. Both inflate overloads create the view tree and
 * pass it to bind. bind resolves each child by id and either returns a fully populated binding or
 * throws naming the first absent view. The constructor is private, so bind is the only path that
 * builds an instance.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;

public final class FragmentChargeTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView frChargeTopAmount;

  @NonNull
  public final TextView frChargeTopSelectMethod;

  /**
   * bind does not look this up by id: it fills it from the root itself, so it is the same object
   * as rootView under a public name.
   */
  @NonNull
  public final ConstraintLayout maincharge;

  @NonNull
  public final TextView txtTittle;

  private FragmentChargeTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView frChargeTopAmount, @NonNull TextView frChargeTopSelectMethod,
      @NonNull ConstraintLayout maincharge, @NonNull TextView txtTittle) {
    this.rootView = rootView;
    this.frChargeTopAmount = frChargeTopAmount;
    this.frChargeTopSelectMethod = frChargeTopSelectMethod;
    this.maincharge = maincharge;
    this.txtTittle = txtTittle;
  }

  /**
   * Returns the root narrowed to ConstraintLayout, where the ViewBinding contract types it only as
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so parent only supplies layout params.
   * Attaching happens afterwards through addView, and only when attachToParent is true.
   */
  @NonNull
  public static FragmentChargeTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_charge_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeTopBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order: amount, then select method, then title. id always holds the
    // last one tried, so a layout missing both the amount and title views reports only
    // fr_charge_top_amount.
    missingId: {
      id = R.id.fr_charge_top_amount;
      TextView frChargeTopAmount = ViewBindings.findChildViewById(rootView, id);
      if (frChargeTopAmount == null) {
        break missingId;
      }

      id = R.id.fr_charge_top_select_method;
      TextView frChargeTopSelectMethod = ViewBindings.findChildViewById(rootView, id);
      if (frChargeTopSelectMethod == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException instead
      // of the missing-view error.
      ConstraintLayout maincharge = (ConstraintLayout) rootView;

      id = R.id.txt_tittle;
      TextView txtTittle = ViewBindings.findChildViewById(rootView, id);
      if (txtTittle == null) {
        break missingId;
      }

      return new FragmentChargeTopBinding((ConstraintLayout) rootView, frChargeTopAmount,
          frChargeTopSelectMethod, maincharge, txtTittle);
    }
    // Turns the numeric id into its package:type/name string for the message, e.g. a name ending
    // in id/txt_tittle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
