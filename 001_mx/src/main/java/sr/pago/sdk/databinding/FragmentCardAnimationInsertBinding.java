/*
 * Binds the fragment_card_animation_insert layout: a Lottie animation view, a close ImageView and
 * a TextView inside a ConstraintLayout root. inflate builds the tree and delegates to bind. bind
 * looks up the three children by ID and exposes the root twice, as getRoot() and as
 * frCardAnimParent. A missing child ends in a NullPointerException that names its ID.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sr.pago.sdk.R;

public final class FragmentCardAnimationInsertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView frCardAnim;

  @NonNull
  public final ImageView frCardAnimClose;

  /**
   * Same ConstraintLayout instance as rootView, produced by a cast in bind rather than by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout frCardAnimParent;

  @NonNull
  public final TextView frCardAnimText;

  private FragmentCardAnimationInsertBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView frCardAnim, @NonNull ImageView frCardAnimClose,
      @NonNull ConstraintLayout frCardAnimParent, @NonNull TextView frCardAnimText) {
    this.rootView = rootView;
    this.frCardAnim = frCardAnim;
    this.frCardAnimClose = frCardAnimClose;
    this.frCardAnimParent = frCardAnimParent;
    this.frCardAnimText = frCardAnimText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardAnimationInsertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardAnimationInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its LayoutParams. Attaching happens separately, so
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_card_animation_insert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardAnimationInsertBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it on the first missing child. That
    // ID is what the error message reports.
    missingId: {
      id = R.id.fr_card_anim;
      LottieAnimationView frCardAnim = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnim == null) {
        break missingId;
      }

      id = R.id.fr_card_anim_close;
      ImageView frCardAnimClose = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnimClose == null) {
        break missingId;
      }

      // The root cast sits between the lookups. A non-ConstraintLayout root throws a
      // ClassCastException here even if fr_card_anim_text would also be missing.
      ConstraintLayout frCardAnimParent = (ConstraintLayout) rootView;

      id = R.id.fr_card_anim_text;
      TextView frCardAnimText = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnimText == null) {
        break missingId;
      }

      return new FragmentCardAnimationInsertBinding((ConstraintLayout) rootView, frCardAnim,
          frCardAnimClose, frCardAnimParent, frCardAnimText);
    }
    // Converts the ID left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
