/*
 * Binds the fragment_bottom_app_select layout to typed fields. Both inflate overloads build the
 * view tree and hand its root to bind, so every path ends there. bind looks up five required child
 * views by ID and stores them with the root in one holder whose fields are final. A layout that
 * lacks any of these IDs fails inside bind with a NullPointerException that names the first absent
 * ID.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

public final class FragmentBottomAppSelectBinding implements ViewBinding {
  /**
   * Top of the inflated layout. bind casts it to ConstraintLayout, so a root of another type fails
   * with a ClassCastException once every lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appselLblTittle;

  @NonNull
  public final ListView appselListview;

  @NonNull
  public final ImageView frBottomAppselCancel;

  @NonNull
  public final View frBottomAppselSeparator;

  @NonNull
  public final TextView frBottomAppselTitleAmount;

  private FragmentBottomAppSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appselLblTittle, @NonNull ListView appselListview,
      @NonNull ImageView frBottomAppselCancel, @NonNull View frBottomAppselSeparator,
      @NonNull TextView frBottomAppselTitleAmount) {
    this.rootView = rootView;
    this.appselLblTittle = appselLblTittle;
    this.appselListview = appselListview;
    this.frBottomAppselCancel = frBottomAppselCancel;
    this.frBottomAppselSeparator = frBottomAppselSeparator;
    this.frBottomAppselTitleAmount = frBottomAppselTitleAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomAppSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes from the XML, so use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomAppSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching LayoutParams while
    // still returning the layout root rather than the parent. Attaching is done by hand, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_bottom_app_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomAppSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this block leaves id on
    // the view that was missing. The lookup order decides which name is reported when several
    // views are absent.
    missingId: {
      id = R.id.appsel_lbl_tittle;
      TextView appselLblTittle = ViewBindings.findChildViewById(rootView, id);
      if (appselLblTittle == null) {
        break missingId;
      }

      id = R.id.appsel_listview;
      ListView appselListview = ViewBindings.findChildViewById(rootView, id);
      if (appselListview == null) {
        break missingId;
      }

      id = R.id.fr_bottom_appsel_cancel;
      ImageView frBottomAppselCancel = ViewBindings.findChildViewById(rootView, id);
      if (frBottomAppselCancel == null) {
        break missingId;
      }

      id = R.id.fr_bottom_appsel_separator;
      View frBottomAppselSeparator = ViewBindings.findChildViewById(rootView, id);
      if (frBottomAppselSeparator == null) {
        break missingId;
      }

      id = R.id.fr_bottom_appsel_title_amount;
      TextView frBottomAppselTitleAmount = ViewBindings.findChildViewById(rootView, id);
      if (frBottomAppselTitleAmount == null) {
        break missingId;
      }

      return new FragmentBottomAppSelectBinding((ConstraintLayout) rootView, appselLblTittle,
          appselListview, frBottomAppselCancel, frBottomAppselSeparator, frBottomAppselTitleAmount);
    }
    // Reached only through a break. It turns the numeric ID into its package:type/entry resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
