/*
 * Binds the payment-method item layout to a final field: a ConstraintLayout root wrapping one
 * CheckableCardView. inflate creates the item view and passes it to bind, which returns the
 * binding or throws when the card is absent.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;
import com.solvivik.sdk.customViews.CheckableCardView;

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableCardView itemPayment;

  private ItemPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableCardView itemPayment) {
    this.rootView = rootView;
    this.itemPayment = itemPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater call never attaches the view itself. The root is added to parent only when
   * attachToParent is true, via addView after inflating.
   */
  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // There is one required child; a null result breaks out, so the throw below reports
    // item_payment.
    missingId: {
      id = R.id.item_payment;
      CheckableCardView itemPayment = ViewBindings.findChildViewById(rootView, id);
      if (itemPayment == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ItemPaymentMethodBinding((ConstraintLayout) rootView, itemPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
