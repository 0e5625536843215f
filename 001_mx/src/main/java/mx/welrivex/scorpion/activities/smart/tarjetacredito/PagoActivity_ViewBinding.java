/*
 * Binds a PagoActivity's twelve FancyButton fields, a valorTextView, a descriptionEditText, an
 * aceptarButton click handler and an int color from R.color.blanco. Only aceptarButton gets a
 * listener here, which calls onAceptarButtonClick. The FancyButton fields are only looked up, so
 * any behaviour they have must be set up by the activity. unbind nulls all fourteen view fields,
 * detaches the accept listener and throws if it is called a second time.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.fancybutton.FancyButton;

public class PagoActivity_ViewBinding implements Unbinder {
  private PagoActivity target;

  private View aceptarButtonView;

  public PagoActivity_ViewBinding(final PagoActivity target, View source) {
    this.target = target;

    View view;
    // FancyButton comes from the app's util package; each typed lookup throws if its id belongs to
    // a different widget class.
    target.borrarButton = Utils.findRequiredViewAsType(source, R.id.borrarButton, "field 'borrarButton'", FancyButton.class);
    target.ceroButton = Utils.findRequiredViewAsType(source, R.id.ceroButton, "field 'ceroButton'", FancyButton.class);
    target.dobleCeroButton = Utils.findRequiredViewAsType(source, R.id.dobleCeroButton, "field 'dobleCeroButton'", FancyButton.class);
    target.unoButton = Utils.findRequiredViewAsType(source, R.id.unoButton, "field 'unoButton'", FancyButton.class);
    target.dosButton = Utils.findRequiredViewAsType(source, R.id.dosButton, "field 'dosButton'", FancyButton.class);
    target.tresButton = Utils.findRequiredViewAsType(source, R.id.tresButton, "field 'tresButton'", FancyButton.class);
    target.cuatroButton = Utils.findRequiredViewAsType(source, R.id.cuatroButton, "field 'cuatroButton'", FancyButton.class);
    target.cincoButton = Utils.findRequiredViewAsType(source, R.id.cincoButton, "field 'cincoButton'", FancyButton.class);
    target.seisButton = Utils.findRequiredViewAsType(source, R.id.seisButton, "field 'seisButton'", FancyButton.class);
    target.sieteButton = Utils.findRequiredViewAsType(source, R.id.sieteButton, "field 'sieteButton'", FancyButton.class);
    target.ochoButton = Utils.findRequiredViewAsType(source, R.id.ochoButton, "field 'ochoButton'", FancyButton.class);
    target.nueveButton = Utils.findRequiredViewAsType(source, R.id.nueveButton, "field 'nueveButton'", FancyButton.class);
    target.valorTextView = Utils.findRequiredViewAsType(source, R.id.valorTextView, "field 'valorTextView'", TextView.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", EditText.class);
    // The accept button has no activity field, so this view reference is the only handle unbind
    // has on it.
    view = Utils.findRequiredView(source, R.id.aceptarButton, "method 'onAceptarButtonClick'");
    aceptarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAceptarButtonClick();
      }
    });
    // Unlike the other screens, which use the platform's white, this color comes from the app's
    // own resources; as an int it needs no clearing in unbind.
    target.colorBlanco = ContextCompat.getColor(source.getContext(), R.color.blanco);
  }

  @Override
  public void unbind() {
    PagoActivity target = this.target;
    // Copying target to a local, checking it, then nulling the field makes unbind single-use,
    // because a repeat call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borrarButton = null;
    target.ceroButton = null;
    target.dobleCeroButton = null;
    target.unoButton = null;
    target.dosButton = null;
    target.tresButton = null;
    target.cuatroButton = null;
    target.cincoButton = null;
    target.seisButton = null;
    target.sieteButton = null;
    target.ochoButton = null;
    target.nueveButton = null;
    target.valorTextView = null;
    target.descriptionEditText = null;

    aceptarButtonView.setOnClickListener(null);
    aceptarButtonView = null;
  }
}
