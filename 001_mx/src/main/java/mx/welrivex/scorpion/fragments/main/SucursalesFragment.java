/*
 * Lists the branches in a ListView whose first row is a header holding a Google Map with one
 * marker per branch that has coordinates. onCreateView builds the list, header, adapter and child
 * map fragment; onResume registers on the bus, shows the loading state and posts a request, and
 * the response handler fills both the list and the map. The map is drawn by whichever happens
 * last, the data arriving or the map finishing its load, since each path checks for the other's
 * result. A click opens the branch detail, as a swapped fragment posted on the bus on tablets or
 * as a separate activity otherwise.
 */
package mx.welrivex.scorpion.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.sucursal.SucursalActivity;
import mx.welrivex.scorpion.activities.sucursal.SucursalFragment;
import mx.welrivex.scorpion.api.events.recursos.SucursalesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.SucursalesResponseEvent;
import mx.welrivex.scorpion.events.FragmentChangeEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.SucursalHolder;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment que muestra el listado de las {@link Sucursal}es
 */
public class SucursalesFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Chooses how a selected branch is opened in onListItemSelected.
     */
    private boolean tablet;

    ListView listView;

    private GenericAdapter<Sucursal, SucursalHolder> adapter;

    /**
     * Last list received; used to map clicked rows to branches and to draw markers if the map
     * loads after the data.
     */
    private List<Sucursal> sucursales;


    private View mViewFragmentDefault;
    private View emptyView;
    private EmptyViewContainer emptyViewContainer;
    private GoogleMap mMap;
    /**
     * Becomes true only in the map-loaded callback, so camera bounds are applied only once the map
     * has finished loading.
     */
    private boolean mapReady = false;

    /**
     * Constructs, configure and return a new Fragment of this class
     *
     * @return The new shiny Fragment
     */
    public static SucursalesFragment newInstance(boolean tablet) {
        SucursalesFragment sucursalesFragment = new SucursalesFragment();

        Bundle args = new Bundle();
        args.putBoolean("tablet", tablet);
        sucursalesFragment.setArguments(args);

        return sucursalesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tablet = getArguments().getBoolean("tablet", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewFragmentDefault = inflater.inflate(R.layout.fragment_sucursales, container, false);
        listView = (ListView) mViewFragmentDefault.findViewById(R.id.list_view);

        // Positions count the map header, so they are offset by one against the branch list.
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemSelected(position));

        configurarVista(inflater);

        return mViewFragmentDefault;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws existing rows before the fresh request completes.
        adapter.notifyDataSetChanged();

        busProvider.register(this);

        // Loading stays on until either the success or the failure handler turns it off.
        emptyViewContainer.setLoading(true);
        // Posted after registering so the response event can reach this fragment; the list is
        // re-fetched on every resume.
        busProvider.post(new SucursalesRequestEvent());
    }

    @Override
    public void onPause() {
        super.onPause();

        busProvider.unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Ignored until the fragment is actually visible.
        if (isVisibleToUser && isVisible()) {
            emptyViewContainer.setLoggedIn(api.isSessionOpen());

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Waits for the map to load, not just for the GoogleMap object, before marking it ready.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapReady = true;

                // Draws with whatever list has already arrived; nothing happens if the response
                // has not come yet.
                mostrarSucursalesMapa(sucursales);
            }
        });
    }

    /**
     * Maneja el evento del click de un elemento de la lista.
     *
     * @param position Posicion en el listview del elemento que se seleccionó
     */
    public void onListItemSelected(int position) {
        // Position 0 is the map header; for example position 3 maps to sucursales.get(2).
        if (position == 0) {
            return;
        } else {
            if (tablet) {
                busProvider.post(new FragmentChangeEvent(SucursalFragment.newInstance(sucursales.get(position - 1)), false));
            } else {
                Intent sucursalIntent = new Intent(getActivity(), SucursalActivity.class);
                // Passing the branch as an extra requires Sucursal to be Serializable or
                // Parcelable.
                sucursalIntent.putExtra("sucursal", sucursales.get(position - 1));
                startActivity(sucursalIntent);
            }
        }
    }


    /**
     * Recibe el evento de respuesta del servicio web para la peticion de obtener el listado de sucursales.
     *
     * @param event Evento con la respuesta del servicio web.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchSucursalesResponse(SucursalesResponseEvent event) {
        emptyViewContainer.setLoading(false);

        // Kept for row clicks and for a later map load.
        sucursales = event.sucursales;

        adapter.setList(event.sucursales);

        mostrarSucursalesMapa(event.sucursales);
    }

    /**
     * Maneja una respuesta fallida del servicio web.
     *
     * @param event El evento de respuesta con error
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureEvent(FailureResponseEvent event) {
        // The bus is shared, so failures from other requests are ignored here.
        if (event.originalEvent instanceof SucursalesRequestEvent) {
            emptyViewContainer.setLoading(false);
        }
    }

    /**
     * Configura al ListView :
     *
     * - Agrega el header con el mapa
     * - Agrega un EmptyView.
     * - Configura un Adapter para el listado de Sucursales.
     */
    private void configurarVista(LayoutInflater inflater) {
        emptyView = mViewFragmentDefault.findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("Titulo");
            emptyViewContainer.setSubtitle("Subtitulo");
            // Unlike the profile screen, no login notice is shown for the branch list.
            emptyViewContainer.setMostrarAvisoLogin(false);

            listView.setEmptyView(emptyView);
        }


        // Inflated against the list for layout params but not attached, since addHeaderView
        // attaches it.
        final View mapView = inflater.inflate(R.layout.view_mapa, listView, false);

        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(mapView);


        // Reused if this fragment instance outlives its view, keeping the loaded list.
        if (adapter == null) {
            adapter = new GenericAdapter<>(getContext(), SucursalHolder.class,
                    R.layout.item_sucursal);
        }

        listView.setAdapter(adapter);

        final FragmentManager childFragmentManager = getChildFragmentManager();
        // Looking up by tag avoids adding a second map when the view is recreated and the child
        // fragment manager has restored the old one.
        SupportMapFragment mapFragment = (SupportMapFragment) childFragmentManager.findFragmentByTag(
                "mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();

            final FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            fragmentTransaction.commit();
            // Runs the add now so the map fragment exists before getMapAsync is called.
            childFragmentManager.executePendingTransactions();
        }

        mapFragment.getMapAsync(this);
    }

    private void mostrarSucursalesMapa(List<Sucursal> sucursales) {
        // Needs a loaded map and a non-empty list; otherwise the call does nothing.
        if (mapReady && mMap != null && sucursales != null && sucursales.size() > 0) {
            // Removes old markers so repeated responses on each resume do not stack duplicates.
            mMap.clear();
            final LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            boolean hayPuntos = false;
            for (Sucursal sucursal : sucursales) {
                // Branches missing either coordinate get no marker and do not affect the bounds.
                if (sucursal.latitud != null && sucursal.longitud != null) {
                    final LatLng latLng = new LatLng(sucursal.latitud, sucursal.longitud);

                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(sucursal.getNombreCompleto());
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ubicacion));

                    mMap.addMarker(markerOptions);

                    latLngBoundsBuilder.include(latLng);
                    hayPuntos = true;
                }
            }

            // LatLngBounds.Builder.build() falla si no se incluyó ningún punto
            if (!hayPuntos) {
                return;
            }

            // Fits every marker in view with 100 pixels of padding; with two branches the camera
            // frames the box spanning both.
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 100);

            mMap.moveCamera(cameraUpdate);
        }
    }
}
