/*
 * Confirms and sends a prepaid airtime sale built from the amount, phone and company in the
 * launching intent. Before it posts the request on the event bus, it saves the sale locally as an
 * Operacion. Whichever reply event arrives then updates both the screen and that stored record.
 * Replies are received while the activity is resumed, because it registers on the bus in onResume
 * and unregisters in onPause. The accept button does two jobs depending on transaccionAprobada:
 * the first press sends the sale, and once a reply has been handled it opens the operations list
 * instead.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.UUID;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.model.tiempoAire.Compania;
import mx.welrivex.scorpion.model.tiempoAire.Monto;
import mx.welrivex.scorpion.model.tiempoAire.Operacion;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAERequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaSaldoTAEResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ConfirmacionTiempoAireActivity extends SmartActivity {

    private boolean tablet;
    private Monto monto;
    private String telefono;
    private Compania compania;
    /**
     * Starts false in configurarVista. It is set true by the approved, denied and no-response
     * handlers, so it means "a reply was handled and the button now continues", not that the sale
     * was approved. rechazarOperacion sets it back to false.
     */
    private Boolean transaccionAprobada;

    ScrollView scrollView;

    TextView telefonoLabel;
    TextView montoLabel;
    SimpleDraweeView companiaImageView;
    View transaccionView;
    ImageView statusImageView;
    TextView statusLabel;
    TextView aprobacionLabel;
    TextView numeroAprobacionLabel;
    Button aceptarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the current orientation before the activity is created, so a rotation does not
        // recreate it mid-sale and reset the state that configurarVista sets up.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmacion_tiempo_aire);

        scrollView = findViewById(R.id.scrollView);
        telefonoLabel = findViewById(R.id.telefonoLabel);
        montoLabel = findViewById(R.id.montoLabel);
        companiaImageView = findViewById(R.id.companiaImageView);
        transaccionView = findViewById(R.id.transaccionView);
        statusImageView = findViewById(R.id.statusImageView);
        statusLabel = findViewById(R.id.statusLabel);
        aprobacionLabel = findViewById(R.id.aprobacionLabel);
        numeroAprobacionLabel = findViewById(R.id.numeroAprobacionLabel);
        aceptarButton = findViewById(R.id.aceptarButton);
        aceptarButton.setOnClickListener(v -> onAceptarButtonClick());

        // monto, compania and telefono are dereferenced in configurarVista and in the sale, so a
        // launch without any of these extras fails with a NullPointerException.
        monto = getIntent().getParcelableExtra("monto");
        compania = getIntent().getParcelableExtra("compania");
        telefono = getIntent().getStringExtra("telefono");
        tablet = getIntent().getBooleanExtra("tablet", false);

        // Must run after the views are looked up and the extras are read, because it fills those
        // views from those values.
        configurarVista();

    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onCreateView");
        busProvider.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        busProvider.unregister(this);
    }

    public void onAceptarButtonClick() {
        // transaccionAprobada is a boxed Boolean that is unboxed here. It is assigned in
        // configurarVista before any click can happen.
        if (!transaccionAprobada) {
            // Disabling the button stops a second tap from posting a second sale while the first
            // is pending. The reply handlers re-enable it.
            aceptarButton.setEnabled(false);
            // The amount is sent as whole cents. For example, 50.0 becomes "5000", and 19.99 gives
            // 1998.99…, which Math.round turns into "1999".
            String amount = Integer.toString(Math.round(monto.monto * 100f));
            // The phone and company id are joined with a pipe, for example the phone followed by
            // "|" and compania.id.
            String telCia = telefono.concat("|").concat(compania.id);
            // A UUID without hyphens is 32 hex characters, and the first 29 are kept. This value
            // is the key the reply handlers use to find the stored record.
            String refClientNum = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 29);
            VentaSaldoTAERequestEvent request = new VentaSaldoTAERequestEvent("", amount, telCia, refClientNum);

            // The record is saved before the request is posted. This means a reply's
            // findByRefClientNum lookup can find it, and it exists even if no reply ever comes. It
            // starts as not successful and with no code.
            Operacion operacion = new Operacion();
            operacion.monto = monto.monto;
            operacion.telefono = telefono;
            operacion.compania = compania.nombre;
            operacion.fecha = new Date();
            operacion.exitosa = false;
            operacion.codigo = null;
            operacion.refClientNum = refClientNum;
            operacion.save();

            busProvider.post(request);
            mostrarProgressDialog("Realizando transaccción...");
        } else {
            // Reached after a reply has been handled. Finishing the activity means Back does not
            // return to a sale that has already been sent.
            Intent intent = new Intent(this, OperacionesTiempoAireActivity.class);
            intent.putExtra("tablet", tablet);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Approved reply: shows the approval number refSPNum and marks the matching record successful
     * and confirmed. If no record matches the echoed refClientNum, the screen still updates but
     * nothing is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onventaTAEResponse(VentaSaldoTAEResponseEvent event) {
        ocultarProgressDialog();
        transaccionView.setVisibility(View.VISIBLE);
        numeroAprobacionLabel.setText(event.wsMessage.message.refSPNum);
        aceptarButton.setEnabled(true);
        aceptarButton.setText("Continuar");
        transaccionAprobada = true;
        Operacion operacion = Operacion.findByRefClientNum(event.wsMessage.message.refClientNum);
        if (operacion != null) {
            operacion.codigo = event.wsMessage.message.refSPNum;
            operacion.exitosa = true;
            operacion.confirmada = true;
            operacion.save();
        }
    }

    /**
     * Denied reply: shows the failure icon, hides the approval fields and stores the record as
     * confirmed but unsuccessful. The server's header message is shown in a dialog, and the button
     * now continues instead of retrying.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRespuestaDenegadaResponseEvent(RespuestaDenegadaResponseEvent event) {
        Timber.d("Venta no exitosa");
        ocultarProgressDialog();
        statusImageView.setImageResource(R.drawable.x_off);
        transaccionView.setVisibility(View.VISIBLE);
        numeroAprobacionLabel.setVisibility(View.GONE);
        statusLabel.setVisibility(View.GONE);
        aprobacionLabel.setVisibility(View.GONE);
        aceptarButton.setText("Continuar");
        aceptarButton.setEnabled(true);
        transaccionAprobada = true;
        Operacion operacion = Operacion.findByRefClientNum(event.wsMessage.message.refClientNum);
        if (operacion != null) {
            operacion.codigo = event.wsMessage.message.refSPNum;
            operacion.exitosa = false;
            operacion.confirmada = true;
            operacion.save();
        }

        new AlertDialog.Builder(this).setTitle("Error").setMessage(event.wsMessage.header.respMessage).setIcon(R.drawable.ic_error_outline).show();
    }

    /**
     * Unknown code: the record is updated through rechazarOperacion and the screen closes straight
     * away to the operations list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoResponse(CodigoDesconocidoResponseEvent event) {
        String message = String.format("Código desconocido: %s (%s)", event.mensaje, event.codigo);
        Toast.makeText(this, message,Toast.LENGTH_LONG).show();
        rechazarOperacion();
        Intent intent = new Intent(this, OperacionesTiempoAireActivity.class);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
        finish();
    }

    /**
     * Service unavailable: rechazarOperacion leaves the record unconfirmed, and the screen moves
     * on to the operations list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent event) {
        ocultarProgressDialog();
        Toast.makeText(this, "Servicio no disponible",Toast.LENGTH_LONG).show();
        aceptarButton.setText("Continuar");
        aceptarButton.setEnabled(true);
        rechazarOperacion();
        Intent intent = new Intent(this, OperacionesTiempoAireActivity.class);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
        finish();
    }

    /**
     * No response from the authorizer: the record is stored as confirmed and unsuccessful, and the
     * user stays here with the button switched to continue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSinRespuestaAutorizadorResponse(SinRespuestaAutorizadorResponseEvent event) {
        ocultarProgressDialog();
        new AlertDialog.Builder(this).setTitle("Error").setMessage("Sin respuesta del autorizador").setIcon(R.drawable.ic_error_outline).show();
        aceptarButton.setText("Continuar");
        aceptarButton.setEnabled(true);
        transaccionAprobada = true;
        Operacion operacion = Operacion.findByRefClientNum(event.wsMessage.message.refClientNum);
        if (operacion != null) {
            operacion.codigo = event.wsMessage.message.refSPNum;
            operacion.exitosa = false;
            operacion.confirmada = true;
            operacion.save();
        }
    }

    private void configurarVista() {
        setTitle("Confirmación");
        transaccionAprobada = false;
        transaccionView.setVisibility(View.GONE);
        telefonoLabel.setText(telefono);
        montoLabel.setText(Constants.CURRENCY_FORMAT.format(monto.monto));
        Uri uri = (new Uri.Builder()).scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(compania.imagenGrande)).build();
        companiaImageView.setImageURI(uri);
    }

    /**
     * Finds the record by apiSmart.lastRefClientNum instead of by a value in the reply, and stores
     * that same reference as the code. Setting confirmada to false keeps the record among the
     * unconfirmed ones that the operations screen re-queries.
     */
    private void rechazarOperacion() {
        transaccionAprobada = false;
        Operacion operacion = Operacion.findByRefClientNum(apiSmart.lastRefClientNum);
        if (operacion != null) {
            operacion.codigo = apiSmart.lastRefClientNum;
            operacion.exitosa = false;
            operacion.confirmada = false;
            operacion.save();
        }
    }
}
