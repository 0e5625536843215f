/*
 * Wires ActualizarDatosFragment to its form layout: the constructor looks up each required view by
 * id, stores the typed views in the fragment's fields, and attaches listeners that call back into
 * the fragment. All thirteen FormEditText fields report focus changes to one shared handler,
 * target.onFocusChange, which gets the EditText that changed. The birth-date field also forwards
 * clicks, and the accept button forwards clicks without being stored in the fragment. unbind
 * reverses this: it clears the fragment's fields, then removes every listener, and it may run only
 * once per binding.
 */
package mx.welrivex.scorpion.activities.actualizarDatos;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;

import mx.welrivex.scorpion.R;

public class ActualizarDatosFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state is what marks the binding as
   * already cleared.
   */
  private ActualizarDatosFragment target;

  /**
   * These View fields exist only so unbind can reach the listeners again; formView gets no such
   * field because nothing is attached to it.
   */
  private View nombreFieldView;

  private View fechaNacimientoFieldView;

  private View correoFieldView;

  private View telefono1FieldView;

  private View telefono2FieldView;

  private View direccion1FieldView;

  private View direccion2FieldView;

  private View codigoPostalFieldView;

  private View ciudadFieldView;

  private View estadoFieldView;

  private View paisFieldView;

  private View rfcFieldView;

  private View razonSocialFieldView;

  private View aceptarButtonView;

  /**
   * target is final because every anonymous listener below captures it; each view therefore
   * references the fragment until unbind detaches the listener. A missing id or a wrong view type
   * makes the lookup or cast throw, naming the field and method from the description string.
   */
  public ActualizarDatosFragment_ViewBinding(final ActualizarDatosFragment target, View source) {
    this.target = target;

    View view;
    // formView is kept as a plain View with no listener, so unbind only has to null the fragment
    // field.
    target.formView = Utils.findRequiredView(source, R.id.formView, "field 'formView'");
    view = Utils.findRequiredView(source, R.id.nombreField, "field 'nombreField' and method 'onFocusChange'");
    target.nombreField = Utils.castView(view, R.id.nombreField, "field 'nombreField'", FormEditText.class);
    nombreFieldView = view;
    // The same shape repeats for every text field: find the view, cast it to FormEditText for the
    // fragment field, remember it, then forward focus changes. p1 is true when the field gains
    // focus and false when it loses it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // castParam turns the View that changed focus into an EditText, so one onFocusChange
        // method in the fragment can serve all fields by checking which one it received.
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    // This is the only text field with two listeners, a click handler and the shared focus
    // handler. unbind must therefore clear both of them on this view.
    view = Utils.findRequiredView(source, R.id.fechaNacimientoField, "field 'fechaNacimientoField', method 'onFechaNacimientoClick', and method 'onFocusChange'");
    target.fechaNacimientoField = Utils.castView(view, R.id.fechaNacimientoField, "field 'fechaNacimientoField'", FormEditText.class);
    fechaNacimientoFieldView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap opens the date handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFechaNacimientoClick();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.correoField, "field 'correoField' and method 'onFocusChange'");
    target.correoField = Utils.castView(view, R.id.correoField, "field 'correoField'", FormEditText.class);
    correoFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.telefono1Field, "field 'telefono1Field' and method 'onFocusChange'");
    target.telefono1Field = Utils.castView(view, R.id.telefono1Field, "field 'telefono1Field'", FormEditText.class);
    telefono1FieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.telefono2Field, "field 'telefono2Field' and method 'onFocusChange'");
    target.telefono2Field = Utils.castView(view, R.id.telefono2Field, "field 'telefono2Field'", FormEditText.class);
    telefono2FieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.direccion1Field, "field 'direccion1Field' and method 'onFocusChange'");
    target.direccion1Field = Utils.castView(view, R.id.direccion1Field, "field 'direccion1Field'", FormEditText.class);
    direccion1FieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.direccion2Field, "field 'direccion2Field' and method 'onFocusChange'");
    target.direccion2Field = Utils.castView(view, R.id.direccion2Field, "field 'direccion2Field'", FormEditText.class);
    direccion2FieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.codigoPostalField, "field 'codigoPostalField' and method 'onFocusChange'");
    target.codigoPostalField = Utils.castView(view, R.id.codigoPostalField, "field 'codigoPostalField'", FormEditText.class);
    codigoPostalFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ciudadField, "field 'ciudadField' and method 'onFocusChange'");
    target.ciudadField = Utils.castView(view, R.id.ciudadField, "field 'ciudadField'", FormEditText.class);
    ciudadFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.estadoField, "field 'estadoField' and method 'onFocusChange'");
    target.estadoField = Utils.castView(view, R.id.estadoField, "field 'estadoField'", FormEditText.class);
    estadoFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.paisField, "field 'paisField' and method 'onFocusChange'");
    target.paisField = Utils.castView(view, R.id.paisField, "field 'paisField'", FormEditText.class);
    paisFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rfcField, "field 'rfcField' and method 'onFocusChange'");
    target.rfcField = Utils.castView(view, R.id.rfcField, "field 'rfcField'", FormEditText.class);
    rfcFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.razonSocialField, "field 'razonSocialField' and method 'onFocusChange'");
    target.razonSocialField = Utils.castView(view, R.id.razonSocialField, "field 'razonSocialField'", FormEditText.class);
    razonSocialFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    // The accept button is looked up only to attach a click handler; the fragment has no field for
    // it, so unbind does not null anything in the fragment for it.
    view = Utils.findRequiredView(source, R.id.aceptarButton, "method 'onAceptarButton'");
    aceptarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAceptarButton();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the clearing below after the field is
    // nulled; a second call finds null and throws.
    ActualizarDatosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding the view tree after
    // unbind; code that reads them later gets null.
    target.formView = null;
    target.nombreField = null;
    target.fechaNacimientoField = null;
    target.correoField = null;
    target.telefono1Field = null;
    target.telefono2Field = null;
    target.direccion1Field = null;
    target.direccion2Field = null;
    target.codigoPostalField = null;
    target.ciudadField = null;
    target.estadoField = null;
    target.paisField = null;
    target.rfcField = null;
    target.razonSocialField = null;

    // Each listener is detached before its stored view is dropped, because the anonymous listeners
    // reference the fragment through target.
    nombreFieldView.setOnFocusChangeListener(null);
    nombreFieldView = null;
    fechaNacimientoFieldView.setOnClickListener(null);
    fechaNacimientoFieldView.setOnFocusChangeListener(null);
    fechaNacimientoFieldView = null;
    correoFieldView.setOnFocusChangeListener(null);
    correoFieldView = null;
    telefono1FieldView.setOnFocusChangeListener(null);
    telefono1FieldView = null;
    telefono2FieldView.setOnFocusChangeListener(null);
    telefono2FieldView = null;
    direccion1FieldView.setOnFocusChangeListener(null);
    direccion1FieldView = null;
    direccion2FieldView.setOnFocusChangeListener(null);
    direccion2FieldView = null;
    codigoPostalFieldView.setOnFocusChangeListener(null);
    codigoPostalFieldView = null;
    ciudadFieldView.setOnFocusChangeListener(null);
    ciudadFieldView = null;
    estadoFieldView.setOnFocusChangeListener(null);
    estadoFieldView = null;
    paisFieldView.setOnFocusChangeListener(null);
    paisFieldView = null;
    rfcFieldView.setOnFocusChangeListener(null);
    rfcFieldView = null;
    razonSocialFieldView.setOnFocusChangeListener(null);
    razonSocialFieldView = null;
    aceptarButtonView.setOnClickListener(null);
    aceptarButtonView = null;
  }
}
