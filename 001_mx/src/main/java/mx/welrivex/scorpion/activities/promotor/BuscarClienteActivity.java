/*
 * Looks up a customer and forwards them to one of three screens picked by the "siguiente" extra.
 * On create the activity registers on the bus and requests the branch list, which fills the
 * spinner and tracks the chosen branch. When the name field is empty, the number, typed or scanned
 * from a linear barcode, is posted as a FindClienteRequestEvent, and the found customer goes to
 * the next screen. Otherwise the name, branch and next-screen code go to ClientesActivity. The
 * activity stays registered from onCreate to onDestroy, so responses arriving while another screen
 * is on top are still handled.
 */
package mx.welrivex.scorpion.activities.promotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.promotor.infoSeguros.CapturaInfoSegurosActivity;
import mx.welrivex.scorpion.activities.tiras.TiraActivity;
import mx.welrivex.scorpion.api.events.FindClienteRequestEvent;
import mx.welrivex.scorpion.api.events.FindClienteResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.SucursalesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.SucursalesResponseEvent;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuscarClienteActivity extends BaseActivity {

    /**
     * Values of the "siguiente" extra, which actividadSiguiente dispatches on; SEGUROS is used
     * when the extra is missing.
     */
    public static final int SEGUROS = 0;
    public static final int PROMOCIONES = 1;
    public static final int PUNTOS = 2;

    ImageButton scanCodeButton;
    Button buscarClienteButton;

    EditText numeroClienteField, nombreClienteField;
    Spinner sucursalSpinner;

    private Sucursal sucursal;
    private Cliente cliente;
    private int actividadSiguiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buscar_cliente);
        // Registered before cargarDatos posts its request, so the branch response cannot arrive
        // before this subscriber exists.
        busProvider.register(this);

        scanCodeButton = (ImageButton) findViewById(R.id.scanCodeButton);
        buscarClienteButton = (Button) findViewById(R.id.buscarClienteButton);

        numeroClienteField = (EditText) findViewById(R.id.numeroClienteField);
        sucursalSpinner = (Spinner) findViewById(R.id.sucursalSpinner);
        nombreClienteField = (EditText) findViewById(R.id.nombreClienteField);

        actividadSiguiente = getIntent().getIntExtra("siguiente", SEGUROS);

        configurarVista();
        setupClickListeners();
        cargarDatos();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        busProvider.unregister(this);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent intent){

        // parseActivityResult returns null for results that are not from the scanner, and a
        // cancelled scan has null contents; both leave the field unchanged.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(request, result, intent);
        if (scanResult != null && scanResult.getContents() != null) {
            numeroClienteField.setText(scanResult.getContents());
        }

    }

    private void setupClickListeners(){

        scanCodeButton.setOnClickListener(v -> {
            onScanCodeButtonClick();
        });

        buscarClienteButton.setOnClickListener(v -> {
            onBuscarClienteButtonClick();
        });

    }

    public void onScanCodeButtonClick(){

        IntentIntegrator integrator = new IntentIntegrator(BuscarClienteActivity.this);

        // Limits the scanner to one-dimensional barcodes.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);

        integrator.setPrompt("Lea el código del cliente.");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(false);

        integrator.initiateScan();

    }

    public void onBuscarClienteButtonClick(){

        String nombreCliente = nombreClienteField.getText().toString();

        // A filled name takes priority and the number field is ignored; the name goes to
        // ClientesActivity instead of this screen's own lookup.
        if(TextUtils.isEmpty(nombreCliente)){

            mostrarProgressDialog("Buscando...");
            busProvider.post(new FindClienteRequestEvent(numeroClienteField.getText().toString()));

        }else{

            Intent intent = new Intent(this, ClientesActivity.class);

            intent.putExtra("nombre", nombreCliente);
            // Null when the branch list was empty or failed. Passing it as an extra requires
            // Sucursal to be Serializable or Parcelable.
            intent.putExtra("sucursal", sucursal);
            intent.putExtra("siguiente", actividadSiguiente);

            startActivity(intent);

        }

    }

    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onSucursalesResponseEvent( final SucursalesResponseEvent responseEvent ){

        ocultarProgressDialog();

        //Obtenemos los nombres de las sucursales
        List<String> nombreSucursales = new ArrayList<>();
        // Names are added in list order, so a spinner position indexes straight back into
        // responseEvent.sucursales.
        for( Sucursal sucursal : responseEvent.sucursales ){
            nombreSucursales.add(sucursal.getNombreCompleto());
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, nombreSucursales);

        sucursalSpinner.setAdapter(adapter);

        // The first branch is the default until the user picks one. An empty list leaves it null.
        sucursal = responseEvent.sucursales.isEmpty() ? null : responseEvent.sucursales.get(0);

        sucursalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener holds the final response, so position 2 selects the third branch of
                // that same list.
                sucursal = responseEvent.sucursales.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onFindClienteResposeEvent(FindClienteResponseEvent event){

        ocultarProgressDialog();

        // Stored for actividadSiguiente, which attaches or forwards it depending on the target
        // screen.
        cliente = event.cliente;

        //Con el cliente encontrado continuamos a la siguiente pantalla
        actividadSiguiente();

    }

    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onFailureResponseEvent( final FailureResponseEvent event ){

        // The dialog is hidden only for this screen's own requests; other failures on the bus
        // leave it as is.
        if(event.originalEvent instanceof FindClienteRequestEvent){

            ocultarProgressDialog();
            Toast.makeText(this, "No se encontró cliente.", Toast.LENGTH_SHORT).show();

        }else if(event.originalEvent instanceof SucursalesRequestEvent){

            ocultarProgressDialog();
            Toast.makeText(this, "No se encontraron sucursales.", Toast.LENGTH_SHORT).show();

        }

    }

    private void configurarVista(){
        setTitle("Buscar Cliente");
    }

    private void actividadSiguiente(){

        // The SEGUROS branch copies the branch into the customer and finishes this screen; the
        // other two keep it on the back stack for another search.
        if(actividadSiguiente == SEGUROS){

            cliente.sucursal = sucursal;
            Intent intent = new Intent(this, CapturaInfoSegurosActivity.class);
            intent.putExtra("cliente", cliente);
            startActivity(intent);
            finish();

        }else if(actividadSiguiente == PROMOCIONES){
            Intent intent = new Intent(this, TiraActivity.class);
            intent.putExtra("cliente", cliente);
            // Only the branch number is sent, or null when no branch is known.
            intent.putExtra("sucursal", sucursal != null ? sucursal.numero : null);
            startActivity(intent);
        }
        else if(actividadSiguiente == PUNTOS){
            // The points screen receives the customer without any branch.
            Intent intent = new Intent(this, PuntosLealtadActivity.class);
            intent.putExtra("cliente", cliente);
            startActivity(intent);
        }

    }

    private void cargarDatos(){

        // The dialog is hidden by the branches response or its failure.
        mostrarProgressDialog("Cargando sucursales");
        busProvider.post(new SucursalesRequestEvent());

    }

}
