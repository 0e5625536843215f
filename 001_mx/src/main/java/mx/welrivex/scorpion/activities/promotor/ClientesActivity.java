/*
 * Shows the clients that match a name passed in the intent and, when one is tapped, opens the next
 * screen chosen by the "siguiente" extra. Each onResume registers with the bus and posts a
 * ClientesRequestEvent, and registration lasts only until onPause. The matching
 * ClientesResponseEvent fills the adapter, while a FailureResponseEvent for that request clears
 * the loading state and shows a toast. A tapped row is kept in the cliente field, and
 * actividadSiguiente then opens the insurance capture, promotions or loyalty points screen.
 */
package mx.welrivex.scorpion.activities.promotor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.promotor.infoSeguros.CapturaInfoSegurosActivity;
import mx.welrivex.scorpion.activities.tiras.TiraActivity;
import mx.welrivex.scorpion.api.events.ClientesRequestEvent;
import mx.welrivex.scorpion.api.events.ClientesResponseEvent;
import mx.welrivex.scorpion.holders.ClienteHolder;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientesActivity extends BaseActivity {
    ListView listView;
    private String nombre;
    private Sucursal sucursal;
    private int actividadSiguiente;
    private GenericAdapter<Cliente, ClienteHolder> adapter;
    private List<Cliente> items;
    private View emptyView;
    private EmptyViewContainer emptyViewContainer;
    private Cliente cliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_view);
        listView = (ListView) findViewById(R.id.list_view);

        nombre = getIntent().getStringExtra("nombre");
        sucursal = getIntent().getParcelableExtra("sucursal");
        // When the caller passes no "siguiente" extra, the screen behaves as the insurance flow.
        actividadSiguiente = getIntent().getIntExtra("siguiente", BuscarClienteActivity.SEGUROS);

        configurarVista();
        setupClickListeners();
    }




    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);
        // The reload runs on every resume, so returning from TiraActivity or
        // PuntosLealtadActivity, which leave this activity open, fetches the list again.
        cargarDatos();
    }


    @Override
    public void onPause(){
        super.onPause();
        busProvider.unregister(this);
    }

    private void setupClickListeners() {
        listView.setOnItemClickListener((adapterView, view, i, l) -> onListItem(i));
    }

    /**
     * The position is used directly as an index into items, the same list last given to the
     * adapter; no header views are added to this list, so the indexes line up.
     */
    @SuppressWarnings("UnusedParameters")
    public void onListItem(int position) {
        abrirTira(items.get(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ClientesResponseEvent event) {
        // items is replaced together with the adapter's list so that onListItem indexes exactly
        // what is on screen.
        items = event.clientes;
        adapter.setList(items);
        emptyViewContainer.setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent event) {
        // FailureResponseEvent is a shared type, and checking originalEvent keeps failures of
        // other request types from being reported on this screen.
        if (event.originalEvent instanceof ClientesRequestEvent) {
            emptyViewContainer.setLoading(false);
            ocultarProgressDialog();
            Toast.makeText(this, "No se encontró cliente.", Toast.LENGTH_SHORT).show();
        }
    }

    private void configurarVista() {
        setTitle("Buscar Clientes");

        // The container is built and set as the list's empty view only when the layout provides
        // android.R.id.empty.
        emptyView = findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("No se encontraron clientes");
            emptyViewContainer.setSubtitle("");
            emptyViewContainer.setMostrarAvisoLogin(false);
            listView.setEmptyView(emptyView);
        }

        // The adapter starts with no list; rows appear only after the first response arrives.
        items = null;
        createAdapter(items);
        listView.setAdapter(adapter);
    }


    private void createAdapter(List<Cliente> list) {
        // The adapter is built once, and later calls only swap its list.
        if (adapter == null) {
            adapter = new GenericAdapter<>(this, ClienteHolder.class, android.R.layout.two_line_list_item);
        }
        adapter.setList(list);
    }

    private void abrirTira(Cliente cliente) {
        this.cliente = cliente;
        actividadSiguiente();
    }

    /**
     * If the code matches none of the three constants, the tap does nothing. Only the insurance
     * branch copies the branch office into cliente and closes this screen. The promotions branch
     * passes just the branch number, or null when no sucursal was given.
     */
    private void actividadSiguiente(){
        if(actividadSiguiente == BuscarClienteActivity.SEGUROS) {
            cliente.sucursal = this.sucursal;
            Intent intent = new Intent(this, CapturaInfoSegurosActivity.class);
            intent.putExtra("cliente", cliente);
            startActivity(intent);
            finish();
        }
        else if(actividadSiguiente == BuscarClienteActivity.PROMOCIONES){
            Intent intent = new Intent(this, TiraActivity.class);
            intent.putExtra("cliente", cliente);
            intent.putExtra("sucursal", sucursal != null ? sucursal.numero : null);
            startActivity(intent);
        }
        else if(actividadSiguiente == BuscarClienteActivity.PUNTOS){
            Intent intent = new Intent(this, PuntosLealtadActivity.class);
            intent.putExtra("cliente", cliente);
            startActivity(intent);
        }
    }

    private void cargarDatos() {
        // Loading stays on until onResponseEvent or the matching failure handler turns it off.
        emptyViewContainer.setLoading(true);

        busProvider.post(new ClientesRequestEvent(nombre));
    }
}
