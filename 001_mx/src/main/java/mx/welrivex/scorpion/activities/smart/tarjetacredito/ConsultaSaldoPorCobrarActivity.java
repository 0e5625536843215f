/*
 * Shows the total of the balances still to be collected. onResume registers with the bus and,
 * while respuestaPendiente is true, posts a ConsultaSaldoPorCobrarRequestEvent behind a progress
 * dialog. Each of the four main-thread subscribers clears that flag and hides the dialog. On
 * success the amounts are summed into the labels; otherwise an error alert is shown. onPause
 * unregisters, so the query and its replies are tied to the resumed period.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;
import java.util.List;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoPorCobrarRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ConsultaSaldoPorCobrarResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.smart.model.BolsaSaldo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ConsultaSaldoPorCobrarActivity extends SmartActivity {
    TextView montoLabel;
    TextView fechaLabel;
    private boolean tablet;
    /**
     * Starts true so the first onResume sends the query. Each reply handler sets it false, after
     * which later resumes send nothing. If the screen pauses before any reply, the next resume
     * sends the query again.
     */
    private boolean respuestaPendiente = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_saldo);
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        montoLabel = (TextView) findViewById(R.id.montoLabel);
        fechaLabel = (TextView) findViewById(R.id.fechaLabel);
        configurarVista();
        // The request is posted in onResume after the subscriber registers, and again on later
        // resumes until a reply is handled.
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onCreateView");
        // Registration comes before cargarDatos posts, so a reply delivered during the post itself
        // still finds this activity subscribed.
        busProvider.register(this);
        if (respuestaPendiente) {
            cargarDatos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // While unregistered, non-sticky replies posted during the pause are not delivered here,
        // and respuestaPendiente stays true.
        busProvider.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultaResponse(ConsultaSaldoPorCobrarResponseEvent consultaResponse) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        configurarVista(consultaResponse.bolsasSaldo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoResponse(CodigoDesconocidoResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        // For example, mensaje "Rechazo" with codigo 12 gives "Código desconocido: Rechazo (12)".
        String message = "Código desconocido: " + event.mensaje + " (" + event.codigo + ")" ;
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Servicio no disponible")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSinRespuestaAutorizadorResponse(SinRespuestaAutorizadorResponseEvent event) {
        respuestaPendiente = false;
        ocultarProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Sin respuesta del autorizador")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    private void configurarVista() {
        setTitle("Consulta de Saldo");
    }

    private void configurarVista(List<BolsaSaldo> bolsasSaldo) {
        // Sums every bag's saldo. For example, bags of 100.5 and 49.5 give 150.0. An empty list
        // leaves 0.0, which is still formatted and shown.
        Double saldoTotal = 0.0;
        for(BolsaSaldo bs : bolsasSaldo ){
            saldoTotal = saldoTotal + bs.saldo;
        }
        // The date comes from the device clock at the moment the reply is handled, not from the
        // response.
        fechaLabel.setText(Constants.FULL_DATE_FORMAT.format(new Date()));
        montoLabel.setText(Constants.CURRENCY_FORMAT.format(saldoTotal));
    }

    private void cargarDatos() {
        ConsultaSaldoPorCobrarRequestEvent requestEvent = new ConsultaSaldoPorCobrarRequestEvent("");
        // The dialog is shown before posting, so a main-thread reply delivered during post has a
        // dialog to hide.
        mostrarProgressDialog("Espere...");
        busProvider.post(requestEvent);
    }
}
