/*
 * Builds a list screen of customer tiers. onCreateView inflates the layout and sets up an optional
 * empty view and a title header. Each onResume then puts a fixed list of five items into a single
 * GenericAdapter that is bound to the ListView. The adapter is created lazily once and reused:
 * onResume first hands it a null list, then cargarDatos rebuilds the items and sets the adapter on
 * the list again. The fragment stays registered on busProvider only between onResume and onPause.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.tiposCliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.TipoClienteHolder;
import mx.welrivex.scorpion.model.TipoCliente;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;

public class TiposClienteFragment extends BaseFragment {

    private View emptyView;
    private View mViewFragmentDefault;

    private List<TipoCliente> tipoClientes;

    ListView listView;
    private LayoutInflater inflater;

    private GenericAdapter<TipoCliente, TipoClienteHolder> adapter;
    private EmptyViewContainer emptyViewContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewFragmentDefault = inflater.inflate(R.layout.fragment_list, container, false);
        this.inflater = inflater;
        listView = (ListView) mViewFragmentDefault.findViewById(R.id.list_view);
        configurarVista();
        return mViewFragmentDefault;
    }

    /**
     * Runs from onCreateView, so listView and inflater must already be set. The empty view is
     * optional in the layout; without it the list gets no empty view and keeps its default divider
     * height. The header is added here, before setAdapter runs in onResume.
     */
    private void configurarVista() {
        emptyView = mViewFragmentDefault.findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("Titulo");
            emptyViewContainer.setSubtitle("Subtitulo");
            emptyViewContainer.setMostrarAvisoLogin(false);
            listView.setEmptyView(emptyView);
            listView.setDividerHeight(0);
        }
        View headerView = inflater.inflate(R.layout.view_header_titulo, listView, false);
        listView.addHeaderView(headerView);
        TextView tituloLabel = (TextView) headerView.findViewById(R.id.tituloLabel);
        tituloLabel.setText(R.string.qu_tipo_de_cliente_soy);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null makes sure the adapter exists before notifyDataSetChanged, even on the
        // first resume. The real items arrive in cargarDatos.
        createAdapter(null);
        adapter.notifyDataSetChanged();
        busProvider.register(this);
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    /**
     * Creates a new list of five hard-coded tiers on each call, so repeated resumes never pile up
     * duplicates. The last boolean is true only for the final two entries, and the last entry
     * passes empty strings for all three text fields.
     */
    private void cargarDatos() {
        tipoClientes = new ArrayList<>();
        tipoClientes.add(new TipoCliente(
                "Cliente Platino",
                "$20,000",
                "Mínimo 20 diferentes",
                "Siempre mínimo una vez al mes",
                R.drawable.platino_1,
                false));
        tipoClientes.add(new TipoCliente(
                "Cliente Premium",
                "$10,000",
                "Mínimo 20 diferentes",
                "Siempre mínimo una vez al mes",
                R.drawable.premium_1,
                false));
        tipoClientes.add(new TipoCliente(
                "Cliente Frecuente",
                "Compra Mínima Mensual",
                "Sin mínimo",
                "Siempre mínimo una vez al mes",
                R.drawable.frecuente_1,
                false));
        tipoClientes.add(new TipoCliente(
                "Cliente Scorpion",
                "¡Estás muy cerca!",
                "para obtener más beneficios",
                "VISITA MÁS LA TIENDA",
                R.drawable.scorpion_1,
                true));
        tipoClientes.add(new TipoCliente(
                "Consumidor Final",
                "",
                "",
                "",
                R.drawable.final_1,
                true));
        createAdapter(tipoClientes);
        listView.setAdapter(adapter);
    }

    /**
     * Creates the adapter only on the first call, tied to the current context and the
     * item_tipo_cliente row layout. Later calls only replace its list, so the same instance stays
     * bound to listView.
     */
    private void createAdapter(List<TipoCliente> tipoClientes) {
        if (adapter == null) {
            adapter = new GenericAdapter<>(getContext(), TipoClienteHolder.class, R.layout.item_tipo_cliente);
        }
        adapter.setList(tipoClientes);
    }
}
