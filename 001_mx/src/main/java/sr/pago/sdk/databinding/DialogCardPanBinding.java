/*
 * Gives typed access to the views of the dialog_card_pan layout: an EditText for digits plus error
 * and label text views under a ConstraintLayout root. The inflate overloads build the tree and
 * pass its root to bind, which finds all three children before calling the private constructor.
 * Any missing child stops binding with a NullPointerException naming that view, so an instance
 * always has all three fields set.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

public final class DialogCardPanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An EditText, so callers read the entered text from it; what input is allowed is set in the
   * layout, not here.
   */
  @NonNull
  public final EditText dialogCardPanDigits;

  /**
   * A separate TextView for error text; this class does not set its visibility or content.
   */
  @NonNull
  public final TextView dialogCardPanError;

  @NonNull
  public final TextView dialogCardPanLabel;

  private DialogCardPanBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText dialogCardPanDigits, @NonNull TextView dialogCardPanError,
      @NonNull TextView dialogCardPanLabel) {
    this.rootView = rootView;
    this.dialogCardPanDigits = dialogCardPanDigits;
    this.dialogCardPanError = dialogCardPanError;
    this.dialogCardPanLabel = dialogCardPanLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardPanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; with true the inflater would
    // return parent and bind would search under it.
    View root = inflater.inflate(R.layout.dialog_card_pan, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardPanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so a break reports the right view; with dialogCardPanDigits
    // present and dialogCardPanError absent, the message names R.id.dialogCardPanError.
    missingId: {
      id = R.id.dialogCardPanDigits;
      EditText dialogCardPanDigits = ViewBindings.findChildViewById(rootView, id);
      if (dialogCardPanDigits == null) {
        break missingId;
      }

      id = R.id.dialogCardPanError;
      TextView dialogCardPanError = ViewBindings.findChildViewById(rootView, id);
      if (dialogCardPanError == null) {
        break missingId;
      }

      id = R.id.dialogCardPanLabel;
      TextView dialogCardPanLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCardPanLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogCardPanBinding((ConstraintLayout) rootView, dialogCardPanDigits,
          dialogCardPanError, dialogCardPanLabel);
    }
    // The resource name makes the message readable; the raw int would not identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
