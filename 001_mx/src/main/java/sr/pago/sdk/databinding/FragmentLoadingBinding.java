/*
 * Binds the fragment_loading layout: a Lottie view, two TextViews, a Guideline and a Button inside
 * a ConstraintLayout root. inflate builds the tree and hands its root to bind. bind resolves each
 * child by ID, exposes the root also as frLoadingParent, and returns one holder with final fields.
 * A missing child ID ends bind with a NullPointerException that names it.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sr.pago.sdk.R;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView frLoadingBar;

  @NonNull
  public final TextView frLoadingCaption;

  /**
   * A Guideline is itself a View in the layout, so it is found by ID like the other children and
   * must be present.
   */
  @NonNull
  public final Guideline frLoadingGuideline;

  @NonNull
  public final Button frLoadingNext;

  /**
   * Same instance as rootView, set by a cast in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout frLoadingParent;

  @NonNull
  public final TextView frLoadingText;

  private FragmentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView frLoadingBar, @NonNull TextView frLoadingCaption,
      @NonNull Guideline frLoadingGuideline, @NonNull Button frLoadingNext,
      @NonNull ConstraintLayout frLoadingParent, @NonNull TextView frLoadingText) {
    this.rootView = rootView;
    this.frLoadingBar = frLoadingBar;
    this.frLoadingCaption = frLoadingCaption;
    this.frLoadingGuideline = frLoadingGuideline;
    this.frLoadingNext = frLoadingNext;
    this.frLoadingParent = frLoadingParent;
    this.frLoadingText = frLoadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create LayoutParams for the root. Attaching is then
    // done by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break leaves it on the first child not found, so the
    // lookup order decides the reported name when several are missing.
    missingId: {
      id = R.id.fr_loading_bar;
      LottieAnimationView frLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (frLoadingBar == null) {
        break missingId;
      }

      id = R.id.fr_loading_caption;
      TextView frLoadingCaption = ViewBindings.findChildViewById(rootView, id);
      if (frLoadingCaption == null) {
        break missingId;
      }

      id = R.id.fr_loading_guideline;
      Guideline frLoadingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (frLoadingGuideline == null) {
        break missingId;
      }

      id = R.id.fr_loading_next;
      Button frLoadingNext = ViewBindings.findChildViewById(rootView, id);
      if (frLoadingNext == null) {
        break missingId;
      }

      // The root cast sits between fr_loading_next and fr_loading_text. A root that is not a
      // ConstraintLayout throws a ClassCastException here, even if fr_loading_text is also absent.
      ConstraintLayout frLoadingParent = (ConstraintLayout) rootView;

      id = R.id.fr_loading_text;
      TextView frLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (frLoadingText == null) {
        break missingId;
      }

      return new FragmentLoadingBinding((ConstraintLayout) rootView, frLoadingBar, frLoadingCaption,
          frLoadingGuideline, frLoadingNext, frLoadingParent, frLoadingText);
    }
    // Only reachable through a break. It converts the last recorded ID into a resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
