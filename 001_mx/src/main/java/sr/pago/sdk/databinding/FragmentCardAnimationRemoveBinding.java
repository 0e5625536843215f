/*
 * Binds the fragment_card_animation_remove layout: a Lottie animation view and two TextViews under
 * a ConstraintLayout root. Both inflate overloads build the tree and delegate to bind. bind looks
 * the three children up by ID, then adds the root a second time as frCardAnimRemoveParent. A child
 * that is not found raises a NullPointerException naming its ID. A root of the wrong type raises a
 * ClassCastException.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sr.pago.sdk.R;

public final class FragmentCardAnimationRemoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView frCardAnimRemoveCard;

  @NonNull
  public final TextView frCardAnimRemoveLabel;

  @NonNull
  public final TextView frCardAnimRemoveLabelMini;

  /**
   * Alias of rootView. bind assigns it from the root itself, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout frCardAnimRemoveParent;

  private FragmentCardAnimationRemoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView frCardAnimRemoveCard,
      @NonNull TextView frCardAnimRemoveLabel, @NonNull TextView frCardAnimRemoveLabelMini,
      @NonNull ConstraintLayout frCardAnimRemoveParent) {
    this.rootView = rootView;
    this.frCardAnimRemoveCard = frCardAnimRemoveCard;
    this.frCardAnimRemoveLabel = frCardAnimRemoveLabel;
    this.frCardAnimRemoveLabelMini = frCardAnimRemoveLabelMini;
    this.frCardAnimRemoveParent = frCardAnimRemoveParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardAnimationRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardAnimationRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root. The optional
    // attach is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_card_animation_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardAnimationRemoveBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id takes that lookup's ID. Leaving the block by break therefore carries
    // the first missing ID to the error path, and the lookup order decides which one is named.
    missingId: {
      id = R.id.fr_card_anim_remove_card;
      LottieAnimationView frCardAnimRemoveCard = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnimRemoveCard == null) {
        break missingId;
      }

      id = R.id.fr_card_anim_remove_label;
      TextView frCardAnimRemoveLabel = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnimRemoveLabel == null) {
        break missingId;
      }

      id = R.id.fr_card_anim_remove_label_mini;
      TextView frCardAnimRemoveLabelMini = ViewBindings.findChildViewById(rootView, id);
      if (frCardAnimRemoveLabelMini == null) {
        break missingId;
      }

      // Here the root cast comes after all three lookups. A layout with a missing child and a
      // wrong root type therefore reports the NullPointerException, not the ClassCastException.
      ConstraintLayout frCardAnimRemoveParent = (ConstraintLayout) rootView;

      return new FragmentCardAnimationRemoveBinding((ConstraintLayout) rootView,
          frCardAnimRemoveCard, frCardAnimRemoveLabel, frCardAnimRemoveLabelMini,
          frCardAnimRemoveParent);
    }
    // Runs only after a break. getResourceName renders the recorded ID as a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
