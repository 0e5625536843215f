/*
 * Shows a list of Promocion images for tablets, which it loads over the event bus. onResume clears
 * the adapter, registers with the bus and posts an ImagenesTabletRequestEvent while the empty view
 * shows a loading state. onFetchResponse fills the adapter from the matching response, and
 * onFailureEvent ends the loading state when that request fails. One GenericAdapter instance is
 * created and reused, and only its list is replaced.
 */
package mx.welrivex.scorpion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.api.events.ImagenesTabletRequestEvent;
import mx.welrivex.scorpion.api.events.ImagenesTabletResponseEvent;
import mx.welrivex.scorpion.holders.ImagenTabletHolder;
import mx.welrivex.scorpion.model.Promocion;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagenesTabletFragment extends BaseFragment {

    private View viewFragmentDefault;
    private GenericAdapter<Promocion, ImagenTabletHolder> adapter;
    private List<Promocion> imagenes;
    private EmptyViewContainer emptyViewContainer;

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFragmentDefault = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (ListView) viewFragmentDefault.findViewById(R.id.list_view);
        configurarVista();
        return viewFragmentDefault;
    }

    /**
     * The empty view is optional in the layout. Only when it exists is it given blank texts and
     * attached, so the ListView shows it while there are no rows.
     */
    private void configurarVista() {
        View emptyView = viewFragmentDefault.findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("");
            emptyViewContainer.setSubtitle("");
            emptyViewContainer.setMostrarAvisoLogin(false);
            listView.setEmptyView(emptyView);
        }

        imagenes = null;
        createAdapter(null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the list here keeps old images off screen while the new request runs.
        // Registering before posting lets the response reach this fragment.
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
     * Runs on the main thread so it can touch views: it ends the loading state and hands the
     * received images to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(ImagenesTabletResponseEvent event) {
        emptyViewContainer.setLoading(false);
        imagenes = event.imagenes;
        createAdapter(event.imagenes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureEvent(FailureResponseEvent event) {
        // Every FailureResponseEvent reaches every registered subscriber, so only failures of this
        // fragment's own request stop the loading state.
        if (event.originalEvent instanceof ImagenesTabletRequestEvent) {
            emptyViewContainer.setLoading(false);
        }
    }

    private void cargarDatos() {
        emptyViewContainer.setLoading(true);
        busProvider.post(new ImagenesTabletRequestEvent());
    }

    /**
     * Builds the adapter on the first call only. Later calls just swap its list, so the ListView
     * keeps the same adapter object.
     */
    private void createAdapter(List<Promocion> promociones) {
        if (adapter == null) {
            adapter = new GenericAdapter<Promocion, ImagenTabletHolder>(getActivity(), ImagenTabletHolder.class, R.layout.item_imagen_tablet) {
                @Override
                protected void configureView(ViewGroup parent, View view) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Row height follows the parent's measured width, so a parent 1000 px wide
                    // gives rows (int) (1000 × 0.369) = 369 px tall.
                    double escala = 0.369;
                    params.height = (int) (parent.getMeasuredWidth() * escala);
                    view.setLayoutParams(params);
                }
            };
        }
        adapter.setList(promociones);
    }
}
