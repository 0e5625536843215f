/*
 * Gives typed access to the views of the dialog_payment_ota layout: a close ImageButton, an update
 * control, a reader image, a progress bar and four text views under a ConstraintLayout root. The
 * inflate overloads build the tree, add it to a parent if asked, and pass the root to bind. bind
 * checks eight ids in order and calls the private constructor only when every one is found, so no
 * field of an instance is ever missing. Callers switch between the message and progress text
 * through these fields; this class only holds the references.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

public final class DialogPaymentOtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnPaymentOtaClose;

  /**
   * Held as a ConstraintLayout, not a Button, so click listeners and any enabled state are set on
   * the layout itself.
   */
  @NonNull
  public final ConstraintLayout btnPaymentOtaUpdate;

  @NonNull
  public final ImageView ivPaymentOtaReader;

  /**
   * The ProgressBar's mode and range come from the layout; this class only exposes it for callers
   * to update.
   */
  @NonNull
  public final ProgressBar pbPaymentOtaProgress;

  @NonNull
  public final TextView tvPaymentOtaMessage;

  @NonNull
  public final TextView tvPaymentOtaOther;

  @NonNull
  public final TextView tvPaymentOtaProgressTitle;

  @NonNull
  public final TextView tvPaymentOtaTitle;

  private DialogPaymentOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPaymentOtaClose, @NonNull ConstraintLayout btnPaymentOtaUpdate,
      @NonNull ImageView ivPaymentOtaReader, @NonNull ProgressBar pbPaymentOtaProgress,
      @NonNull TextView tvPaymentOtaMessage, @NonNull TextView tvPaymentOtaOther,
      @NonNull TextView tvPaymentOtaProgressTitle, @NonNull TextView tvPaymentOtaTitle) {
    this.rootView = rootView;
    this.btnPaymentOtaClose = btnPaymentOtaClose;
    this.btnPaymentOtaUpdate = btnPaymentOtaUpdate;
    this.ivPaymentOtaReader = ivPaymentOtaReader;
    this.pbPaymentOtaProgress = pbPaymentOtaProgress;
    this.tvPaymentOtaMessage = tvPaymentOtaMessage;
    this.tvPaymentOtaOther = tvPaymentOtaOther;
    this.tvPaymentOtaProgressTitle = tvPaymentOtaProgressTitle;
    this.tvPaymentOtaTitle = tvPaymentOtaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned rather than parent; bind depends on
    // getting that root.
    View root = inflater.inflate(R.layout.dialog_payment_ota, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentOtaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when one returns null the break leaves id on that
    // view; if the close button, update control and reader image are found but
    // pb_payment_ota_progress is not, the message names that id and the last four lookups are
    // skipped.
    missingId: {
      id = R.id.btn_payment_ota_close;
      ImageButton btnPaymentOtaClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentOtaClose == null) {
        break missingId;
      }

      id = R.id.btn_payment_ota_update;
      ConstraintLayout btnPaymentOtaUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentOtaUpdate == null) {
        break missingId;
      }

      id = R.id.iv_payment_ota_reader;
      ImageView ivPaymentOtaReader = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentOtaReader == null) {
        break missingId;
      }

      id = R.id.pb_payment_ota_progress;
      ProgressBar pbPaymentOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbPaymentOtaProgress == null) {
        break missingId;
      }

      // Order matters only for reporting: the first view missing in this sequence is the one
      // named.
      id = R.id.tv_payment_ota_message;
      TextView tvPaymentOtaMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOtaMessage == null) {
        break missingId;
      }

      id = R.id.tv_payment_ota_other;
      TextView tvPaymentOtaOther = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOtaOther == null) {
        break missingId;
      }

      id = R.id.tv_payment_ota_progress_title;
      TextView tvPaymentOtaProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOtaProgressTitle == null) {
        break missingId;
      }

      id = R.id.tv_payment_ota_title;
      TextView tvPaymentOtaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOtaTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, else ClassCastException.
      return new DialogPaymentOtaBinding((ConstraintLayout) rootView, btnPaymentOtaClose,
          btnPaymentOtaUpdate, ivPaymentOtaReader, pbPaymentOtaProgress, tvPaymentOtaMessage,
          tvPaymentOtaOther, tvPaymentOtaProgressTitle, tvPaymentOtaTitle);
    }
    // Turns the int id into its resource name so the NullPointerException text identifies which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
