/*
 * Every resume reloads all stored operations with findAll and sets a new GenericAdapter. Row
 * styling depends on position, and the item callback offers a receipt resend only for successful
 * operations. Cancelling stores the chosen operation in operacionSelecciondada. The bus
 * subscribers that report success then mark that stored operation CANCELADA, save it and refresh
 * the list. The error subscribers only hide the progress dialog and show an alert, leaving the
 * operation's state unchanged. All subscribers receive events only between onResume and onPause.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.holders.tarjetaCredito.OperacionTarjetaCreditoHolder;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.scorpion.smart.api.events.CancelacionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CancelacionResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.scorpion.solvivik.model.AbstractResponse;
import mx.welrivex.scorpion.solvivik.model.ErrorService;
import mx.welrivex.scorpion.solvivik.model.SolviVikErrorResponse;
import mx.welrivex.scorpion.solvivik.model.SolviVikReversalResponse;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.ZalvonexUtil;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.gui.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Lists the stored card operations. Successful ones offer a receipt resend, and cancellation goes
 * either to the SolviVik REST service or to the bus, depending on device type.
 */
public class OperacionesTarjetaActivity extends BaseActivity {
    private GenericAdapter<OperacionTarjetaCredito, OperacionTarjetaCreditoHolder> adapter;
    ListView listView;
    private EmptyViewContainer emptyViewContainer;
    private boolean tablet;
    /**
     * Holds the activity so the dialog built inside the adapter lambda has a context.
     */
    private Context context;
    int colorBlanco;
    private List<OperacionTarjetaCredito> operaciones;
    /**
     * Response events do not carry the operation, so this field tells the success handlers which
     * operation to update. It stays set until the next cancellation.
     */
    private OperacionTarjetaCredito operacionSelecciondada;

