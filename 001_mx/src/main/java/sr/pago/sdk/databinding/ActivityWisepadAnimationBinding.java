/*
 * Gives typed access to the views of the activity_wisepad_animation layout: a button, a Lottie
 * animation view, a message text view and a Toolbar under a ConstraintLayout root. The inflate
 * overloads build the tree, attach it to a parent if asked, and pass the root to bind. bind looks
 * up the four children in order and calls the private constructor only when all are present, so an
 * instance never has an unset field. Nothing else is stored; callers drive the animation and text
 * through these fields.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sr.pago.sdk.R;

public final class ActivityWisepadAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button wisepadAnimationButton;

  /**
   * LottieAnimationView is from the Lottie library and plays the animation; which animation it
   * shows is set in the layout or by callers, not here.
   */
  @NonNull
  public final LottieAnimationView wisepadAnimationLottie;

  @NonNull
  public final TextView wisepadAnimationMessageTextView;

  /**
   * This is the androidx appcompat Toolbar, not the platform android.widget.Toolbar, so it must be
   * passed to the AppCompat action-bar API.
   */
  @NonNull
  public final Toolbar wisepadAnimationToolbar;

  private ActivityWisepadAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button wisepadAnimationButton, @NonNull LottieAnimationView wisepadAnimationLottie,
      @NonNull TextView wisepadAnimationMessageTextView, @NonNull Toolbar wisepadAnimationToolbar) {
    this.rootView = rootView;
    this.wisepadAnimationButton = wisepadAnimationButton;
    this.wisepadAnimationLottie = wisepadAnimationLottie;
    this.wisepadAnimationMessageTextView = wisepadAnimationMessageTextView;
    this.wisepadAnimationToolbar = wisepadAnimationToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWisepadAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWisepadAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind needs; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_wisepad_animation, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWisepadAnimationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each lookup, a break leaves it on the failing view; with the
    // button and Lottie view found but the message view missing, the message names
    // R.id.wisepadAnimationMessageTextView.
    missingId: {
      id = R.id.wisepadAnimationButton;
      Button wisepadAnimationButton = ViewBindings.findChildViewById(rootView, id);
      if (wisepadAnimationButton == null) {
        break missingId;
      }

      id = R.id.wisepadAnimationLottie;
      LottieAnimationView wisepadAnimationLottie = ViewBindings.findChildViewById(rootView, id);
      if (wisepadAnimationLottie == null) {
        break missingId;
      }

      id = R.id.wisepadAnimationMessageTextView;
      TextView wisepadAnimationMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (wisepadAnimationMessageTextView == null) {
        break missingId;
      }

      id = R.id.wisepadAnimationToolbar;
      Toolbar wisepadAnimationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (wisepadAnimationToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new ActivityWisepadAnimationBinding((ConstraintLayout) rootView,
          wisepadAnimationButton, wisepadAnimationLottie, wisepadAnimationMessageTextView,
          wisepadAnimationToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
