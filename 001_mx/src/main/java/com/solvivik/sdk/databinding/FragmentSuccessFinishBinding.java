/*
 * Binds the success-finish layout to final fields: done and send buttons, a Lottie animation view,
 * a label, a printer image and a Guideline, all under a ConstraintLayout root. The two inflate
 * overloads create the tree and delegate to bind. bind checks all six children by id in
 * declaration order and stops at the first absent one. A returned binding therefore never holds a
 * null view field.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivik.sdk.R;

public final class FragmentSuccessFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final LottieAnimationView frSuccessAnimation;

  @NonNull
  public final TextView frSuccessLabel;

  @NonNull
  public final ImageView frSuccessPrinter;

  /**
   * Guideline is a ConstraintLayout helper that positions other children. It is still required
   * here, so a layout without guideline2 cannot be bound.
   */
  @NonNull
  public final Guideline guideline2;

  private FragmentSuccessFinishBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnSend, @NonNull LottieAnimationView frSuccessAnimation,
      @NonNull TextView frSuccessLabel, @NonNull ImageView frSuccessPrinter,
      @NonNull Guideline guideline2) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnSend = btnSend;
    this.frSuccessAnimation = frSuccessAnimation;
    this.frSuccessLabel = frSuccessLabel;
    this.frSuccessPrinter = frSuccessPrinter;
    this.guideline2 = guideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment. Without a parent, the root's
   * layout_ attributes are not turned into LayoutParams during inflation.
   */
  @NonNull
  public static FragmentSuccessFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_success_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessFinishBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Checks run in order: btn_done, btn_send, fr_success_animation, fr_success_label,
    // fr_success_printer, guideline2. id is overwritten before each lookup, so a layout missing
    // both send and printer reports btn_send.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.fr_success_animation;
      LottieAnimationView frSuccessAnimation = ViewBindings.findChildViewById(rootView, id);
      if (frSuccessAnimation == null) {
        break missingId;
      }

      id = R.id.fr_success_label;
      TextView frSuccessLabel = ViewBindings.findChildViewById(rootView, id);
      if (frSuccessLabel == null) {
        break missingId;
      }

      id = R.id.fr_success_printer;
      ImageView frSuccessPrinter = ViewBindings.findChildViewById(rootView, id);
      if (frSuccessPrinter == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here, after all six children were found.
      return new FragmentSuccessFinishBinding((ConstraintLayout) rootView, btnDone, btnSend,
          frSuccessAnimation, frSuccessLabel, frSuccessPrinter, guideline2);
    }
    // The numeric id becomes its resource name so the message shows which layout entry is absent,
    // e.g. one ending in id/fr_success_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