    /**
     * Filled, together with solviVikRestService, by the component's inject(this) call in onCreate,
     * before any use.
     */
    @Inject
    ZalvonexUtil zalvonexUtil;
    @Inject
    SolviVikRestService solviVikRestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_view);
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        listView = (ListView) findViewById(R.id.list_view);
        colorBlanco = getResources().getColor(android.R.color.white);
        context = this;
        configurarVista();
    }

    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);
        // Reloading on every resume means operations changed by other screens show up each time
        // the list returns to the front.
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }


    private void configurarVista() {
        setTitle("Operaciones");
        View emptyView = findViewById(android.R.id.empty);
        // Without the empty view the container stays null, and cargarDatos calls setLoading on it.
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("No hay operaciones");
            emptyViewContainer.setSubtitle("Por el momento no hay operaciones registradas.");
            emptyViewContainer.setMostrarAvisoLogin(false);
            emptyViewContainer.setLoggedIn(true);
            listView.setEmptyView(emptyView);
        }
        listView.setDividerHeight(0);
    }

    private void cargarDatos() {
        emptyViewContainer.setLoading(true);
        operaciones = OperacionTarjetaCredito.findAll();

        adapter = new GenericAdapter<OperacionTarjetaCredito, OperacionTarjetaCreditoHolder>(this, operaciones, OperacionTarjetaCreditoHolder.class, R.layout.item_operacion_tc, (view, item) -> {
            OperacionTarjetaCredito operacion = (OperacionTarjetaCredito) item;
            // estado is stored as an enum ordinal, so reordering Estado constants would change how
            // saved rows are read. Any other state gets no dialog.
            if(operacion!=null && operacion.estado==OperacionTarjetaCredito.Estado.EXITOSA.ordinal()){
                // Shows the authorization when present, otherwise the code. For example,
                // autorizacion "123456" gives "Autorización 123456".
                String title = operacion.autorizacion!=null? String.format("Autorización %s", operacion.autorizacion) :  String.format("Cod %s", operacion.codigo);
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setItems(new String[]{"Reenviar comprobante por correo", "Regresar"}, (dialog, which) -> {
                            // Index 0 is the resend entry. Any other index, including "Regresar",
                            // only dismisses the dialog.
                            switch (which) {
                                case 0:
                                    zalvonexUtil.showEnviarComprobantePorEmail(OperacionesTarjetaActivity.this, (OperacionTarjetaCredito)item);
                                    dialog.dismiss();
                                    break;
                                default:
                                    dialog.dismiss();
                            }
                        })
                        .show();
            }
        }) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                View innerView = view.findViewById(R.id.innerView);
                ViewGroup.MarginLayoutParams innerViewLayoutParams = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();

                // Each branch sets both margins and the background, because a recycled row view
                // keeps the previous row's settings. The first row gets an 8 top margin with
                // rounded top corners, the last row a 10 bottom margin with rounded bottom
                // corners. With a single item, position 0 takes the first branch, so only the top
                // corners are rounded.
                if (position == 0) {
                    innerViewLayoutParams.topMargin = UIUtil.toPx(OperacionesTarjetaActivity.this, 8);
                    innerViewLayoutParams.bottomMargin = UIUtil.toPx(OperacionesTarjetaActivity.this, 0);
                    innerView.setBackgroundResource(R.drawable.rounded_white_top_corners);
                } else if (position == getCount() - 1) {
                    innerViewLayoutParams.topMargin = UIUtil.toPx(OperacionesTarjetaActivity.this, 0);
                    innerViewLayoutParams.bottomMargin = UIUtil.toPx(OperacionesTarjetaActivity.this, 10);
                    innerView.setBackgroundResource(R.drawable.rounded_white_bottom_corners);

                } else {
                    innerViewLayoutParams.topMargin = UIUtil.toPx(OperacionesTarjetaActivity.this, 0);
                    innerViewLayoutParams.bottomMargin = UIUtil.toPx(OperacionesTarjetaActivity.this, 0);
                    innerView.setBackgroundResource(R.drawable.white_background);
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
        emptyViewContainer.setLoading(false);
    }

    private void cancelarOperacion(OperacionTarjetaCredito operacionTarjeta) {
        // guarda una referencia para ser usados en los eventos
        operacionSelecciondada = operacionTarjeta;
        // The stored devicetType picks the path. SR_PAGO goes to the SolviVik REST reversal, and
        // every other type goes through a bus CancelacionRequestEvent.
        SmartDeviceType smartDeviceType = SmartDeviceType.getDeviceType(operacionTarjeta.devicetType);
        if (SmartDeviceType.SR_PAGO.equals(smartDeviceType)) {

            // The screen is kept on while the SolviVik reversal is in progress.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mostrarProgressDialog("Cancelando...");

            // Only an exception thrown by the call itself is handled here: the progress dialog is
            // hidden, the error is logged and a long toast is shown.
            try {
                solviVikRestService.reversalOperation(operacionTarjeta.refSPNum);
            } catch (Exception e) {
                e.printStackTrace();
                ocultarProgressDialog();
                Timber.d("Ocurrio un error al tratar de cancelar la operacion: %s", e.getMessage());
                Toast toast1 = Toast.makeText(getApplicationContext(),
                        "Ocurrio un error al tratar de cancelar la operacion", Toast.LENGTH_LONG);
                toast1.show();
            }

        } else {
            CancelacionRequestEvent requestEvent = new CancelacionRequestEvent("");
            requestEvent.monto = operacionTarjeta.monto;
            requestEvent.cuenta = operacionTarjeta.cuenta;
            requestEvent.referencia = operacionTarjeta.refSPNum;
            requestEvent.ksn = operacionTarjeta.ksn;
            requestEvent.encryptedTrack = operacionTarjeta.encryptedTrack;
            // The operation's refSPNum becomes the request's referencia, while its referencia
            // becomes refClientNum.
            requestEvent.refClientNum = operacionTarjeta.referencia;
            requestEvent.devicetType = smartDeviceType;
            // dataEmv is copied only when present, so otherwise the request keeps its own default.
            if (operacionTarjeta.dataEmv != null) {
                requestEvent.dataEmv = operacionTarjeta.dataEmv;
            }


            // The dialog is shown before posting, so a reply delivered during the post can hide
            // it.
            mostrarProgressDialog("Cancelando...");
            busProvider.post(requestEvent);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelacionResponse(CancelacionResponseEvent cancelacionResponseEvent) {
        Timber.d("Canelacion con exito");
        ocultarProgressDialog();
        // The state is saved as the CANCELADA ordinal, which matches the ordinal comparison in the
        // item callback. notifyDataSetChanged then redraws the rows.
        operacionSelecciondada.estado = OperacionTarjetaCredito.Estado.CANCELADA.ordinal();
        operacionSelecciondada.save();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent event) {
        ocultarProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Servicio no disponible")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoEvent(CodigoDesconocidoResponseEvent event) {
        ocultarProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Código desconocido")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRespuestaDenegadaEvent(RespuestaDenegadaResponseEvent event) {
        ocultarProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Respuesta denegada")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSinRespuestaAutorizadorEvent(SinRespuestaAutorizadorResponseEvent event) {
        ocultarProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Sin respuesta")
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikReversalResponse(SolviVikReversalResponse response) {
        Timber.d("Cancelacion de Txn SolviVik con exito");
        ocultarProgressDialog();
        // The same update as onCancelacionResponse, for the SolviVik path.
        operacionSelecciondada.estado = OperacionTarjetaCredito.Estado.CANCELADA.ordinal();
        operacionSelecciondada.save();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikErrorResponse(SolviVikErrorResponse response) {
        ocultarProgressDialog();

        String msgError = "Error cancelando Txn SolviVik: ";
        AbstractResponse.Error error = response.getError();
        // Without an error object, the alert shows only the prefix text.
        if (error != null) {
            msgError += response.getError().getMessage();
            Timber.d("Error: %s", response);
            Timber.d("Code: %s", response.getError().getCode());
            Timber.d("Message: %s", response.getError().getMessage());
            Timber.d("Description: %s", response.getError().getDescription());
        }
        Timber.d(msgError);


        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(msgError)
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSolviVikErrorService(ErrorService service) {
        ocultarProgressDialog();

        String msgError = "Error al invocar servicio SolviVik: ";
        // Without a message, the alert shows only the prefix text.
        if (service.getMessage() != null) {
            msgError += service.getMessage();
            Timber.d("Error: %s", service);
            Timber.d("Message: %s", service.getMessage());
        }
        Timber.d(msgError);

        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(msgError)
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }
}
