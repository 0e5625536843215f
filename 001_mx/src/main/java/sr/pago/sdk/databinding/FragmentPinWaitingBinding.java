/*
 * Binds the fragment_pin_waiting layout: two TextViews, a Lottie view and a Guideline under a
 * ConstraintLayout root. inflate builds the tree and forwards the root to bind. bind looks up the
 * four children by ID, exposes the root also as frPinWaitingParent, and returns a holder of final
 * fields. Any absent child ID ends in a NullPointerException naming it.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sr.pago.sdk.R;

public final class FragmentPinWaitingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView frCardAnimText;

  @NonNull
  public final LottieAnimationView frPinWaitingAnim;

  /**
   * Same object as rootView. bind assigns it by casting the root, so it is never looked up and
   * never missing.
   */
  @NonNull
  public final ConstraintLayout frPinWaitingParent;

  @NonNull
  public final TextView frPinWaitingSecret;

  /**
   * A Guideline is a View in the tree, so it is found by ID and must exist for binding to succeed.
   */
  @NonNull
  public final Guideline frWaitingPinMiddleGuideline;

  private FragmentPinWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView frCardAnimText, @NonNull LottieAnimationView frPinWaitingAnim,
      @NonNull ConstraintLayout frPinWaitingParent, @NonNull TextView frPinWaitingSecret,
      @NonNull Guideline frWaitingPinMiddleGuideline) {
    this.rootView = rootView;
    this.frCardAnimText = frCardAnimText;
    this.frPinWaitingAnim = frPinWaitingAnim;
    this.frPinWaitingParent = frPinWaitingParent;
    this.frPinWaitingSecret = frPinWaitingSecret;
    this.frWaitingPinMiddleGuideline = frWaitingPinMiddleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root. The parent still shapes the
    // root's LayoutParams, and attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinWaitingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID, so leaving the block by break leaves id on the first child
    // that is missing. For example, if fr_pin_waiting_secret is absent, that is the name reported.
    missingId: {
      id = R.id.fr_card_anim_text;
      TextView frCardAnimText = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnimText == null) {
        break missingId;
      }

      id = R.id.fr_pin_waiting_anim;
      LottieAnimationView frPinWaitingAnim = ViewBindings.findChildViewById(rootView, id);
      if (frPinWaitingAnim == null) {
        break missingId;
      }

      // The root cast comes after two lookups. A non-ConstraintLayout root throws a
      // ClassCastException here, even if fr_pin_waiting_secret or the guideline is also missing.
      ConstraintLayout frPinWaitingParent = (ConstraintLayout) rootView;

      id = R.id.fr_pin_waiting_secret;
      TextView frPinWaitingSecret = ViewBindings.findChildViewById(rootView, id);
      if (frPinWaitingSecret == null) {
        break missingId;
      }

      id = R.id.fr_waiting_pin_middle_guideline;
      Guideline frWaitingPinMiddleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (frWaitingPinMiddleGuideline == null) {
        break missingId;
      }

      return new FragmentPinWaitingBinding((ConstraintLayout) rootView, frCardAnimText,
          frPinWaitingAnim, frPinWaitingParent, frPinWaitingSecret, frWaitingPinMiddleGuideline);
    }
    // Reached only via break. It converts the recorded ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
