/*
 * Provides the abstract base for smart screens that share one options menu. Menu items dispatch to
 * subclass hooks for operations and balance, or to the shared password-change dialog and logout
 * here. getTipoSmart supplies the smart type sent with password-change and logout requests, so
 * every subclass must define it. A completed password change only shows a toast, and the user
 * stays on the current screen.
 */
package mx.welrivex.scorpion.activities.smart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.smart.api.events.CambioContraseniaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CambioContraseniaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SesionSmartLogoutRequestEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SmartCommonActivity extends SmartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown menu ids fall through to the superclass; each handled id returns true so that no
        // other handler processes it.
        int id = item.getItemId();
        if (id == R.id.operacionesItem) {
            this.lanzarOperaciones();
            return true;
        } else if (id == R.id.saldoItem) {
            this.lanzarSaldo();
            return true;
        } else if (id == R.id.contraseniaItem) {
            this.cambiarContrasenia();
            return true;
        } else if (id == R.id.cerrarSesionItem) {
            this.cerrarSesion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(CambioContraseniaResponseEvent event) {
        this.ocultarProgressDialog();
        this.hideKeyboard();
        Toast.makeText(this, "Se ha cambiado su contraseña.", Toast.LENGTH_SHORT).show();
    }

    protected abstract void lanzarSaldo();

    protected abstract void lanzarOperaciones();

    /**
     * Sent as the first argument of password-change and logout requests.
     */
    protected abstract String getTipoSmart();

    /**
     * Builds a three-field dialog (current, new, repeated). Unlike the login version, this one can
     * be closed with Cancelar and asks for the current password itself.
     */
    private void cambiarContrasenia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cambiar Contraseña");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        LinearLayout.LayoutParams contraseniaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        final EditText contraseniaField = new EditText(this);
        contraseniaField.setLayoutParams(contraseniaParams);
        contraseniaField.setHint("Contraseña Actual");
        contraseniaField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(contraseniaField);

        final EditText contraseniaNuevaField = new EditText(this);
        contraseniaNuevaField.setLayoutParams(contraseniaParams);
        contraseniaNuevaField.setHint("Nueva Contraseña");
        contraseniaNuevaField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(contraseniaNuevaField);

        final EditText repetirContraseniaField = new EditText(this);
        repetirContraseniaField.setLayoutParams(contraseniaParams);
        repetirContraseniaField.setHint("Repetir Contraseña");
        repetirContraseniaField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(repetirContraseniaField);

        builder.setView(layout);
        builder.setIcon(R.drawable.ic_key_black);
        // The positive listener is set to null here and replaced in onShow, so failed validation
        // leaves the dialog open. The negative button keeps its default behaviour and just closes
        // it.
        builder.setPositiveButton("Aceptar", null);
        builder.setNegativeButton("Cancelar", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(view -> {
                            String contrasenia = contraseniaField.getText().toString();
                            String contraseniaNueva = contraseniaNuevaField.getText().toString();
                            String repetirContrasenia = repetirContraseniaField.getText().toString();
                            // The checks run in order: the current password must not be empty,
                            // then the new one, then the new and repeated entries must match
                            // exactly.
                            if (contrasenia.isEmpty()) {
                                Toast.makeText(
                                        SmartCommonActivity.this,
                                        "Introduzca la contraseña actual",
                                        Toast.LENGTH_SHORT
                                ).show();
                            } else if (contraseniaNueva.isEmpty()) {
                                Toast.makeText(SmartCommonActivity.this,
                                        "La nueva contraseña es requerida",
                                        Toast.LENGTH_SHORT).show();
                            } else if (!contraseniaNueva.equals(repetirContrasenia)) {
                                Toast.makeText(SmartCommonActivity.this,
                                        "Las contraseñas no coinciden",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                alertDialog.dismiss();
                                SmartCommonActivity.this.mostrarProgressDialog("Espere...");
                                // The progress dialog opened just above is hidden by
                                // onResponseEvent when the change is confirmed.
                                busProvider.post(new CambioContraseniaRequestEvent(
                                        SmartCommonActivity.this.getTipoSmart(),
                                        contrasenia,
                                        contraseniaNueva
                                ));
                            }
                        });
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the logout request, then clears the local session and closes the screen at once
     * without waiting for a reply.
     */
    private void cerrarSesion() {
        // The username is read into the event before clearSession runs, so the request still
        // carries the name even if clearing resets it.
        this.busProvider.post(new SesionSmartLogoutRequestEvent(
                this.getTipoSmart(),
                this.apiSmart.username
        ));
        this.apiSmart.clearSession();
        this.finish();
    }
}
