/*
 * Binds the fragment_bottom_msi layout to typed fields. inflate builds the tree and passes its
 * root to bind. bind resolves a Barrier, a plain View, an arrow ImageView, two RecyclerViews and
 * two TextViews by ID, then packs them with the root into one holder. The root is also exposed as
 * monthsBottomSheetLayout, so the holder keeps two references to one ConstraintLayout. Any missing
 * child ID stops bind with a NullPointerException that names that ID.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

public final class FragmentBottomMsiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View blank;

  @NonNull
  public final ImageView imgArrowToggle;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by a lookup, so it can
   * never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout monthsBottomSheetLayout;

  @NonNull
  public final RecyclerView rvCollapsed;

  @NonNull
  public final RecyclerView rvExpanded;

  @NonNull
  public final TextView txtDetails;

  @NonNull
  public final TextView txtTittle;

  private FragmentBottomMsiBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View blank, @NonNull ImageView imgArrowToggle,
      @NonNull ConstraintLayout monthsBottomSheetLayout, @NonNull RecyclerView rvCollapsed,
      @NonNull RecyclerView rvExpanded, @NonNull TextView txtDetails, @NonNull TextView txtTittle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blank = blank;
    this.imgArrowToggle = imgArrowToggle;
    this.monthsBottomSheetLayout = monthsBottomSheetLayout;
    this.rvCollapsed = rvCollapsed;
    this.rvExpanded = rvExpanded;
    this.txtDetails = txtDetails;
    this.txtTittle = txtTittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomMsiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomMsiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets proper LayoutParams. The view is attached by hand
    // afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_msi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomMsiBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in the order of the fields. id always holds the ID of the lookup in
    // progress, so a break leaves it on the first child that was not found. For example, with
    // rv_expanded absent, the message names rv_expanded even if txt_details is also gone.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.blank;
      View blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.img_arrow_toggle;
      ImageView imgArrowToggle = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowToggle == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, because findChildViewById searches only the
      // root's descendants. The cast throws a ClassCastException if the inflated root is not a
      // ConstraintLayout, before the remaining lookups run.
      ConstraintLayout monthsBottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.rv_collapsed;
      RecyclerView rvCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (rvCollapsed == null) {
        break missingId;
      }

      id = R.id.rv_expanded;
      RecyclerView rvExpanded = ViewBindings.findChildViewById(rootView, id);
      if (rvExpanded == null) {
        break missingId;
      }

      id = R.id.txt_details;
      TextView txtDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtDetails == null) {
        break missingId;
      }

      id = R.id.txt_tittle;
      TextView txtTittle = ViewBindings.findChildViewById(rootView, id);
      if (txtTittle == null) {
        break missingId;
      }

      return new FragmentBottomMsiBinding((ConstraintLayout) rootView, barrier, blank, imgArrowToggle,
          monthsBottomSheetLayout, rvCollapsed, rvExpanded, txtDetails, txtTittle);
    }
    // Only a break reaches this point. getResourceName turns the stored ID into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
