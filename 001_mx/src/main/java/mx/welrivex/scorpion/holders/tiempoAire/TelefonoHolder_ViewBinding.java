/*
 * Finds two phone input fields, both of type FormEditText, in source and stores them in a
 * TelefonoHolder. unbind sets both back to null and throws if run again.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;

import mx.welrivex.scorpion.R;

public class TelefonoHolder_ViewBinding implements Unbinder {
  private TelefonoHolder target;

  public TelefonoHolder_ViewBinding(TelefonoHolder target, View source) {
    this.target = target;

    // Both lookups must succeed. A missing id, or a view that is not a FormEditText, stops
    // construction with IllegalStateException.
    target.telefonoEditText = Utils.findRequiredViewAsType(source, R.id.telefonoEditText, "field 'telefonoEditText'", FormEditText.class);
    target.telefono1EditText = Utils.findRequiredViewAsType(source, R.id.telefono1EditText, "field 'telefono1EditText'", FormEditText.class);
  }

  @Override
  public void unbind() {
    TelefonoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder can no longer reach either input view through its fields.
    target.telefonoEditText = null;
    target.telefono1EditText = null;
  }
}
