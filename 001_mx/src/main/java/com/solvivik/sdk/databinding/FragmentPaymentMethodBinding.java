/*
 * Binds the payment-method layout to final fields: a ConstraintLayout root holding one
 * RecyclerView list. inflate builds the tree and hands it to bind, which checks for the list by id
 * and either returns the binding or throws a NullPointerException naming the missing id.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;

public final class FragmentPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView frPaymentMethodList;

  /**
   * bind fills this from the root itself rather than by id lookup, so it and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout maincharge;

  private FragmentPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView frPaymentMethodList, @NonNull ConstraintLayout maincharge) {
    this.rootView = rootView;
    this.frPaymentMethodList = frPaymentMethodList;
    this.maincharge = maincharge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false on every call. When attachToParent is true, the root is added
   * to parent with addView before binding.
   */
  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Only the list is required; when it is absent, break leaves the block and skips the return.
    missingId: {
      id = R.id.fr_payment_method_list;
      RecyclerView frPaymentMethodList = ViewBindings.findChildViewById(rootView, id);
      if (frPaymentMethodList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      ConstraintLayout maincharge = (ConstraintLayout) rootView;

      return new FragmentPaymentMethodBinding((ConstraintLayout) rootView, frPaymentMethodList,
          maincharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
