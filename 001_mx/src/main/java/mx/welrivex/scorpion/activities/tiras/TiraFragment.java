/*
 * Shows the promotions strip: one branch's promotions grouped into sections, an optional
 * loyalty-points line for a known client, and a print menu item. Data arrives over the event bus.
 * onResume registers and posts a TiraPromocionesRequestEvent, and onFetchResponse or
 * onFailureEvent answers it on the main thread. onPause unregisters, so answers are handled only
 * while the fragment is resumed. configurarSucursal rebuilds the list for a branch, taken either
 * from the response's initial branch or from the picker opened by the action button. Printing
 * passes the client, the loaded data and the shown branch to the print flow.
 */
package mx.welrivex.scorpion.activities.tiras;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.adapters.GruposAdapter;
import mx.welrivex.scorpion.api.events.RegistrarNavLogRequestEvent;
import mx.welrivex.scorpion.api.events.RegistrarNavLogResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.TiraPromocionesResponseEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.MensajePromocionHolder;
import mx.welrivex.scorpion.holders.PromocionPersonalizadaHolder;
import mx.welrivex.scorpion.impresion.FlujoImpresionHelper;
import mx.welrivex.scorpion.impresion.impl.GeneracionImpresionTiraHelper;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.PromocionPersonalizada;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.scorpion.model.TiraPromociones;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericHeterogeneusAdapter;
import mx.welrivex.util.fancybutton.FancyButton;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TiraFragment extends BaseFragment {
    /**
     * Root view, kept so that configurarVista can find the empty view after inflation.
     */
    private View mViewFragmentDefault;
    /**
     * Replaced on every call to configurarSucursal, so the list never mixes the sections of two
     * branches.
     */
    private GruposAdapter gruposAdapter;
    /**
     * Created in configurarVista. cargarDatos and both bus handlers toggle its loading state, so
     * they rely on onCreateView having run first.
     */
    private EmptyViewContainer emptyViewContainer;
    /**
     * White tint for the menu icons; it is set in onCreateView and read in onCreateOptionsMenu.
     */
    int colorBlanco;

    ListView listView;
    TextView sucursalLabel;
    TextView puntosLabel;
    View puntosLayout;
    FancyButton actionButton;

    // -------------------------------------------------------------------------------------------
    // static
    // -------------------------------------------------------------------------------------------

    public static TiraFragment newInstance(String sucursal, Cliente cliente) {
        // The branch code and the client go into the arguments so they survive recreation; either
        // one may be null.
        TiraFragment fragment = new TiraFragment();
        Bundle args = new Bundle();
        args.putString("sucursal", sucursal);
        args.putParcelable("cliente", cliente);
        fragment.setArguments(args);
        return fragment;
    }

    // -------------------------------------------------------------------------------------------

    private String sucursal;
    private Cliente cliente;
    /**
     * Index into tiraPromociones.sucursales chosen in the picker; each response sets it to the
     * initial branch, and it keeps the last choice between openings.
     */
    private int sucursalIndex = 0;
    /**
     * Branch currently shown, or null after a failed load; it is handed to the print helper.
     */
    private Sucursal sucursalBean;

    /**
     * Null until the first response, and onActionButtonClick checks for that before it builds the
     * picker.
     */
    private TiraPromociones tiraPromociones;
    /**
     * True only when a client was supplied; it decides whether the points row is shown.
     */
    private boolean mostrarPuntos;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the print item can be added.
        setHasOptionsMenu(true);

        sucursal = getArguments().getString("sucursal");
        cliente = getArguments().getParcelable("cliente");
        mostrarPuntos = cliente != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewFragmentDefault = inflater.inflate(R.layout.fragment_tira, container, false);

        colorBlanco = getResources().getColor(android.R.color.white);

        listView = (ListView) mViewFragmentDefault.findViewById(R.id.list_view);
        sucursalLabel = (TextView) mViewFragmentDefault.findViewById(R.id.sucursalLabel);
        actionButton = (FancyButton) mViewFragmentDefault.findViewById(R.id.actionButton);
        puntosLayout = mViewFragmentDefault.findViewById(R.id.puntos_layout);
        puntosLabel = (TextView) mViewFragmentDefault.findViewById(R.id.puntos_label);

        actionButton.setOnClickListener(v -> onActionButtonClick());
        configurarVista();

        return mViewFragmentDefault;
    }

    @Override
    public void onResume() {
        super.onResume();

        busProvider.register(this);
        // Requests the data again each time the fragment returns to the foreground, so the list is
        // refreshed on every resume.
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A response that arrives while the fragment is paused is not delivered here; the next
        // onResume posts a new request.
        busProvider.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The print item is offered only when both a branch code and a client were given.
        if (sucursal != null && cliente != null) {
            inflater.inflate(R.menu.menu_print, menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the white filter does not
                // change the same icon elsewhere in the app.
                drawable.mutate();
                drawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.imprimirItem) {
            onTapImprimir();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void onTapImprimir() {
        // From Android 12, printing needs both Bluetooth permissions already granted. This code
        // only checks them and shows a toast when they are missing, without asking for them.
        // Earlier versions print right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                // Ya tenemos permiso para Bluetooth, continuar con la impresión
                imprimir();
            } else {
                // Pedir al usuario que permita el acceso al Bluetooth antes de continuar
                UIUtil.showToast(getContext(), getString(R.string.aceptar_permiso_bluetooth));
            }
        } else {
            imprimir();
        }
    }

    private void imprimir() {
        // The print flow needs a BaseActivity; under any other host the tap does nothing.
        if (getActivity() instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            final GeneracionImpresionTiraHelper generacionHelper =
                    new GeneracionImpresionTiraHelper(cliente, tiraPromociones, sucursalBean);
            new FlujoImpresionHelper(baseActivity, generacionHelper).iniciarImpresion();
        }
    }

    // -------------------------------------------------------------------------------------------
    // EventBus
    // -------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(TiraPromocionesResponseEvent event) {
        emptyViewContainer.setLoading(false);
        tiraPromociones = event.tiraPromociones;
        // indexOf gives -1 when the initial branch is missing from the list, and max turns that
        // into 0. For sucursales [A, B, C] with initial B the index is 1; with an absent initial
        // it is 0.
        sucursalIndex = Math.max(0, tiraPromociones.sucursales.indexOf(tiraPromociones.sucursalInicial));
        configurarSucursal(tiraPromociones.sucursalInicial);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureEvent(FailureResponseEvent event) {
        // The failure event is shared by every request, so only a failure of this fragment's
        // request is handled; the list is then cleared and the branch controls hidden.
        if (event.originalEvent instanceof TiraPromocionesRequestEvent) {
            emptyViewContainer.setLoading(false);
            configurarSucursal(null);
        }
    }

    // -------------------------------------------------------------------------------------------

    void onActionButtonClick() {
        // There is nothing to choose from before the first response.
        if (tiraPromociones == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        final List<String> nombresSucursales = new ArrayList<>();
        for (Sucursal sucursal : tiraPromociones.sucursales) {
            nombresSucursales.add(sucursal.getNombreCompleto());
        }
        // Each tap stores the choice right away, so it stays in sucursalIndex even if the dialog
        // is dismissed without Aceptar; the list itself changes only on Aceptar.
        builder.setSingleChoiceItems(nombresSucursales.toArray(new String[0]), sucursalIndex, (dialog, which) -> sucursalIndex = which);
        builder.setPositiveButton("Aceptar", (dialog, which) -> configurarSucursal(tiraPromociones.sucursales.get(sucursalIndex)));
        builder.setTitle("Selecciona tu sucursal");
        builder.show();
    }

    private void cargarDatos() {
        emptyViewContainer.setLoading(true);
        // Without a client, the request carries a null client number next to the branch code.
        String numeroCliente = cliente != null ? cliente.numero : null;
        busProvider.post(new TiraPromocionesRequestEvent(numeroCliente, sucursal));
    }

    /**
     * Rebuilds the list for one branch. A null branch leaves the list empty and hides the branch
     * label and the picker button.
     */
    private void configurarSucursal(Sucursal sucursal) {
        this.sucursalBean = sucursal;
        gruposAdapter = new GruposAdapter(getActivity());
        listView.setAdapter(gruposAdapter);
        if (sucursal != null) {
            // Group ids are copied and sorted in ascending order, so sections appear by id: ids
            // {7, 2, 5} give the sections 2, 5, 7, each titled from tiraPromociones.grupos.
            final List<Long> idsGruposSorted = new ArrayList<>(tiraPromociones.obtenerGruposPresentes(sucursal));
            Collections.sort(idsGruposSorted);

            for (Long idGrupo : idsGruposSorted) {
                String nombreGrupo = tiraPromociones.grupos.get(idGrupo);
                gruposAdapter.addSection(
                        nombreGrupo,
                        crearAdapter(tiraPromociones.obtenerPromocionesPorGrupo(sucursal, idGrupo)));
            }
            // The branch label and the picker button appear only while a branch is shown.
            actionButton.setVisibility(View.VISIBLE);
            sucursalLabel.setVisibility(View.VISIBLE);
            sucursalLabel.setText(String.format("Sucursal %s", sucursal.getNombreCompleto()));
        } else {
            actionButton.setVisibility(View.GONE);
            sucursalLabel.setVisibility(View.GONE);
        }
        gruposAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a row adapter with two row types. Type 0 binds PromocionPersonalizadaHolder with the
     * full promotion layout, and type 1 binds MensajePromocionHolder with the message layout. The
     * class and layout arrays must stay in the same order as the values getItemViewType returns.
     */
    private GenericHeterogeneusAdapter<PromocionPersonalizada, PromocionPersonalizadaHolder> crearAdapter(List<PromocionPersonalizada> list) {
        final GenericHeterogeneusAdapter<PromocionPersonalizada, PromocionPersonalizadaHolder> adapter = new GenericHeterogeneusAdapter<PromocionPersonalizada, PromocionPersonalizadaHolder>(
                getActivity(),
                new Class[] { PromocionPersonalizadaHolder.class, MensajePromocionHolder.class },
                new Integer[] { R.layout.item_promocion_personalizada, R.layout.item_promocion_personalizada_mensaje }) {
            @Override
            public int getItemViewType(int position) {
                final PromocionPersonalizada item = getItem(position);
                final boolean soloMensaje = item.mostrarSoloMensaje();
                // Promotions that show only a message use row type 1.
                return soloMensaje ? 1 : 0;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view2 = super.getView(position, convertView, parent);
                View innerView = view2.findViewById(R.id.innerView);
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();
                // Margins and backgrounds make each section look like a rounded card, and they are
                // set on every bind so a recycled row never keeps another position's look. With
                // three rows, position 0 gets top corners and 8dp above, 1 a plain background, and
                // 2 bottom corners and 10dp below. A single row is checked first and gets all
                // corners with 8dp on both sides.
                if (getCount() == 1) {
                    layoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 8);
                    layoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 8);
                    innerView.setBackgroundResource(R.drawable.rounded_white_corners);
                } else if (position == 0){
                    layoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 8);
                    layoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 0);
                    innerView.setBackgroundResource(R.drawable.rounded_white_top_corners);
                } else if (position == getCount() - 1) {
                    layoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 0);
                    layoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 10);
                    innerView.setBackgroundResource(R.drawable.rounded_white_bottom_corners);
                } else {
                    layoutParams.topMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 0);
                    layoutParams.bottomMargin = UIUtil.toPx(Objects.requireNonNull(TiraFragment.this.getContext()), 0);
                    innerView.setBackgroundResource(R.drawable.white_background);
                }
                return view2;
            }
        };
        adapter.setList(list);
        return adapter;
    }

    private void configurarVista() {
        // The list shows android.R.id.empty whenever its adapter is empty, which covers both
        // loading and the case with no promotions.
        View emptyView = mViewFragmentDefault.findViewById(android.R.id.empty);
        emptyViewContainer = new EmptyViewContainer(emptyView);
        emptyViewContainer.activity = getActivity();

        listView.setEmptyView(emptyView);
        listView.setDividerHeight(0);

        emptyViewContainer.setTitle("Por el momento no hay promociones registradas.");
        emptyViewContainer.setSubtitle("");
        emptyViewContainer.setMostrarAvisoLogin(false);

        puntosLayout.setVisibility(mostrarPuntos ? View.VISIBLE : View.GONE);

        // The points text is set only when the balance is known; otherwise the label keeps what
        // the layout gives it.
        if (mostrarPuntos && cliente.saldoMonedero != null) {
            puntosLabel.setText(String.format("Puntos de lealtad: %s", cliente.saldoMonedero));
        }

        // An empty adapter until data arrives, so the empty view shows in the meantime.
        gruposAdapter = new GruposAdapter(getActivity());
        listView.setAdapter(gruposAdapter);

        // Posts a navigation-log request once for each view creation.
        registrarNavLog();
    }

    private void registrarNavLog() {
        busProvider.post(new RegistrarNavLogRequestEvent("Descuentos Personalizados"));
    }

    /**
     * Receives the navigation-log response while the fragment is registered and takes no action on
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(RegistrarNavLogResponseEvent event) {
    }
}
