/*
 * Binds a FirmaActivity's two text inputs, a SignaturePad from the gcacace signature-pad library,
 * and its save and clear buttons, whose clicks call onSaveSignature and onClearSignature. The
 * constructor throws on a missing id or a wrong widget type. unbind clears every bound field,
 * detaches both listeners, and throws on a second call.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import mx.welrivex.scorpion.R;

public class FirmaActivity_ViewBinding implements Unbinder {
  private FirmaActivity target;

  /**
   * Kept apart from target.saveButton so the listener can still be removed after that field is
   * nulled.
   */
  private View saveButtonView;

  private View clearButtonView;

  public FirmaActivity_ViewBinding(final FirmaActivity target, View source) {
    this.target = target;

    View view;
    target.correoEditText = Utils.findRequiredViewAsType(source, R.id.correoEditText, "field 'correoEditText'", EditText.class);
    target.nombreEditText = Utils.findRequiredViewAsType(source, R.id.nombreEditText, "field 'nombreEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onSaveSignature'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveSignature();
      }
    });
    // The local view variable is reused, so the previous button's view was saved to its own field
    // before this lookup.
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClearSignature'");
    target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", Button.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearSignature();
      }
    });
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
  }

  @Override
  public void unbind() {
    FirmaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correoEditText = null;
    target.nombreEditText = null;
    target.saveButton = null;
    target.clearButton = null;
    target.signaturePad = null;

    // Listeners are removed after the fields are nulled, which works only because the views are
    // read from these private fields and not from the activity.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
