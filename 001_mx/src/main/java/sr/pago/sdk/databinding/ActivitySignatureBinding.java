/*
 * Gives typed access to the views of the activity_signature layout, among them a SignaturePad,
 * clear and OK buttons, a tip Group and the amount, charge and tip text views. The inflate
 * overloads build the tree, add it to a parent if asked, and hand the root to bind. bind checks
 * eleven child ids in a fixed order and calls the private constructor only when all eleven are
 * found, so every public field of an instance refers to a view that exists. The class holds no
 * other state; callers read the fields and call getRoot to get the view to display.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;

import sr.pago.sdk.R;

public final class ActivitySignatureBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, which exposes it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout signatureBottomBar;

  @NonNull
  public final Button signatureBtnClr;

  @NonNull
  public final Button signatureBtnOk;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references, so setting
   * visibility here affects those tip views together rather than one view alone.
   */
  @NonNull
  public final Group signatureGroupTip;

  @NonNull
  public final FrameLayout signatureImageContainer;

  @NonNull
  public final TextView signatureLblAmount;

  @NonNull
  public final TextView signatureLblTip;

  @NonNull
  public final TextView signatureLblTitle;

  /**
   * SignaturePad comes from the com.github.gcacace signature-pad library, so its drawing and
   * clearing calls belong to that library, not to a platform widget.
   */
  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final TextView signatureTvCharge;

  @NonNull
  public final TextView signatureTvTip;

  private ActivitySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout signatureBottomBar, @NonNull Button signatureBtnClr,
      @NonNull Button signatureBtnOk, @NonNull Group signatureGroupTip,
      @NonNull FrameLayout signatureImageContainer, @NonNull TextView signatureLblAmount,
      @NonNull TextView signatureLblTip, @NonNull TextView signatureLblTitle,
      @NonNull SignaturePad signaturePad, @NonNull TextView signatureTvCharge,
      @NonNull TextView signatureTvTip) {
    this.rootView = rootView;
    this.signatureBottomBar = signatureBottomBar;
    this.signatureBtnClr = signatureBtnClr;
    this.signatureBtnOk = signatureBtnOk;
    this.signatureGroupTip = signatureGroupTip;
    this.signatureImageContainer = signatureImageContainer;
    this.signatureLblAmount = signatureLblAmount;
    this.signatureLblTip = signatureLblTip;
    this.signatureLblTitle = signatureLblTitle;
    this.signaturePad = signaturePad;
    this.signatureTvCharge = signatureTvCharge;
    this.signatureTvTip = signatureTvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach, so the returned
    // root has no parent and no layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root instead of parent;
    // attaching happens separately below, and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it on the view that was not found; if
    // bottomBar and btnClr are found but signature_btnOk is not, id holds R.id.signature_btnOk and
    // the remaining eight lookups are not tried.
    missingId: {
      id = R.id.signature_bottomBar;
      ConstraintLayout signatureBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (signatureBottomBar == null) {
        break missingId;
      }

      id = R.id.signature_btnClr;
      Button signatureBtnClr = ViewBindings.findChildViewById(rootView, id);
      if (signatureBtnClr == null) {
        break missingId;
      }

      id = R.id.signature_btnOk;
      Button signatureBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (signatureBtnOk == null) {
        break missingId;
      }

      id = R.id.signature_groupTip;
      Group signatureGroupTip = ViewBindings.findChildViewById(rootView, id);
      if (signatureGroupTip == null) {
        break missingId;
      }

      id = R.id.signature_imageContainer;
      FrameLayout signatureImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (signatureImageContainer == null) {
        break missingId;
      }

      id = R.id.signature_lblAmount;
      TextView signatureLblAmount = ViewBindings.findChildViewById(rootView, id);
      if (signatureLblAmount == null) {
        break missingId;
      }

      id = R.id.signature_lblTip;
      TextView signatureLblTip = ViewBindings.findChildViewById(rootView, id);
      if (signatureLblTip == null) {
        break missingId;
      }

      id = R.id.signature_lblTitle;
      TextView signatureLblTitle = ViewBindings.findChildViewById(rootView, id);
      if (signatureLblTitle == null) {
        break missingId;
      }

      // Lookup order only decides which missing view gets reported when several are absent,
      // because the first failure ends the block.
      id = R.id.signature_pad;
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.signature_tvCharge;
      TextView signatureTvCharge = ViewBindings.findChildViewById(rootView, id);
      if (signatureTvCharge == null) {
        break missingId;
      }

      id = R.id.signature_tvTip;
      TextView signatureTvTip = ViewBindings.findChildViewById(rootView, id);
      if (signatureTvTip == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySignatureBinding((ConstraintLayout) rootView, signatureBottomBar,
          signatureBtnClr, signatureBtnOk, signatureGroupTip, signatureImageContainer,
          signatureLblAmount, signatureLblTip, signatureLblTitle, signaturePad, signatureTvCharge,
          signatureTvTip);
    }
    // getResourceName turns the numeric id into its resource name so the exception message names
    // the missing view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
