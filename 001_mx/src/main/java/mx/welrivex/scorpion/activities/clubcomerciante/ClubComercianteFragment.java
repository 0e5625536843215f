/*
 * Shows the loyalty club menu as a three-column grid of tiles. Each tile's action depends on
 * whether the user is a promoter and whether a session is open. onCreateView injects dependencies
 * and creates the adapter. Each onResume registers on the bus and rebuilds the tile list, so the
 * menu reflects the current session and role. Opening a section while signed in logs an analytics
 * event and posts a navigation-log request before starting that section's activity.
 */
package mx.welrivex.scorpion.activities.clubcomerciante;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.clubcomerciante.compragana.CompraYGanaActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.login.LoginActivity;
import mx.welrivex.scorpion.activities.promotor.BuscarClienteActivity;
import mx.welrivex.scorpion.adapters.ClubComercianteAdapter;
import mx.welrivex.scorpion.api.events.RegistrarNavLogRequestEvent;
import mx.welrivex.scorpion.api.events.RegistrarNavLogResponseEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.HomeItem;
import mx.welrivex.util.TextUtil;
import mx.welrivex.util.gui.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ClubComercianteFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<HomeItem> items;
    private ClubComercianteAdapter adapter;
    private FirebaseAnalytics firebaseAnalytics;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs first, so the dependencies used by the tile actions are set before any of
        // them can run.
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_club_comerciante, container, false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        configurarVista(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onCreateView");
        // The tile list is rebuilt on every resume, so signing in or out elsewhere changes the
        // tiles and their actions when the user comes back.
        busProvider.register(this);
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        busProvider.unregister(this);
    }


    /**
     * Builds a fresh list each call and hands it to the adapter created in configurarVista, so
     * configurarVista must run before this method.
     */
    public void cargarDatos() {
        items = new ArrayList<>();

        // Promoters skip the session check and go to customer search, with "siguiente" set to
        // PUNTOS. Customers without a session go to login with tablet=false.
        HomeItem pesosLealtad = new HomeItem("principal", "1", "Pesos de Lealtad", R.drawable.ic_club, true, () -> {
            // AQUI VA LO QUE QUIERO REALIZAR AL CLICKEAR
            if (!api.esPromotor()) {
                if (api.isSessionOpen()) {
                    registrarFirebaseEvent("Pesos de Lealtad");
                    registrarNavLog("Pesos de Lealtad");
                    startActivity(new Intent(getActivity(), PuntosLealtadActivity.class));
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra("tablet", false);
                    startActivity(loginIntent);
                }
            } else {
                Intent loginIntent = new Intent(getContext(), BuscarClienteActivity.class);
                loginIntent.putExtra("siguiente",BuscarClienteActivity.PUNTOS);
                startActivity(loginIntent);
            }
        });
        items.add(pesosLealtad);

        // Needs a session. Without one it opens login, the same way as the first tile.
        HomeItem compraYGanta = new HomeItem("principal", "2", "Compra y Gana", R.drawable.ic_creditos, true, () -> {
            // AQUI VA LO QUE QUIERO REALIZAR AL CLICKEAR
            if (api.isSessionOpen()) {
                registrarFirebaseEvent("Compra y Gana");
                registrarNavLog("Compra y Gana");
                startActivity(new Intent(getActivity(), CompraYGanaActivity.class));
            } else {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("tablet", false);
                startActivity(loginIntent);
            }

        });
        // AGREGAR SÓLO SI EL USUARIO ES CLIENTE
        if (!api.esPromotor())
            items.add(compraYGanta);

        HomeItem proximamente = new HomeItem("principal", "3", "Próximante", R.drawable.ic_history, true, () -> {
            // AQUI VA LO QUE QUIERO REALIZAR AL CLICKEAR
            this.onProximamente();
        });
        // AGREGAR SÓLO SI EL USUARIO ES CLIENTE
        if (!api.esPromotor())
            items.add(proximamente);

        // Colours alternate by position, not by tile. Example: customer tiles 0, 1 and 2 get azul,
        // naranja and azul; a promoter's single tile gets azul.
        for (int x = 0; x < items.size(); x++) {
            items.get(x).backgroundColor = x % 2 == 0 ? ContextCompat.getColor(getContext(), R.color.azulNuevo) : ContextCompat.getColor(getContext(), R.color.naranjaNuevo);
        }

        adapter.setItems(items);
    }


    private void onProximamente() {
        UIUtil.showToast(getContext(), "Productos que te dan puntos");
    }

    public void configurarVista(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns, so a customer's three tiles fill one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ClubComercianteAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }

    private void registrarFirebaseEvent(String nombre) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, nombre);
        params.putString("content", "Club del Comerciante");
        // Event name comes from the label via replaceSpacesWithUnderscores. The readable label is
        // also kept in ITEM_NAME, and the section is recorded under "content".
        firebaseAnalytics.logEvent(TextUtil.replaceSpacesWithUnderscores(nombre), params);
    }

    private void registrarNavLog(String nombre) {
        // Posts the section name as a navigation-log request; the request itself is handled
        // elsewhere on the bus.
        busProvider.post(new RegistrarNavLogRequestEvent(nombre));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(RegistrarNavLogResponseEvent event) {

    }
}
