/*
 * Collects a signature, an e-mail and a name for one stored card operation, then sends them as a
 * ticket request. The operation is looked up by the "referencia" intent extra, and the activity
 * closes at once if the extra or the operation is missing. Back and home are blocked with a toast,
 * so saving valid data is the way out. Saving validates the fields and posts a TicketRequestEvent
 * with the signature as Base64 PNG. It then returns RESULT_OK and finishes.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.api.events.TicketRequestEvent;
import mx.welrivex.scorpion.api.events.TicketResponseEvent;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;

import org.greenrobot.eventbus.Subscribe;

import android.content.pm.ActivityInfo;

public class FirmaActivity extends SmartActivity {
    OperacionTarjetaCredito operacionTarjeta;
    EditText correoEditText;
    EditText nombreEditText;
    Button saveButton;
    Button clearButton;
    private boolean tablet;
    SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        String referencia = getIntent().getStringExtra("referencia");
        if (referencia == null) {
            // Returning right after finish() skips injection and view setup. Android then goes to
            // onDestroy without calling onResume, so the bus is never touched.
            finish();
            return;
        }
        operacionTarjeta = OperacionTarjetaCredito.findByReferencia(referencia);
        if (operacionTarjeta == null) {
            finish();
            return;
        }
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        correoEditText = (EditText) findViewById(R.id.correoEditText);
        nombreEditText = (EditText) findViewById(R.id.nombreEditText);
        saveButton = (Button) findViewById(R.id.save_button);
        clearButton = (Button) findViewById(R.id.clear_button);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);

        clearButton.setOnClickListener(view -> onClearSignature());
        saveButton.setOnClickListener(view -> onSaveSignature());
        configurarVista();
    }

    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is not called for home, so up navigation never happens from this screen.
        if (item.getItemId() == android.R.id.home) {
            Toast.makeText(this, "Por favor complete todos los datos", Toast.LENGTH_SHORT).show();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Por favor complete todos los datos", Toast.LENGTH_SHORT).show();
    }

    public void onClearSignature() {
        signaturePad.clear();
    }

    public void onSaveSignature() {
        if (validarDatos()) {
            // Enviar firma, correo y nombre
            enviarTicket();
            // The activity finishes right after posting and does not wait for a
            // TicketResponseEvent.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "Por favor complete todos los campos.", Toast.LENGTH_LONG).show();
        }

    }

    @Subscribe
    public void onTicketResponseEvent(TicketResponseEvent ticketResponseEvent) {
        finish();
    }

    private boolean validarDatos() {
        boolean firmaExiste = !signaturePad.isEmpty();
        // En caso de que sea unknown, el nombre no es obligatorio
        boolean nombreDefinido = operacionTarjeta.unknown || !TextUtils.isEmpty(nombreEditText.getText());
        boolean correoDefinido = !TextUtils.isEmpty(correoEditText.getText());

        return firmaExiste && nombreDefinido && correoDefinido;
    }

    private void configurarVista() {
        setTitle("Datos del cliente");
        // A known cardholder name is prefilled and locked, so validation sees a non-empty name.
        if (operacionTarjeta.tarjetahabiente != null ) {
            nombreEditText.setText(operacionTarjeta.tarjetahabiente);
            nombreEditText.setEnabled(false);
        }
        signaturePad.setMinWidth(2);
        signaturePad.setMaxWidth(4);
        // The clear button follows the pad state: it is enabled once something is signed and
        // disabled after a clear.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                clearButton.setEnabled(false);
            }
        });

    }


    private String storableStringForImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value. Base64.DEFAULT wraps the output
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 95, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private void enviarTicket() {

        TicketRequestEvent requestEvent = new TicketRequestEvent();
        requestEvent.correo = correoEditText.getText().toString();
        requestEvent.nombre = nombreEditText.getText().toString();
        requestEvent.fecha = new Date().getTime();
        // Keeps the last four characters. For example, a 16-character cuenta gives substring(12,
        // 16). cuenta must hold at least four characters, or substring throws.
        requestEvent.ultimos4Digitos = operacionTarjeta.cuenta.substring(operacionTarjeta.cuenta.length() - 4, operacionTarjeta.cuenta.length());
        // tipoTarjeta fills marcaTarjeta and tipoOperacion fills tipoTarjeta. refSPNum fills
        // referencia.
        requestEvent.marcaTarjeta = operacionTarjeta.tipoTarjeta;
        requestEvent.tipoTarjeta = operacionTarjeta.tipoOperacion;
        requestEvent.monto = operacionTarjeta.monto.toString();
        requestEvent.referencia = operacionTarjeta.refSPNum;
        requestEvent.aut = operacionTarjeta.autorizacion;
        requestEvent.afiliacion = operacionTarjeta.afiliacion;
        requestEvent.vencimientoTarjeta = operacionTarjeta.cardExpDate;
        requestEvent.imagen = storableStringForImage(signaturePad.getSignatureBitmap());
        busProvider.post(requestEvent);
    }

}
