/*
 * Signs a customer up for promotions through three chained bus round trips. First the phone is
 * checked locally and an OTP is requested for it. Next, the six-digit code typed into a dialog is
 * validated. Finally, the registration with name, customer number, phone and selected company is
 * posted. Each response handler starts the next step, and a failed OTP validation reopens the code
 * dialog while other failures show an error dialog. The phone saved when the code is requested is
 * reused for validation and registration, so later edits to the field do not change them.
 */
package mx.welrivex.scorpion.activities.promotor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.MainActivity;
import mx.welrivex.scorpion.api.events.AfiliacionPromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.AfiliacionPromocionesResponseEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpPromotorRequestEvent;
import mx.welrivex.scorpion.api.events.EnviarOtpPromotorResponseEvent;
import mx.welrivex.scorpion.api.events.ValidarOtpRequestEvent;
import mx.welrivex.scorpion.api.events.ValidarOtpResponseEvent;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfiliacionPromocionesActivity extends BaseActivity {

    private TextInputEditText inputNombre, inputCte, inputTelefono, inputTelefono2;
    private Spinner spinnerEmpresas;
    private Button buttonSolicitarCodigo;
    private Context mContext;
    /**
     * Captured once the phone passes the checks in solicitarCodigo, and read by validarCodigoOtp
     * and enviarRegistro.
     */
    private String telefono;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afiliacion_promociones);
        // The activity itself serves as the context for toasts, the inflater and dialogs.
        mContext = this;
        setUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    private void setUI(){
        setTitle("Afiliación a promociones");
        inputNombre = findViewById(R.id.inputNombre);
        inputCte = findViewById(R.id.inputCte);
        inputTelefono = findViewById(R.id.inputTelefono);
        inputTelefono2 = findViewById(R.id.inputTelefono2);
        spinnerEmpresas = findViewById(R.id.spinnerEmpresas);
        buttonSolicitarCodigo = findViewById(R.id.buttonSolicitarCodigo);

        buttonSolicitarCodigo.setOnClickListener(view -> {
            solicitarCodigo();
        });

    }

    private void solicitarCodigo(){
        // Checks run in order: blank after trimming, exactly 10 characters untrimmed, then equal
        // to the confirmation field. For example, " 5512345678" with a leading space has 11
        // characters and is rejected by the length check.
        if(inputTelefono.getText().toString().trim().isEmpty()){
            UIUtil.showToast(mContext, "Ingresa el telefono celular");
            return;
        }
        if(inputTelefono.getText().toString().length() != 10){
            UIUtil.showToast(mContext, "Ingresa los 10 dígitos del teléfono celular");
            return;
        }

        if(!inputTelefono.getText().toString().equals(inputTelefono2.getText().toString())){
            UIUtil.showToast(mContext, "Los números telefónicos no coinciden");
            return;
        }

        telefono = inputTelefono.getText().toString();

        // Hidden by the OTP response or by onFailureResponseEvent.
        mostrarProgressDialog("Generando código de verificación");

        busProvider.post(new EnviarOtpPromotorRequestEvent(inputTelefono.getText().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(EnviarOtpPromotorResponseEvent event){
        ocultarProgressDialog();

        // Not cancellable, so the user must press accept, which opens the code entry dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.codigo_enviado)
                .setMessage(event.response)
                .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                    showInputCodigoVerificacion();
                })
                .setCancelable(false)
                .show();
    }

    private void showInputCodigoVerificacion(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the dialog supplies the container through setView.
        View view = inflater.inflate(R.layout.view_ingreso_codigo_otp_promotor, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);

        TextInputEditText inputCodigo = view.findViewById(R.id.inputCodigoOtp);
        Button buttonVerificar = view.findViewById(R.id.buttonVerificarCodigoOtp);
        Button buttonCancelar = view.findViewById(R.id.buttonCancelar);

        AlertDialog dialog = builder.create();
        // Only the Cancelar button closes the dialog without verifying, since back and outside
        // taps are disabled.
        dialog.setCancelable(false);
        dialog.show();

        buttonCancelar.setOnClickListener(v -> {
            dialog.dismiss();
        });

        buttonVerificar.setOnClickListener(view1 -> {
            String codigo = inputCodigo.getText().toString();
            // Only the length is checked here; the server judges the code itself through
            // ValidarOtpRequestEvent. For example, "12345" shows a toast and keeps the dialog
            // open.
            if(codigo.length() != 6){
                UIUtil.showToast(mContext, "Código de verificación incorrecto, vuelve a ingresarlo");
                return;
            } else {
                dialog.dismiss();
                validarCodigoOtp(codigo, telefono);
            }
        });
    }

    private void validarCodigoOtp(String codigo, String telefono) {
        mostrarProgressDialog(getString(R.string.procesando_registro));
        busProvider.post(new ValidarOtpRequestEvent(codigo, telefono));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ValidarOtpResponseEvent event){
        // No dialog is hidden here. enviarRegistro shows one with the same message, which the
        // affiliation response or the failure handler hides.
        enviarRegistro();
    }

    private void enviarRegistro(){
        String nombre = inputNombre.getText().toString();
        String cte = inputCte.getText().toString();
        // The cast requires the spinner to hold String items. With no selection, getSelectedItem
        // returns null and that null is sent.
        String empresa = (String) spinnerEmpresas.getSelectedItem();

        mostrarProgressDialog(getString(R.string.procesando_registro));
        busProvider.post(new AfiliacionPromocionesRequestEvent(nombre, cte, telefono, empresa));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(AfiliacionPromocionesResponseEvent event){
        ocultarProgressDialog();

        new AlertDialog.Builder(this)
                .setTitle("Afiliación completada")
                .setMessage(event.msg)
                .setCancelable(false)
                .setPositiveButton(R.string.aceptar, ((dialog, which) -> {
                    lanzarMainActivity();
                }))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent event){
        // Hidden for every failure on the bus, whichever request it came from.
        ocultarProgressDialog();

        if(event.originalEvent instanceof EnviarOtpPromotorRequestEvent){

            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(event.error.message)
                    .setIcon(R.drawable.ic_error_outline)
                    .show();

        } else if(event.originalEvent instanceof ValidarOtpRequestEvent){
            // A rejected code reopens the input dialog, so the user retries without requesting a
            // new code.
            UIUtil.showToast(mContext, "Código incorrecto, vuelve a ingresarlo");
            showInputCodigoVerificacion();
        } else {
            // Registration failures and any other failure land here with the server's message.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(event.error.message)
                    .setIcon(R.drawable.ic_error_outline)
                    .show();
        }
    }

    private void lanzarMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity in the task, and finish
        // removes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
