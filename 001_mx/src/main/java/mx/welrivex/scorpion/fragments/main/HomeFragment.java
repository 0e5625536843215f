/*
 * Builds the home screen: a grid of tappable tiles below an image carousel, served by
 * HomeItemCarruselAdapter. The tablet flag from newInstance sets the column count and adds extra
 * navigation tiles. It also decides whether taps swap fragments through FragmentChangeEvent or
 * start activities. api.esPromotor() and the session state decide which tiles appear and where
 * taps lead. onResume registers with the event bus, rebuilds the tiles, requests carousel images
 * and messages, and refreshes the unread-message count; the responses come back through the
 * @Subscribe methods. Carousel images are kept across recreation in the saved instance state.
 */
package mx.welrivex.scorpion.fragments.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.actualizarDatos.ActualizarDatosActivity;
import mx.welrivex.scorpion.activities.actualizarDatos.ActualizarDatosFragment;
import mx.welrivex.scorpion.activities.clubcomerciante.ClubComercianteActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.pesos.PuntosLealtadFragment;
import mx.welrivex.scorpion.activities.login.LoginActivity;
import mx.welrivex.scorpion.activities.mensajes.MensajesActivity;
import mx.welrivex.scorpion.activities.mensajes.MensajesFragment;
import mx.welrivex.scorpion.activities.ofertas.OfertasActivity;
import mx.welrivex.scorpion.activities.ofertas.OfertasFragment;
import mx.welrivex.scorpion.activities.promotor.AfiliacionPromocionesActivity;
import mx.welrivex.scorpion.activities.promotor.BuscarClienteActivity;
import mx.welrivex.scorpion.activities.registro.RegistroActivity;
import mx.welrivex.scorpion.activities.smart.LoginSmartActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.TiempoAireActivity;
import mx.welrivex.scorpion.activities.tiras.TiraActivity;
import mx.welrivex.scorpion.activities.tiras.TiraFragment;
import mx.welrivex.scorpion.adapters.HomeItemCarruselAdapter;
import mx.welrivex.scorpion.api.events.AppUrlRequestEvent;
import mx.welrivex.scorpion.api.events.AppUrlResponseEvent;
import mx.welrivex.scorpion.api.events.MensajesRequestEvent;
import mx.welrivex.scorpion.api.events.MensajesResponseEvent;
import mx.welrivex.scorpion.api.events.RegistrarNavLogRequestEvent;
import mx.welrivex.scorpion.api.events.RegistrarNavLogResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.ImagenesPrincipalesRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.ImagenesPrincipalesResponseEvent;
import mx.welrivex.scorpion.events.FragmentChangeEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.HomeItem;
import mx.welrivex.scorpion.model.ImagenPrincipal;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.gui.SpacesItemDecoration;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class HomeFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    ExtendedFloatingActionButton fabUnete;

    private List<HomeItem> items;
    private HomeItemCarruselAdapter adapter;
    private boolean tablet = false;

    private ArrayList<ImagenPrincipal> imagenesPrincipales;

    /**
     * Stores the tablet flag in the arguments so it survives recreation. onCreate reads it back
     * from there, so the fragment relies on having its arguments set this way.
     */
    public static HomeFragment newInstance(boolean tablet) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("tablet", tablet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tablet = getArguments().getBoolean("tablet", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before configurarVista, whose cargarCuentaMensajes call already reads
        // api.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fabUnete = (ExtendedFloatingActionButton) view.findViewById(R.id.fabUnete);

        // Restoring the saved images lets cargarImagenes reuse them instead of posting a new
        // request.
        if (savedInstanceState != null) {
            imagenesPrincipales = savedInstanceState.getParcelableArrayList("imagenesPrincipales");
        }

        fabUnete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uneteTap();
            }
        });

        configurarVista();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onCreateView");
        // Registration comes before the requests below so their responses reach this fragment.
        // cargarDatos must run before cargarCuentaMensajes, because the unread count is written
        // into the tile list that cargarDatos builds.
        busProvider.register(this);
        cargarDatos();
        cargarImagenes();
        cargarCuentaMensajes();
        solicitarMensajes();
        configurarBotonRegistro();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Stops the carousel and leaves the bus, so no responses are handled while the fragment is
        // paused.
        adapter.stopCarrousel();
        busProvider.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the carousel images so a recreated fragment can skip fetching them again.
        outState.putParcelableArrayList("imagenesPrincipales", imagenesPrincipales);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(ImagenesPrincipalesResponseEvent event) {
        // The images are copied into an ArrayList so onSaveInstanceState can store them with
        // putParcelableArrayList.
        imagenesPrincipales = new ArrayList<>(event.imagenesPrincipales);
        adapter.setImagenesPrincipales(imagenesPrincipales);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMensajesResposeEvent(MensajesResponseEvent event) {
        // A message fetch can change how many messages are unread, so the count shown on the
        // Mensajes tile is recomputed.
        cargarCuentaMensajes();
    }

    /**
     * Rebuilds the tile list from scratch on every resume. On tablets four navigation tiles come
     * first, and the rest depend on api.esPromotor(). A non-promoter phone gets nine tiles,
     * Mensajes through Atención a clientes. A promoter phone gets five: Ofertas, Descuentos, Club
     * del Comerciante, Información de Seguros and Afiliación.
     */
    public void cargarDatos() {
        items = new ArrayList<>();

        if (tablet) {
            HomeItem itemInicio = new HomeItem("principal", "1",
                    "Inicio", R.drawable.ic_start, 100, true, this::onInicioTap);
            itemInicio.backgroundColor = ContextCompat.getColor(getContext(), R.color.naranja);
            items.add(itemInicio);

            HomeItem itemScorpion = new HomeItem("principal", "2",
                    "Información", R.drawable.ic_start, 100, true, this::onInformacionTap);
            itemScorpion.backgroundColor = ContextCompat.getColor(getContext(), R.color.naranja);
            items.add(itemScorpion);

            HomeItem itemSucursales = new HomeItem("principal", "3",
                    "Sucursales", R.drawable.ic_start, 100, true, this::onSucursalesTap);
            itemSucursales.backgroundColor = ContextCompat.getColor(getContext(), R.color.naranja);
            items.add(itemSucursales);

            HomeItem itemPerfil = new HomeItem("principal", "3",
                    "Perfil", R.drawable.ic_start, 100, true, this::onPerfilTap);
            itemPerfil.backgroundColor = ContextCompat.getColor(getContext(), R.color.naranja);
            items.add(itemPerfil);
        }

        // Every tile is built, but it is only added when its condition holds. Mensajes is left out
        // for promoters, and cargarCuentaMensajes uses the same check when it looks up this tile.
        HomeItem item1 = new HomeItem("principal", "4", "Mensajes", R.drawable.ic_message,
                true, this::onMensajesTap);
        if (!api.esPromotor()) {
            items.add(item1);
        }

        HomeItem item2 = new HomeItem("principal", "5", "Ofertas", R.drawable.ic_pesoslealtad,
                true, this::onOfertasTap);
        items.add(item2);

        HomeItem item3 = new HomeItem("principal", "6", "Descuentos Personalizados", R.drawable.ic_descuentos,
                true, this::onTiraPromocionesTap);
        if (!api.esPromotor()) {
            items.add(item3);
        }

        // Has the same title as item3 but is shown only to promoters, whose tap leads to the
        // client search instead.
        HomeItem item31 = new HomeItem("principal", "7", "Descuentos Personalizados", R.drawable.ic_descuentos,
                true, this::onTiraPromocionesPromotorTap);
        if (api.esPromotor()) {
            items.add(item31);
        }

        HomeItem itemTiempoAire = new HomeItem("principal", "8",
                "Vende Tiempo Aire", R.drawable.ic_tiempoaire, true, this::onTiempoAire);
        if (!api.esPromotor()) {
            items.add(itemTiempoAire);
        }

        HomeItem itemCDC = new HomeItem("principal", "9",
                "Club del Comerciante", R.drawable.cdc3, true, this::onClubComerciante);
        items.add(itemCDC);

        HomeItem itemCreditos = new HomeItem("principal", "10",
                "Próximante", R.drawable.ic_history, true, this::onCreditoTap);
        if (!api.esPromotor()) {
            items.add(itemCreditos);
        }

        HomeItem itemTarjeta = new HomeItem("principal", "11",
                "Cobro con tarjeta", R.drawable.ic_pago, true, this::onTarjetaTap);
        if (!api.esPromotor()) {

            items.add(itemTarjeta);
        }

        HomeItem itemEnLinea = new HomeItem("principal", "12",
                "Compra en Línea", R.drawable.ic_store, true, this::onCompraEnLineaTap);
        if (!api.esPromotor()) {

            items.add(itemEnLinea);
        }

        HomeItem itemWhatsApp = new HomeItem("principal", "13",
                "Atención a clientes", R.drawable.ic_whatsapp, true, this::onWhatsAppTap);
        if (!api.esPromotor()) {
            items.add(itemWhatsApp);
        }

        HomeItem itemInfoSeguros = new HomeItem("principal", "14",
                "Información de Seguros", R.drawable.ic_radio, true, this::onInfoSegurosTap);
        if (api.esPromotor()) {
            items.add(itemInfoSeguros);
        }

        HomeItem itemAfiliacionPromociones = new HomeItem("principal", "15",
                "Afiliación a promociones", R.drawable.ic_profile, true, this::onAfiliacionPromocionesTap);
        if (api.esPromotor()) {
            items.add(itemAfiliacionPromociones);
        }

        // Colors alternate by final position and override the orange set on the tablet tiles:
        // index 0 gets azulNuevo, index 1 naranjaNuevo, index 2 azulNuevo, and so on.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).backgroundColor = (i % 2 == 0) ? ContextCompat.getColor(getContext(), R.color.azulNuevo) : ContextCompat.getColor(getContext(), R.color.naranjaNuevo);
        }
        adapter.setItems(items);
    }

    /**
     * Reached from the floating button, which configurarBotonRegistro shows only without a
     * session. The dialog offers a choice between logging in and registering.
     */
    @SuppressLint("InflateParams")
    public void uneteTap(){
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_confirmacion_registro, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(dialogView);

        Button buttonInicioSesion = dialogView.findViewById(R.id.buttonInicioSesion);
        Button buttonRegistro = dialogView.findViewById(R.id.buttonRegistro);
        final AlertDialog alertDialog = dialogBuilder.create();

        // Requested before show so the dialog is drawn without a title area.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Each button closes the dialog before launching its screen. Login receives the tablet
        // flag; registration uses FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
        // existing RegistroActivity in the task.
        buttonInicioSesion.setOnClickListener(view -> {
            alertDialog.dismiss();
            Intent actualizarDatos = new Intent(getActivity(), LoginActivity.class);
            actualizarDatos.putExtra("tablet", tablet);
            getActivity().startActivity(actualizarDatos);
        });

        buttonRegistro.setOnClickListener(view -> {
            alertDialog.dismiss();
            Intent registroActivity = new Intent(getActivity(), RegistroActivity.class);
            registroActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(registroActivity);
        });

        alertDialog.show();
    }

    private void onPerfilTap() {
        Fragment fragment = PerfilFragment.newInstance(tablet);
        busProvider.post(new FragmentChangeEvent(fragment, true));
    }

    /**
     * Posts a change event that carries no fragment; how that is handled is up to the event's
     * receiver.
     */
    private void onInicioTap() {
        Fragment fragment = null;
        busProvider.post(new FragmentChangeEvent(fragment, true));
    }

    private void onInformacionTap() {
        Fragment fragment = InformacionFragment.newInstance(tablet);
        busProvider.post(new FragmentChangeEvent(fragment, true));
    }

    private void onSucursalesTap() {
        Fragment fragment = SucursalesFragment.newInstance(tablet);
        busProvider.post(new FragmentChangeEvent(fragment, true));
    }

    private void onRadioTap() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://radio.example/ns/")));
    }

    /**
     * This only logs the navigation; openCreditosUrl runs when an AppUrlResponseEvent arrives.
     */
    private void onCreditoTap() {
        registrarNavLog("Credito");
    }

    private void openCreditosUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void onCompraEnLineaTap() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/")));
    }

    private void onInfoSegurosTap() {
        Intent infoSeguros = new Intent(getActivity(), BuscarClienteActivity.class);
        getActivity().startActivity(infoSeguros);
    }

    private void onAfiliacionPromocionesTap() {
        Intent promociones = new Intent(getActivity(), AfiliacionPromocionesActivity.class);
        getActivity().startActivity(promociones);
    }

    private void onTarjetaTap() {
        // Card payments depend on the separate apiSmart session. Without it, LoginSmartActivity
        // opens with ACTIVIDAD_TARJETA to say which screen was requested.
        if (apiSmart.isSessionOpen()) {
            Intent pago = new Intent(getActivity(), PagoActivity.class);
            getActivity().startActivity(pago);
        } else {
            Intent intent = new Intent(getActivity(), LoginSmartActivity.class);
            intent.putExtra("actividad", LoginSmartActivity.ACTIVIDAD_TARJETA);
            intent.putExtra("tablet", tablet);
            getActivity().startActivity(intent);
        }
    }

    private void onTiempoAire() {
        // Uses the same gate as onTarjetaTap, with ACTIVIDAD_TAE as the requested screen.
        if (apiSmart.isSessionOpen()) {
            Intent tiempoAire = new Intent(getActivity(), TiempoAireActivity.class);
            getActivity().startActivity(tiempoAire);
        } else {
            Intent intent = new Intent(getActivity(), LoginSmartActivity.class);
            intent.putExtra("actividad", LoginSmartActivity.ACTIVIDAD_TAE);
            intent.putExtra("tablet", tablet);
            getActivity().startActivity(intent);
        }
    }

    /**
     * With an api session, tablets swap in a fragment and phones start an activity. Without one,
     * LoginActivity opens and receives the tablet flag.
     */
    private void onActualizaDatosTap() {
        if (api.isSessionOpen()) {
            if (tablet) {
                Fragment actualizar = new ActualizarDatosFragment();
                busProvider.post(new FragmentChangeEvent(actualizar, true));
            } else {
                Intent actualizarDatos = new Intent(getActivity(), ActualizarDatosActivity.class);
                getActivity().startActivity(actualizarDatos);
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("tablet", tablet);
            getActivity().startActivity(intent);
        }
    }

    private void onClubComerciante() {
        startActivity(new Intent(getActivity(), ClubComercianteActivity.class));
    }

    /**
     * Promoters go to the client search with PUNTOS as the next step. Everyone else passes the
     * same session gate as onActualizaDatosTap.
     */
    private void onPesosLealtad() {
        if (!api.esPromotor()) {
            if (api.isSessionOpen()) {
                if (tablet) {
                    Fragment fragment = PuntosLealtadFragment.newInstance(null);
                    busProvider.post(new FragmentChangeEvent(fragment, true));
                } else {
                    startActivity(new Intent(getActivity(), PuntosLealtadActivity.class));
                }
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("tablet", tablet);
                startActivity(intent);
            }
        } else {
            Intent buscarCliente = new Intent(getContext(), BuscarClienteActivity.class);
            buscarCliente.putExtra("siguiente", BuscarClienteActivity.PUNTOS);
            startActivity(buscarCliente);
        }
    }

    private void onTiraPromocionesTap() {
        if (api.isSessionOpen()) {
            if (tablet) {
                Fragment fragment = TiraFragment.newInstance(null, null);
                busProvider.post(new FragmentChangeEvent(fragment, true));
            } else {
                Intent tira = new Intent(getActivity(), TiraActivity.class);
                getActivity().startActivity(tira);
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("tablet", tablet);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Promoters pick a client first; the siguiente extra tells BuscarClienteActivity to continue
     * to promotions afterwards.
     */
    private void onTiraPromocionesPromotorTap() {
        Intent buscarCliente = new Intent(getActivity(), BuscarClienteActivity.class);
        buscarCliente.putExtra("siguiente", BuscarClienteActivity.PROMOCIONES);
        getActivity().startActivity(buscarCliente);
    }

    /**
     * Only the phone path posts a navigation log entry before starting the activity.
     */
    private void onOfertasTap() {
        if (tablet) {
            Fragment fragment = OfertasFragment.newInstance();
            busProvider.post(new FragmentChangeEvent(fragment, true));
        } else {
            registrarNavLog("Ofertas");
            Intent ofertas = new Intent(getActivity(), OfertasActivity.class);
            getActivity().startActivity(ofertas);
        }
    }

    private void onMensajesTap() {
        if (api.isSessionOpen()) {
            if (tablet) {
                Fragment fragment = MensajesFragment.newInstance(true);
                busProvider.post(new FragmentChangeEvent(fragment, true));
            } else {
                Intent mensajesActivity = new Intent(getActivity(), MensajesActivity.class);
                getActivity().startActivity(mensajesActivity);
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("tablet", tablet);
            getActivity().startActivity(intent);
        }
    }

    private void onWhatsAppTap() {
        // Starting the view intent can throw, for example when nothing on the device handles the
        // link. The exception is logged instead of ending the screen.
        try {
            Intent launcWhatsApp = new Intent(Intent.ACTION_VIEW);
            launcWhatsApp.setData(Uri.parse("https://api.whatsapp.com/send?phone=+5200000000000"));
            startActivity(launcWhatsApp);
        } catch (Exception exception) {
            Timber.d("Whatsap launch exception: %s", exception.getMessage());
        }
    }

    private void onCDCTap() {
        // Opens the installed app when the package manager returns a launch intent for its
        // package, and opens a web page otherwise.
        PackageManager manager = getActivity().getPackageManager();
        String packageName = "com.lmsla.scorpion";
        Intent launchIntentCDC = manager.getLaunchIntentForPackage(packageName);
        if (launchIntentCDC != null) {
            getActivity().startActivity(launchIntentCDC);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.apps.example/appsmoviles/app.php")));
        }
    }

    public void configurarVista() {
        // Phones use 3 columns and tablets use 4.
        int spanCount = 3;
        if (tablet) {
            spanCount = 4;
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On phones, position 0 holds the carousel across all 3 columns and each tile
                // takes one column. On tablets, positions 0 to 3 take one column each and every
                // later position takes the full width of 4.
                if (tablet) {
                    return (position >= 4) ? gridLayoutManager.getSpanCount() : 1;
                } else {
                    return (position == 0) ? gridLayoutManager.getSpanCount() : 1;
                }
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so the spacing is computed only once, after the
                // first layout, when the height is known.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = recyclerView.getMeasuredHeight();
                int altoCarrusel = UIUtil.toPx(recyclerView.getContext(), 185);
                int altoBotonesInferiores = UIUtil.toPx(recyclerView.getContext(), 360);

                // Leftover height is spread as top gaps. At a density of 1, a 700 px list minus
                // 185 for the carousel and 360 for the tiles leaves 155, so each item gets 31 px
                // above it. Positions after 6 also get the same gap below. Lists too short for
                // both blocks get no extra spacing.
                if (height > altoCarrusel + altoBotonesInferiores) {
                    int separacionVertical = (height - altoCarrusel - altoBotonesInferiores) / 5;
                    recyclerView.addItemDecoration(new SpacesItemDecoration(UIUtil.toPx(recyclerView.getContext(), 10)) {
                        @Override
                        public void modifyOffsets(Rect outRect, int position) {
                            outRect.right = 0;
                            outRect.top = separacionVertical;
                            outRect.bottom = 0;
                            if (position > 6) {
                                outRect.bottom = separacionVertical;
                            }
                        }
                    });
                }
            }
        });

        // The adapter is built while items may still be null; cargarDatos in onResume later hands
        // it the list.
        adapter = new HomeItemCarruselAdapter(getActivity(), items, imagenesPrincipales, tablet);
        recyclerView.setAdapter(adapter);

        // On first creation items is still null, so this call changes nothing until onResume has
        // built the tiles.
        cargarCuentaMensajes();
    }

    private void configurarBotonRegistro() {
        // Hidden for logged-in users. It is checked again on every resume, so it disappears after
        // the user returns from logging in.
        fabUnete.setVisibility(api.isSessionOpen() ? View.GONE : View.VISIBLE);
    }

    private void cargarImagenes() {
        // Images restored from saved state or already received are reused; only a fragment without
        // images posts a request.
        if (imagenesPrincipales == null) {
            busProvider.post(new ImagenesPrincipalesRequestEvent());
        } else {
            adapter.setImagenesPrincipales(imagenesPrincipales);
        }
    }

    private void solicitarMensajes() {
        // Messages are fetched only for a logged-in user; the response then triggers
        // onMensajesResposeEvent.
        if (api.isSessionOpen()) {
            busProvider.post(new MensajesRequestEvent());
        }
    }

    private void cargarCuentaMensajes() {
        // Without a session the count stays null, and that null is written into the Mensajes tile.
        Integer totalMensajes = null;
        if (api.isSessionOpen()) {
            totalMensajes = Mensaje.cuentaNoLeidos();
        }
        if (items != null && !api.esPromotor()) {
            // The Mensajes tile is at index 4 on tablets, after Inicio, Información, Sucursales
            // and Perfil, and at index 0 on phones. The esPromotor check matches the condition
            // under which cargarDatos adds it.
            int position = tablet ? 4 : 0;
            items.get(position).count = totalMensajes;
            // On phones the carousel is the adapter's row 0, so the tile's row is one further on.
            adapter.notifyItemChanged(tablet ? position : position + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(AppUrlResponseEvent appUrlResponseEvent) {
        openCreditosUrl(appUrlResponseEvent.appUrl.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureEvent(FailureResponseEvent failureResponseEvent) {
        // Only a failed AppUrlRequestEvent shows the not-found dialog; other failures delivered to
        // this subscriber are ignored.
        if (failureResponseEvent.originalEvent instanceof AppUrlRequestEvent) {
            showUrlNoEncontrada();
        }
    }

    /**
     * Subscribes so the navigation log response is received, but nothing is done with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchResponse(RegistrarNavLogResponseEvent registrarNavLogResponseEvent) {
    }

    private void showUrlNoEncontrada() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.url_not_found)
                .create()
                .show();
    }

    private void registrarNavLog(String pantalla) {
        // The screen name travels in the request event, and the empty handler above receives the
        // reply.
        busProvider.post(new RegistrarNavLogRequestEvent(pantalla));
    }
}
