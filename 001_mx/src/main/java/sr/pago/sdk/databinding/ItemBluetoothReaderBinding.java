/*
 * Binds the item_bluetooth_reader layout: a CheckBox, two TextViews and an ImageView inside a
 * ConstraintLayout root. Both inflate overloads build the tree and delegate to bind. bind resolves
 * the four children by ID, exposes the root also as container, and returns one holder with final
 * fields. A missing child ID ends bind with a NullPointerException naming it.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

public final class ItemBluetoothReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chkVinculate;

  /**
   * Same instance as rootView, assigned by a cast in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView lblDevice;

  @NonNull
  public final ImageView notificationIconLayout;

  @NonNull
  public final TextView title;

  private ItemBluetoothReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chkVinculate, @NonNull ConstraintLayout container,
      @NonNull TextView lblDevice, @NonNull ImageView notificationIconLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chkVinculate = chkVinculate;
    this.container = container;
    this.lblDevice = lblDevice;
    this.notificationIconLayout = notificationIconLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build LayoutParams for the root, while attachToRoot false keeps
    // the return value the root itself. Attaching by hand requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_bluetooth_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothReaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break carries the first missing child's ID to the
    // error path. The lookup order decides which one is reported.
    missingId: {
      id = R.id.chk_vinculate;
      CheckBox chkVinculate = ViewBindings.findChildViewById(rootView, id);
      if (chkVinculate == null) {
        break missingId;
      }

      // The root cast comes after only the checkbox lookup. A non-ConstraintLayout root throws a
      // ClassCastException here, before lbl_device, notification_icon_layout or title are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.lbl_device;
      TextView lblDevice = ViewBindings.findChildViewById(rootView, id);
      if (lblDevice == null) {
        break missingId;
      }

      id = R.id.notification_icon_layout;
      ImageView notificationIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBluetoothReaderBinding((ConstraintLayout) rootView, chkVinculate, container,
          lblDevice, notificationIconLayout, title);
    }
    // Only reached through a break. getResourceName gives the recorded ID a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
