/*
 * Lists the locally stored airtime operations. On each resume or reload, it re-queries the server
 * for each operation that findAllByNoConfirmadaHoy returns, posting one
 * UltimaTransaccionRequestEvent per record. transaccionesPorConfirmar counts the outstanding
 * queries. Each reply handler except service-unavailable decrements it through
 * revisarProgressDialog, which refreshes the progress text and reloads the list. A
 * service-unavailable reply sets servicioNoDisponible, which stops that refreshing until the next
 * load.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.holders.tiempoAire.OperacionHolder;
import mx.welrivex.scorpion.model.tiempoAire.Operacion;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.smart.api.events.UltimaTransaccionRequestEvent;
import mx.welrivex.scorpion.smart.api.events.UltimaTransaccionResponseEvent;
import mx.welrivex.scorpion.smart.model.WSMessage;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.gui.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperacionesTiempoAireActivity extends BaseActivity {

    private boolean tablet;

    private List<Operacion> operaciones;
    private GenericAdapter<Operacion, OperacionHolder> adapter;

    ListView listView;
    private EmptyViewContainer emptyViewContainer;
    /**
     * Set from the number of pending records in cargarDatos. revisarProgressDialog decrements it
     * once per reply.
     */
    private int transaccionesPorConfirmar;
    int colorBlanco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_view);
        listView = findViewById(R.id.list_view);
        // White is used to tint the menu icons in onCreateOptionsMenu.
        colorBlanco = getResources().getColor(android.R.color.white);
        configurarVista();
    }

    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);
        // Registers before loading, so replies to the queries that cargarDatos posts reach this
        // subscriber.
        cargarDatos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reload, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable == null) {
                continue;
            }
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // users of the same drawable.
            drawable.mutate().setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reload_item) {
            cargarDatos();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void fetchUltimaTransaccionResponseEvent(UltimaTransaccionResponseEvent event) {
        WSMessage wsMessage = event.wsMessage;
        Operacion operacion = Operacion.findByRefClientNum(event.wsMessage.message.refClientNum);
        if (operacion != null && !operacion.confirmada) {
            String estatusDesc = wsMessage.message.subCamposText.get("33");
            // Pattern.quote is needed because a bare "|" is regex alternation and would split
            // between every character.
            String[] xs = estatusDesc.split(Pattern.quote("|"));
            String estatusCode = xs[2];
            operacion.codigo = wsMessage.message.refSPNum;
            if (estatusCode.equalsIgnoreCase("00")) {
                operacion.confirmada = true;
                operacion.exitosa = true;
            } else {
                operacion.exitosa = false;
                operacion.confirmada = true;
            }
            operacion.save();
        }
        revisarProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoResponse(CodigoDesconocidoResponseEvent event) {
        String message = String.format("Código desconocido: %s (%s)", event.mensaje, event.codigo);
        Toast.makeText(this, message,Toast.LENGTH_LONG).show();
        revisarProgressDialog();
    }

    /**
     * Denied and no-response replies only count down. The record stays unconfirmed, so it is
     * queried again on the next load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRespuestaDenegadaResponseEvent(RespuestaDenegadaResponseEvent event) {
        revisarProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSinRespuestaAutorizadorResponse(SinRespuestaAutorizadorResponseEvent event) {
        revisarProgressDialog();
    }

    /**
     * When true, revisarProgressDialog still decrements the counter but stops updating the dialog
     * and reloading the list. cargarDatos resets it on each load.
     */
    private boolean servicioNoDisponible = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent event) {
        // The dialog is hidden even if other queries are still outstanding.
        ocultarProgressDialog();
        servicioNoDisponible = true;
        Toast.makeText(this, "Servicio no disponible",Toast.LENGTH_LONG).show();
        emptyViewContainer.setLoading(false);
    }

    private void configurarVista() {
        setTitle("Operaciones");

        // The empty-state view is wired up only when the layout contains android.R.id.empty.
        View emptyView = findViewById(android.R.id.empty);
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
        servicioNoDisponible = false;
        // The count is set before any request is posted, so every reply decrements a value that
        // already matches the number sent.
        List<Operacion> operacionesNoConfirmadas = Operacion.findAllByNoConfirmadaHoy();
        transaccionesPorConfirmar = operacionesNoConfirmadas.size();
        if (transaccionesPorConfirmar > 0) {
            mostrarProgressDialog(String.format("Confirmando transacción (%s)...", transaccionesPorConfirmar));
            // Consultar el estado de cada operacion pendiente de confirmar
            for (Operacion operacion : operacionesNoConfirmadas) {
                busProvider.post(new UltimaTransaccionRequestEvent("", operacion.refClientNum));
            }
        }

        // The list is built at once from local records. Replies to the pending queries later
        // refresh it through cargarOperaciones.
        operaciones = Operacion.findAll();
        adapter = new GenericAdapter<Operacion, OperacionHolder>(this,
                operaciones, OperacionHolder.class, R.layout.item_operacion) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                View innerView = view.findViewById(R.id.innerView);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();
                if (position == 0) {
                    marginLayoutParams.topMargin = UIUtil.toPx(OperacionesTiempoAireActivity.this, 8);
                    marginLayoutParams.bottomMargin = UIUtil.toPx(OperacionesTiempoAireActivity.this, 0);
                    innerView.setBackgroundResource(R.drawable.rounded_white_top_corners);
                } else if (position == getCount() - 1) {
                    marginLayoutParams.topMargin = UIUtil.toPx(OperacionesTiempoAireActivity.this, 0);
                    marginLayoutParams.bottomMargin = UIUtil.toPx(OperacionesTiempoAireActivity.this, 10);
                    innerView.setBackgroundResource(R.drawable.rounded_white_bottom_corners);
                } else {
                    marginLayoutParams.topMargin = UIUtil.toPx(OperacionesTiempoAireActivity.this, 0);
                    marginLayoutParams.bottomMargin = UIUtil.toPx(OperacionesTiempoAireActivity.this, 0);
                    innerView.setBackgroundResource(R.drawable.white_background);
                }
                return view;
            }

        };
        listView.setAdapter(adapter);

        // The loading state is cleared even while queries are still pending. revisarProgressDialog
        // clears it again when the count reaches zero.
        emptyViewContainer.setLoading(false);
    }

    private void cargarOperaciones() {
        operaciones = Operacion.findAll();
        adapter.setList(operaciones);
    }

    /**
     * The decrement happens before the flag check, so the count still falls after a service
     * failure. With 3 pending queries, the replies show "(2)", then "(1)", then the dialog is
     * hidden at 0, and each of those calls reloads the list.
     */
    public synchronized void revisarProgressDialog() {
        transaccionesPorConfirmar--;
        if (servicioNoDisponible) {
            return;
        }
        if (transaccionesPorConfirmar > 0) {
            mostrarProgressDialog(String.format("Confirmando transacción (%s)...", transaccionesPorConfirmar));

        } else {
            ocultarProgressDialog();
            emptyViewContainer.setLoading(false);
        }

        cargarOperaciones();
    }
}
