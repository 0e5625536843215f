/*
 * Requests the airtime balance over the event bus and shows it together with the current date. Any
 * of the four reply handlers clears respuestaPendiente, which stops the request being sent again
 * on later resumes.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ConsultaSaldoActivity extends SmartActivity {

    private boolean tablet;
    /**
     * Stays true until a reply is handled. If the activity pauses before a reply arrives, it has
     * unregistered and misses that reply, so the next onResume posts the request again.
     */
    private boolean respuestaPendiente = true;

    TextView fechaLabel;
    TextView montoLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_saldo);
        montoLabel = findViewById(R.id.montoLabel);
        fechaLabel = findViewById(R.id.fechaLabel);

        configurarVista();
        // The request is posted in onResume after the subscriber registers, and again on later
        // resumes until a reply is handled.
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onCreateView");
        busProvider.register(this);
        // The request is posted only after register, so the reply cannot arrive before this
        // activity subscribes.
        if (respuestaPendiente) {
            cargarDatos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        busProvider.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultaResponse(ConsultaSaldoResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        // The balance is read from subfield "42" in cents. For example, "12345" shows as 123.45. A
        // missing value makes parseDouble throw, and a non-numeric one does too; the exception is
        // swallowed and 0 is shown.
        String montoString = event.wsMessage.message.subCamposText.get("42");
        Double monto = 0d;
        try {
            monto = Double.parseDouble(montoString) / 100d;
        } catch (Exception ignored) {
        }
        configurarVista(monto);
    }

    /**
     * The error handlers show a message but never fill the date or amount labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoResponse(CodigoDesconocidoResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        String message = String.format("Código desconocido: %s (%s)", event.mensaje, event.codigo);
        Toast.makeText(this, message,Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        new AlertDialog.Builder(this).setTitle("Error").setMessage("Servicio no disponible").setIcon(R.drawable.ic_error_outline).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSinRespuestaAutorizadorResponse(SinRespuestaAutorizadorResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        new AlertDialog.Builder(this).setTitle("Error").setMessage("Sin respuesta del autorizador").setIcon(R.drawable.ic_error_outline).show();
    }

    private void configurarVista() {
        setTitle("Consulta de Saldo");
    }

    private void configurarVista(Double monto) {
        fechaLabel.setText(Constants.FULL_DATE_FORMAT.format(new Date()));
        montoLabel.setText(Constants.CURRENCY_FORMAT.format(monto));
    }

    private void cargarDatos() {
        // The progress dialog is shown before posting, and every reply handler hides it.
        ConsultaSaldoRequestEvent request = new ConsultaSaldoRequestEvent("");
        mostrarProgressDialog("Espere...");
        busProvider.post(request);
    }
}
