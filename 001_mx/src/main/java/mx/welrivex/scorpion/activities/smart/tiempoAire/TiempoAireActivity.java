/*
 * Sells phone airtime. Each time the screen resumes it registers on the event bus, shows a
 * progress dialog and posts a catalog request. A catalog response turns apiSmart.catalogos into
 * Compania entries, shown in a four-section list: carrier, amount, phone and accept. Selection
 * events from the section holders update selectedCompania and selectedMonto, and choosing a
 * carrier resets the amount. The accept event checks all three inputs and opens the confirmation
 * screen with them as extras. The bus registration runs from onResume to onPause, so handlers
 * receive events only while the screen is in the foreground.
 */
package mx.welrivex.scorpion.activities.smart.tiempoAire;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.smart.SmartCommonActivity;
import mx.welrivex.scorpion.activities.smart.tiempoAire.events.AceptarEvent;
import mx.welrivex.scorpion.adapters.tiempoAire.AceptarSection;
import mx.welrivex.scorpion.adapters.tiempoAire.CompaniaSection;
import mx.welrivex.scorpion.adapters.tiempoAire.MontosSection;
import mx.welrivex.scorpion.adapters.tiempoAire.TelefonoSection;
import mx.welrivex.scorpion.holders.tiempoAire.events.CompaniaEvent;
import mx.welrivex.scorpion.holders.tiempoAire.events.MontoEvent;
import mx.welrivex.scorpion.model.tiempoAire.Compania;
import mx.welrivex.scorpion.model.tiempoAire.Monto;
import mx.welrivex.scorpion.smart.api.events.CatalogosRequestEvent;
import mx.welrivex.scorpion.smart.api.events.CatalogosResponseEvent;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.UsuarioDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.model.Catalogo;
import mx.welrivex.util.sectionedrecyclerviewadapter.Section;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class TiempoAireActivity extends SmartCommonActivity {
    /**
     * Maps a catalog name, matched exactly and case-sensitively, to two drawable ids: index 0 is
     * the small image and index 1 the large one. Several keys share one pair. obtenerCompania
     * drops any catalog entry whose name is not a key.
     */
    private static Map<String, Integer[]> IMAGENES_COMPANIAS = new HashMap<String, Integer[]>() {{
        put("Telcel", new Integer[]{R.drawable.telcel, R.drawable.telcel_grande});
        put("Movistar", new Integer[]{R.drawable.movistar, R.drawable.movistar_grande});
        put("Movistar E", new Integer[]{R.drawable.movistar, R.drawable.movistar_grande});
        put("Iusacell", new Integer[]{R.drawable.iusacell, R.drawable.iusacell_grande});
        put("Unefon", new Integer[]{R.drawable.unefon, R.drawable.unefon_grande});
        put("UNEFON E", new Integer[]{R.drawable.unefon, R.drawable.unefon_grande});
        put("Nextel", new Integer[]{R.drawable.nextel, R.drawable.nextel_grande});
        put("Nextel E", new Integer[]{R.drawable.nextel, R.drawable.nextel_grande});
    }};

    RecyclerView recyclerView;

    private CompaniaSection companiaSection;
    private MontosSection montosSection;
    private TelefonoSection telefonoSection;
    private AceptarSection aceptarSection;

    /**
     * Null means no carrier is chosen. The accept handler rejects null, and cargarMontos treats it
     * as the signal to show no amounts.
     */
    private Compania selectedCompania;
    /**
     * Null means no amount is chosen. cargarMontos sets it back to null whenever the carrier
     * changes.
     */
    private Monto selectedMonto;
    private SectionedRecyclerViewAdapter adapter;
    private boolean tablet;

    int colorBlanco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SCREEN_ORIENTATION_LOCKED keeps whatever orientation the screen has at that moment, so
        // rotating the device does not recreate the activity.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tiempo_aire);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Cached here because onCreateOptionsMenu, which runs after onCreate, uses it to tint the
        // menu icons.
        colorBlanco = getResources().getColor(android.R.color.white);

        // Must run in onCreate because onResume calls telefonoSection right away, and that field
        // is null until configurarVista sets it.
        configurarVista();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone field is cleared every time the screen comes back, for example on return from
        // the confirmation screen.
        telefonoSection.limpiar();

        Timber.d("onCreateView");

        Timber.d("registrando actividad en bus");
        // Registering before the request is posted lets the response events reach this activity.
        // Each response handler then hides the dialog shown below.
        busProvider.register(this);

        mostrarProgressDialog("Inicializando...");

        inicializarCompanias();
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    private void inicializarCompanias() {
        busProvider.post(new CatalogosRequestEvent(""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_operaciones, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icono = item.getIcon();
            if (icono != null) {
                // mutate() gives this icon its own drawable state, so the white filter does not
                // tint other places that use the same resource.
                icono.mutate();
                icono.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
            }
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompaniaEvent(CompaniaEvent companiaEvent) {
        companiaSection.setSelected(companiaEvent.index);
        // The section decides the resulting selection from the index. If it reports -1 afterwards,
        // the carrier is cleared even though the event carried one.
        selectedCompania = companiaSection.getSelected() == -1 ? null : companiaEvent.compania;

        // Changing carrier clears the chosen amount, so the user must choose an amount again for
        // the new carrier.
        cargarMontos();

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMontoEvent(MontoEvent montoEvent) {
        montosSection.setSelected(montoEvent.index);
        selectedMonto = montosSection.getSelected() == -1 ? null : montoEvent.monto;

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAceptarButtonClick(AceptarEvent aceptarEvent) {
        // Checks run in this order: carrier, then phone, then amount. Only the first failure shows
        // a toast, and the method returns before any Intent is built.
        if (selectedCompania == null) {
            Toast.makeText(this, "Elija una compañia", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!telefonoSection.validate()) {
            Timber.d("Telefono invalido");
            Toast.makeText(this, "Verifique el teléfono", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedMonto == null) {
            Toast.makeText(this, "Elija un monto", Toast.LENGTH_SHORT).show();
            return;
        }

        String telefono = telefonoSection.getTelefono();

        // Compania and Monto go through Intent extras, so they must be Serializable or Parcelable
        // for these putExtra overloads to compile.
        Intent intent = new Intent(this, ConfirmacionTiempoAireActivity.class);
        intent.putExtra("compania", selectedCompania);
        intent.putExtra("monto", selectedMonto);
        intent.putExtra("telefono", telefono);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void catalogosTAEResponse(CatalogosResponseEvent response) {
        ocultarProgressDialog();

        // The event's own contents are not read. cargarCompanias builds the list from
        // apiSmart.catalogos instead.
        cargarCompanias();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent response) {
        ocultarProgressDialog();

        Toast.makeText(TiempoAireActivity.this, "Servicio no disponible", Toast.LENGTH_LONG).show();

        // Only the carrier and amount sections show the failed state. The phone and accept
        // sections stay as they were.
        companiaSection.setState(Section.State.FAILED);
        montosSection.setState(Section.State.FAILED);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsuarioDesconocido(UsuarioDesconocidoResponseEvent response) {
        ocultarProgressDialog();
        Toast.makeText(this, "Usuario desconocido", Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoEvent(CodigoDesconocidoResponseEvent response) {
        Timber.d("Recibiendo mensaje onCodigoDesconocidoEvent");
        ocultarProgressDialog();

        // The message is formatted as "mensaje (codigo)" from the response, for example "Código
        // desconocido: texto (99)".
        Toast.makeText(this, String.format("Código desconocido: %s (%s)", response.mensaje, response.codigo), Toast.LENGTH_LONG).show();
        companiaSection.setState(Section.State.FAILED);
        montosSection.setState(Section.State.FAILED);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lanzarSaldo() {
        Intent intent = new Intent(this, ConsultaSaldoActivity.class);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    @Override
    protected String getTipoSmart() {
        return "";
    }

    @Override
    protected void lanzarOperaciones() {
        Intent intent = new Intent(this, OperacionesTiempoAireActivity.class);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    /*
        METODOS
     */
    private void configurarVista() {
        // Sections are added in display order. Carrier and amount start in LOADING until
        // catalogosTAEResponse or an error handler changes them.
        setTitle("Vende Tiempo Aire");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        companiaSection = new CompaniaSection();
        companiaSection.setState(Section.State.LOADING);
        adapter.addSection(companiaSection);

        montosSection = new MontosSection();
        montosSection.setState(Section.State.LOADING);
        adapter.addSection(montosSection);

        telefonoSection = new TelefonoSection();
        adapter.addSection(telefonoSection);

        aceptarSection = new AceptarSection();
        adapter.addSection(aceptarSection);
    }

    private void cargarDatos() {
        companiaSection.setState(Section.State.LOADING);
        montosSection.setState(Section.State.LOADING);

        adapter.notifyDataSetChanged();
    }

    /**
     * If no carrier is chosen, the amount section gets an empty list and stays in LOADING.
     * Otherwise it gets the carrier's amount list and LOADED. In both cases the previous amount
     * selection is cleared first.
     */
    private void cargarMontos() {
        List<Monto> montos = new ArrayList<>();

        selectedMonto = null;
        montosSection.setSelected(-1);

        if (selectedCompania == null) {
            montosSection.setState(Section.State.LOADING);
        }
        else {
            montosSection.setState(Section.State.LOADED);
            montos = selectedCompania.montos;
        }

        montosSection.setList(montos);
    }

    private void cargarCompanias() {
        List<Compania> companias = new ArrayList<>();

        // A null catalog list is treated like an empty one and leads to FAILED below.
        List<Catalogo> catalogos = apiSmart.catalogos;
        if (catalogos != null) {
            for (Catalogo compania : catalogos) {
                Compania companiaFinal = obtenerCompania(compania);
                if (companiaFinal != null) {
                    companias.add(companiaFinal);
                }
            }
        }

        // Example: three catalogs, one with a name missing from IMAGENES_COMPANIAS, give two
        // companies and the LOADED state. If no name matches, the section goes to FAILED and keeps
        // its old list.
        if (companias.size() > 0) {
            companiaSection.setState(Section.State.LOADED);
            companiaSection.setList(companias);
        }
        else {
            companiaSection.setState(Section.State.FAILED);
        }

        adapter.notifyDataSetChanged();
    }

    private Compania obtenerCompania(Catalogo compania) {
        // Builds a Compania from a catalog whose name has images: it copies identificador and
        // nombre, takes both image ids, and wraps each int amount in a Monto in catalog order. An
        // unknown name logs an error and returns null, which the caller skips.
        if (IMAGENES_COMPANIAS.get(compania.nombre) != null) {
            Integer[] imagenes = IMAGENES_COMPANIAS.get(compania.nombre);
            Compania companiaFinal = new Compania();
            companiaFinal.id = compania.identificador;
            companiaFinal.nombre = compania.nombre;
            companiaFinal.imagen = imagenes[0];
            companiaFinal.imagenGrande = imagenes[1];
            companiaFinal.montos = new ArrayList<>();
            for (int m : compania.montos) {
                companiaFinal.montos.add(new Monto(m));
            }
            return companiaFinal;
        }
        else {
            Timber.e("No se encuentra compania %s", compania.nombre);
        }

        return null;
    }

}
