/*
 * Gives typed access to the views of the fragment_bluetooth_pair layout, which mixes two Lottie
 * animations, a device RecyclerView, two ConstraintLayout Groups, a Guideline, a progress bar,
 * labels, a button and a plain separator View. The inflate overloads build the tree, attach it to
 * a parent if asked, and pass its root to bind. bind checks fourteen ids in a fixed order and
 * calls the private constructor only when all are found, so every field of an instance refers to
 * an existing view. Beyond these references no state is kept; callers switch what the screen shows
 * by toggling the groups and updating the labels and list.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sr.pago.sdk.R;

public final class FragmentBluetoothPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Two separate Lottie views, so each animation can play or be hidden independently.
   */
  @NonNull
  public final LottieAnimationView animationStatus;

  @NonNull
  public final LottieAnimationView animationTurnOn;

  @NonNull
  public final Button btnAccept;

  /**
   * The RecyclerView has no adapter here; callers must set one before it shows any devices.
   */
  @NonNull
  public final RecyclerView devicesList;

  /**
   * Each Group changes the visibility of the views it references, so the two groups let callers
   * show one set of views and hide the other with two calls.
   */
  @NonNull
  public final Group grpBt1;

  @NonNull
  public final Group grpBt2;

  /**
   * A Guideline is a layout helper that other views are constrained to; it draws nothing, and
   * moving it shifts the views tied to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgReader;

  @NonNull
  public final TextView lblBluetoothConnectingDescription;

  @NonNull
  public final TextView lblBluetoothConnectingTitle;

  @NonNull
  public final TextView lblDevices;

  @NonNull
  public final TextView lblStatusConfig;

  @NonNull
  public final ProgressBar pgrSearching;

  /**
   * Typed as plain View, since only its position and visibility are available through this field.
   */
  @NonNull
  public final View sptDevices;

  private FragmentBluetoothPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationStatus,
      @NonNull LottieAnimationView animationTurnOn, @NonNull Button btnAccept,
      @NonNull RecyclerView devicesList, @NonNull Group grpBt1, @NonNull Group grpBt2,
      @NonNull Guideline guideline, @NonNull ImageView imgReader,
      @NonNull TextView lblBluetoothConnectingDescription,
      @NonNull TextView lblBluetoothConnectingTitle, @NonNull TextView lblDevices,
      @NonNull TextView lblStatusConfig, @NonNull ProgressBar pgrSearching,
      @NonNull View sptDevices) {
    this.rootView = rootView;
    this.animationStatus = animationStatus;
    this.animationTurnOn = animationTurnOn;
    this.btnAccept = btnAccept;
    this.devicesList = devicesList;
    this.grpBt1 = grpBt1;
    this.grpBt2 = grpBt2;
    this.guideline = guideline;
    this.imgReader = imgReader;
    this.lblBluetoothConnectingDescription = lblBluetoothConnectingDescription;
    this.lblBluetoothConnectingTitle = lblBluetoothConnectingTitle;
    this.lblDevices = lblDevices;
    this.lblStatusConfig = lblStatusConfig;
    this.pgrSearching = pgrSearching;
    this.sptDevices = sptDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; with true the inflater returns parent
    // and bind would look up the fourteen children under it.
    View root = inflater.inflate(R.layout.fragment_bluetooth_pair, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothPairBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is stored before each lookup so a break leaves it on the failing view; for example, with
    // the first six views found and the guideline missing, the message names R.id.guideline and
    // the last seven lookups are never tried.
    missingId: {
      id = R.id.animation_status;
      LottieAnimationView animationStatus = ViewBindings.findChildViewById(rootView, id);
      if (animationStatus == null) {
        break missingId;
      }

      id = R.id.animation_turn_on;
      LottieAnimationView animationTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (animationTurnOn == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.devices_list;
      RecyclerView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.grp_bt1;
      Group grpBt1 = ViewBindings.findChildViewById(rootView, id);
      if (grpBt1 == null) {
        break missingId;
      }

      id = R.id.grp_bt2;
      Group grpBt2 = ViewBindings.findChildViewById(rootView, id);
      if (grpBt2 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_reader;
      ImageView imgReader = ViewBindings.findChildViewById(rootView, id);
      if (imgReader == null) {
        break missingId;
      }

      id = R.id.lbl_bluetooth_connecting_description;
      TextView lblBluetoothConnectingDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblBluetoothConnectingDescription == null) {
        break missingId;
      }

      id = R.id.lbl_bluetooth_connecting_title;
      TextView lblBluetoothConnectingTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblBluetoothConnectingTitle == null) {
        break missingId;
      }

      id = R.id.lbl_devices;
      TextView lblDevices = ViewBindings.findChildViewById(rootView, id);
      if (lblDevices == null) {
        break missingId;
      }

      id = R.id.lbl_status_config;
      TextView lblStatusConfig = ViewBindings.findChildViewById(rootView, id);
      if (lblStatusConfig == null) {
        break missingId;
      }

      id = R.id.pgr_searching;
      ProgressBar pgrSearching = ViewBindings.findChildViewById(rootView, id);
      if (pgrSearching == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all fourteen children were found.
      id = R.id.spt_devices;
      View sptDevices = ViewBindings.findChildViewById(rootView, id);
      if (sptDevices == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, else ClassCastException.
      return new FragmentBluetoothPairBinding((ConstraintLayout) rootView, animationStatus,
          animationTurnOn, btnAccept, devicesList, grpBt1, grpBt2, guideline, imgReader,
          lblBluetoothConnectingDescription, lblBluetoothConnectingTitle, lblDevices,
          lblStatusConfig, pgrSearching, sptDevices);
    }
    // getResourceName gives the id's resource name, so the NullPointerException message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
