/*
 * Shows the signed-in customer's profile in an editable form and sends the edits as an update
 * request over the event bus. onCreateView binds the fields, attaches focus and click listeners
 * and adds the RFC rules. Each onResume registers on the bus and rebuilds the local Cliente from
 * api.account, refilling every field. "Aceptar" validates, copies the text fields into that
 * Cliente and posts an ActualizacionRequestEvent. The response handlers close the progress dialog,
 * then either finish the activity or show the error message.
 */
package mx.welrivex.scorpion.activities.actualizarDatos;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.andreabaccega.formedittextvalidator.RegexpValidator;
import com.andreabaccega.widget.FormEditText;

import java.util.Calendar;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.api.events.ActualizacionRequestEvent;
import mx.welrivex.scorpion.api.events.ActualizacionResponseEvent;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActualizarDatosFragment extends BaseFragment {

    /**
     * Form fields, bound in onCreateView. They are used by listeners, validation and mapping, so
     * nothing may touch them before the view is created.
     */
    FormEditText nombreField;
    FormEditText fechaNacimientoField;
    FormEditText correoField;
    FormEditText telefono1Field;
    FormEditText telefono2Field;
    FormEditText rfcField;
    FormEditText razonSocialField;
    FormEditText direccion1Field;
    FormEditText direccion2Field;
    FormEditText ciudadField;
    FormEditText estadoField;
    FormEditText paisField;
    FormEditText codigoPostalField;

    /**
     * Container for the whole form; actualizarVista hides it when no session is open.
     */
    View formView;

    /**
     * Working copy built from api.account in mostrarDatos. It is null until the first resume with
     * an open session, and it is the object posted in the update request.
     */
    private Cliente cliente;

    /**
     * Calendar months are 0-based, as DatePickerDialog reports them, so they pass straight
     * through. The birth date is stored on cliente in SCORPION_DATE_FORMAT, then shown through
     * SIMPLE_DATE_FORMAT. mapToBean never touches it, so this listener is the only place the date
     * is set.
     */
    private DatePickerDialog.OnDateSetListener dateListener = (view, year, month, dayOfMonth) -> {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        cliente.fechaNacimiento = Constants.SCORPION_DATE_FORMAT.format(calendar.getTime());
        fechaNacimientoField.setText(Constants.SIMPLE_DATE_FORMAT.format(cliente.getFechaNacimiento()));
    };

    public static ActualizarDatosFragment newInstance(boolean tablet) {
        ActualizarDatosFragment fragment = new ActualizarDatosFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actualizar_datos, container, false);

        formView = rootView.findViewById(R.id.formView);
        nombreField = rootView.findViewById(R.id.nombreField);
        fechaNacimientoField = (FormEditText) rootView.findViewById(R.id.fechaNacimientoField);
        correoField = (FormEditText) rootView.findViewById(R.id.correoField);
        telefono1Field = (FormEditText) rootView.findViewById(R.id.telefono1Field);
        telefono2Field = (FormEditText) rootView.findViewById(R.id.telefono2Field);
        direccion1Field = (FormEditText) rootView.findViewById(R.id.direccion1Field);
        direccion2Field = (FormEditText) rootView.findViewById(R.id.direccion2Field);
        codigoPostalField = (FormEditText) rootView.findViewById(R.id.codigoPostalField);
        ciudadField = (FormEditText) rootView.findViewById(R.id.ciudadField);
        estadoField = (FormEditText) rootView.findViewById(R.id.estadoField);
        paisField = (FormEditText) rootView.findViewById(R.id.paisField);
        rfcField = (FormEditText) rootView.findViewById(R.id.rfcField);
        razonSocialField = (FormEditText) rootView.findViewById(R.id.razonSocialField);


        // Listeners need the fields to be bound already, so this call must follow the findViewById
        // block.
        setupListeners(rootView);

        configurarVista();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Response events reach this fragment only between this register and the unregister in
        // onPause.
        busProvider.register(this);
        // Runs on every resume, so fields are refilled from api.account each time the fragment
        // returns to the foreground.
        actualizarVista();
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    private void setupListeners(View rootView) {
        // One shared listener validates any field as soon as it loses focus.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            if (v instanceof EditText) {
                ActualizarDatosFragment.this.onFocusChange(((EditText) v), hasFocus);
            }
        };
        nombreField.setOnFocusChangeListener(focusChangeListener);
        fechaNacimientoField.setOnFocusChangeListener(focusChangeListener);
        correoField.setOnFocusChangeListener(focusChangeListener);
        telefono1Field.setOnFocusChangeListener(focusChangeListener);
        telefono2Field.setOnFocusChangeListener(focusChangeListener);
        direccion1Field.setOnFocusChangeListener(focusChangeListener);
        direccion2Field.setOnFocusChangeListener(focusChangeListener);
        codigoPostalField.setOnFocusChangeListener(focusChangeListener);
        ciudadField.setOnFocusChangeListener(focusChangeListener);
        estadoField.setOnFocusChangeListener(focusChangeListener);
        paisField.setOnFocusChangeListener(focusChangeListener);
        rfcField.setOnFocusChangeListener(focusChangeListener);
        razonSocialField.setOnFocusChangeListener(focusChangeListener);

        fechaNacimientoField.setOnClickListener(view -> onFechaNacimientoClick());

        rootView.findViewById(R.id.aceptarButton).setOnClickListener(view -> onAceptarButton());
    }

    void onFocusChange(EditText editText, boolean hasFocus) {
        // Only loss of focus triggers validation, so the error appears after the user leaves the
        // field, not while typing.
        if (!hasFocus && editText instanceof FormEditText) {
            ((FormEditText) editText).testValidity();
        }
    }

    void onFechaNacimientoClick() {
        showDatePickerDialog();
    }

    void onAceptarButton() {
        // Nothing is mapped or sent unless every field passes its validators.
        if (validateForm()) {
            mapToBean();
            mostrarProgressDialog("Actualizando");
            busProvider.post(new ActualizacionRequestEvent(cliente));
        }
    }

    /**
     * Success path: closes the progress dialog, posts a ClienteRequestEvent so the customer data
     * is fetched again, then finishes the hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActualizacionResponseEvent(ActualizacionResponseEvent event) {
        ocultarProgressDialog();
        hideKeyboard();
        UIUtil.showToast(getContext(), "Actualización Exitosa");
        busProvider.post(new ClienteRequestEvent());
        getActivity().finish();
    }

    /**
     * Failure path: closes the progress dialog and shows the error message. The form stays open so
     * the user can retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent event) {
        ocultarProgressDialog();
        new AlertDialog.Builder(getContext())
                .setTitle("Error")
                .setMessage(event.error.message)
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    /**
     * Copies the text fields into cliente. The birth date is excluded because dateListener already
     * stores it in its own format.
     */
    private void mapToBean() {
        cliente.nombre = nombreField.getText().toString();
        cliente.email = correoField.getText().toString();
        cliente.telefono1 = telefono1Field.getText().toString();
        cliente.telefono2 = telefono2Field.getText().toString();
        cliente.direccion = direccion1Field.getText().toString();
        cliente.direccion2 = direccion2Field.getText().toString();
        cliente.codigoPostal = codigoPostalField.getText().toString();
        cliente.ciudad = ciudadField.getText().toString();
        cliente.estado = estadoField.getText().toString();
        cliente.pais = paisField.getText().toString();
        cliente.rfc = rfcField.getText().toString();
        cliente.razonSocial = razonSocialField.getText().toString();
    }

    private boolean validateForm() {
        boolean error = false;
        // Order of this array sets which field gets focus first. Example: if correo and rfc both
        // fail, focus goes to correo.
        for (FormEditText editText : new FormEditText[] {nombreField, fechaNacimientoField, correoField, telefono1Field, telefono2Field, direccion1Field,
                direccion2Field, codigoPostalField, ciudadField, estadoField, paisField, rfcField, razonSocialField}) {
            // testValidity is evaluated before the error check, so every field runs its validators
            // and shows its error. Only the first failure requests focus.
            if (!editText.testValidity() && !error) {
                editText.requestFocus();
                error = true;
            }
        }
        return !error;
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the account's stored birth date when there is one, otherwise on
        // today's date.
        if (api.account.getFechaNacimiento() != null) {
            calendar.setTime(api.account.getFechaNacimiento());
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateListener, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    private void configurarVista() {
        // Agregar CAPS
        InputFilter[] currentFilters = rfcField.getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        newFilters[currentFilters.length] = new InputFilter.AllCaps();
        rfcField.setFilters(newFilters);

        // The pattern expects 3–4 letters, two digits, a month 01–12, a day 01–31 and three
        // letters or digits. Example: ABCD800115XY1 passes. Because of AllCaps, lowercase input is
        // uppercased before it is checked.
        rfcField.addValidator(new RegexpValidator("RFC Inválido", "[A-Z]{3,4}([0-9]{2})(0[1-9]|1[0-2])(0[1-9]|1[0-9]|2[0-9]|3[0-1])[A-Z\\d]{3}"));
    }

    private void actualizarVista() {
        // Without a session the form is hidden and cliente is not rebuilt.
        if (api.isSessionOpen()) {
            formView.setVisibility(View.VISIBLE);
            mostrarDatos();
        } else {
            formView.setVisibility(View.GONE);
        }
    }

    private void mostrarDatos() {
        // A fresh Cliente from api.account replaces any earlier copy, including a date picked but
        // not yet sent.
        cliente = new Cliente(api.account);
        nombreField.setText(cliente.nombre);
        // Any exception from formatting the birth date leaves the field empty instead of failing
        // the screen.
        try {
            fechaNacimientoField.setText(Constants.SIMPLE_DATE_FORMAT.format(cliente.getFechaNacimiento()));
        } catch (Exception ignore) {
            fechaNacimientoField.setText("");
        }
        correoField.setText(cliente.email);
        telefono1Field.setText(cliente.telefono1);
        telefono2Field.setText(cliente.telefono2);
        rfcField.setText(cliente.rfc);
        razonSocialField.setText(cliente.razonSocial);
        direccion1Field.setText(cliente.direccion);
        direccion2Field.setText(cliente.direccion2);
        ciudadField.setText(cliente.ciudad);
        estadoField.setText(cliente.estado);
        paisField.setText(cliente.pais);
        codigoPostalField.setText(cliente.codigoPostal);
    }
}
