/*
 * Lists loyalty catalogue items fetched over an event bus and lets the user ask for one. onResume
 * clears the list, registers for events and posts ItemsCatalogoRequestEvent. The matching response
 * fills both the adapter and itemsCatalogo, which item taps read back. A row's interest action
 * posts PeticionItemCatalogoRequestEvent behind a progress dialog, which its success or failure
 * event closes again. Events arrive only between onResume and onPause, and always on the main
 * thread.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.catalogoPesos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Objects;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.api.events.PeticionItemCatalogoRequestEvent;
import mx.welrivex.scorpion.api.events.PeticionItemCatalogoResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.ItemsCatalogoRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.ItemsCatalogoResponseEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.ItemCatalogoHolder;
import mx.welrivex.scorpion.model.ItemCatalogo;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CatalogoPesosLealtadFragment extends BaseFragment {

    ListView listView;
    private View mViewFragmentDefault;
    /**
     * Same list the adapter shows, used to map a tapped row back to its item; null until the first
     * response.
     */
    private List<ItemCatalogo> itemsCatalogo;
    private EmptyViewContainer emptyViewContainer;
    private GenericAdapter<ItemCatalogo, ItemCatalogoHolder> adapter;
    /**
     * Kept so configurarVista can inflate the header; it is assigned before that call for this
     * reason.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewFragmentDefault = inflater.inflate(R.layout.fragment_list, container, false);
        this.inflater = inflater;

        listView = mViewFragmentDefault.findViewById(R.id.list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemListClick(position));

        configurarVista();

        return mViewFragmentDefault;
    }

    private void configurarVista() {
        View emptyView = mViewFragmentDefault.findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("Titulo");
            emptyViewContainer.setSubtitle("Subtitulo");
            emptyViewContainer.setMostrarAvisoLogin(false);
            listView.setEmptyView(emptyView);
            listView.setDividerHeight(0);
        }

        // The header is added before setAdapter, the order ListView has required on older Android
        // versions; it becomes position 0 of the list.
        View headerView = inflater.inflate(R.layout.view_header_titulo, listView, false);
        listView.addHeaderView(headerView);
        TextView tituloLabel = headerView.findViewById(R.id.tituloLabel);
        tituloLabel.setText(R.string.tenemos_estas_ofertas_para_ti);

        itemsCatalogo = null;
        createAdapter(null);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Empties the shown list on each resume, so stale rows vanish while the fresh request is
        // in flight.
        createAdapter(null);
        adapter.notifyDataSetChanged();

        // Registering comes before the request is posted, so this fragment is already subscribed
        // when the response comes back; onPause undoes it.
        busProvider.register(this);
        cargarDatos();
    }

    /**
     * EventBus picks between the two onFetchResponse overloads by event parameter type, not by
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(ItemsCatalogoResponseEvent event) {
        emptyViewContainer.setLoading(false);

        itemsCatalogo = event.items;

        createAdapter(event.items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(PeticionItemCatalogoResponseEvent event) {
        // Closes the dialog opened by interesClick before confirming the request.
        ocultarProgressDialog();
        new AlertDialog.Builder(getContext())
                .setTitle("Solicitud Procesada")
                .setMessage("Tu solicitud ha sido procesada en un lapso de 48 " +
                        "horas o menos tendrás noticias de nosotros.")
                .setIcon(R.drawable.ic_done_black)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureEvent(FailureResponseEvent event) {
        // Failures are told apart by the request that caused them. A failed item request gets an
        // error dialog. Any other failure, such as the list fetch, only stops the loading state.
        if (event.originalEvent instanceof PeticionItemCatalogoRequestEvent) {
            ocultarProgressDialog();
            new AlertDialog.Builder(getContext())
                    .setTitle("Error")
                    .setMessage(event.error.message)
                    .setIcon(R.drawable.ic_error_outline)
                    .show();
        } else {
            emptyViewContainer.setLoading(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    public void onItemListClick(int position) {
        // Position 0 is the list header
        if (position == 0) {
            return;
        }

        // ListView positions count the header and adapter rows do not, so a tap at position 3
        // reads itemsCatalogo index 2.
        ItemCatalogo item = itemsCatalogo.get(position - 1);
        new AlertDialog.Builder(getContext())
                .setTitle(item.nombre)
                .setMessage(item.descripcion)
                .setIcon(R.drawable.ic_error_outline)
                .show();
    }

    private void createAdapter(List<ItemCatalogo> items) {
        // The adapter is built only once and reused; later calls just swap its list, which keeps
        // the same instance set on the ListView.
        if (adapter == null) {
            adapter = new GenericAdapter<ItemCatalogo, ItemCatalogoHolder>(
                    getContext(),
                    ItemCatalogoHolder.class,
                    R.layout.item_catalogo_item,
                    (source, item) -> interesClick((ItemCatalogo) item)
            ) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    View innerView = view.findViewById(R.id.innerView);

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();
                    // Position here is the adapter's own, without the header. With three items,
                    // row 0 gets an 8dp top margin and rounded top, row 2 a 10dp bottom margin and
                    // rounded bottom, and row 1 a plain background. A single item only takes the
                    // first branch. Every branch sets both margins because recycled views keep
                    // their old values.
                    if (position == 0) {
                        marginLayoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(CatalogoPesosLealtadFragment.this.getContext()), 8);
                        marginLayoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(CatalogoPesosLealtadFragment.this.getContext()), 0);
                        innerView.setBackgroundResource(R.drawable.rounded_white_top_corners);
                    } else if (position == getCount() - 1) {
                        marginLayoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(CatalogoPesosLealtadFragment.this.getContext()), 0);
                        marginLayoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(CatalogoPesosLealtadFragment.this.getContext()), 10);
                        innerView.setBackgroundResource(R.drawable.rounded_white_bottom_corners);
                    } else {
                        marginLayoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(CatalogoPesosLealtadFragment.this.getContext()), 0);
                        marginLayoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(CatalogoPesosLealtadFragment.this.getContext()), 0);
                        innerView.setBackgroundResource(R.drawable.white_background);
                    }

                    return view;
                }
            };
        }

        // A null list is how the callers clear the rows.
        adapter.setList(items);
    }

    private void interesClick(ItemCatalogo item) {
        Timber.d("interes click");
        // The dialog stays up until onFetchResponse or onFailureEvent for this request hides it.
        mostrarProgressDialog("Enviando...");
        busProvider.post(new PeticionItemCatalogoRequestEvent(item));
    }

    private void cargarDatos() {
        // Loading is turned off again by either the list response or a failure.
        emptyViewContainer.setLoading(true);
        busProvider.post(new ItemsCatalogoRequestEvent());
    }
}
