/*
 * Gives typed access to the views of the activity_register_vinculation layout: a LinearLayout
 * root, the lnl_container LinearLayout and a Toolbar. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds both children first and only then calls the private
 * constructor, so any instance that exists holds real views in every field.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

public final class ActivityRegisterVinculationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterVinculationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lnlContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lnlContainer = lnlContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterVinculationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterVinculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because the inflater would otherwise return parent, not the layout's
    // own root, and bind would then search for the children under the wrong view; passing parent
    // still lets the root take layout params from it.
    View root = inflater.inflate(R.layout.activity_register_vinculation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterVinculationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed;
    // with lnl_container found and toolbar missing, the message reports R.id.toolbar.
    missingId: {
      id = R.id.lnl_container;
      LinearLayout lnlContainer = ViewBindings.findChildViewById(rootView, id);
      if (lnlContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRegisterVinculationBinding((LinearLayout) rootView, lnlContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
