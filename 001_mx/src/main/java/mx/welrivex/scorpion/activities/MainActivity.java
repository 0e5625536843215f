/*
 * Runs the app's main screen and routes navigation between its fragments and other screens.
 * onCreate picks a layout mode: a layout containing item_detail_container is treated as a tablet
 * and gets a home pane and an image pane, while any other layout is locked to portrait and puts
 * HomeFragment in one container that the bottom navigation swaps. When the layout has a toolbar, a
 * side drawer is built whose header and option list actualizarSideBar refreshes. Bus subscribers,
 * registered only between onResume and onPause, carry fragment changes and drawer, social and
 * phone-support actions. LocationService starts only with Play Services, an open session and a
 * fine-location grant.
 */
package mx.welrivex.scorpion.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.clubcomerciante.asistenciaMedica.AsistenciaMedicaActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.avisos.AvisoCDCActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.catalogoPesos.CatalogoPesosLealtadActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.centroatencion.CentroAtencionActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.tiposCliente.TiposClienteActivity;
import mx.welrivex.scorpion.activities.credencial.CredencialFragment;
import mx.welrivex.scorpion.activities.login.LoginActivity;
import mx.welrivex.scorpion.api.events.recursos.SoporteTelefonoRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.SoporteTelefonoResponseEvent;
import mx.welrivex.scorpion.events.AsistenciaMediaEvent;
import mx.welrivex.scorpion.events.CentroAtencionEvent;
import mx.welrivex.scorpion.events.CerrarSesionEvent;
import mx.welrivex.scorpion.events.FacebookEvent;
import mx.welrivex.scorpion.events.FragmentChangeEvent;
import mx.welrivex.scorpion.events.InstagramEvent;
import mx.welrivex.scorpion.events.LlamarSoporteTelefonoEvent;
import mx.welrivex.scorpion.events.MainFragmentChangeEvent;
import mx.welrivex.scorpion.events.OcultarNavigationDrawerEvent;
import mx.welrivex.scorpion.fragments.ImagenesTabletFragment;
import mx.welrivex.scorpion.fragments.main.HomeFragment;
import mx.welrivex.scorpion.fragments.main.PerfilFragment;
import mx.welrivex.scorpion.fragments.main.SucursalesFragment;
import mx.welrivex.scorpion.holders.GHomeItemHolder;
import mx.welrivex.scorpion.holders.sidebar.SideBarFooterViewHolder;
import mx.welrivex.scorpion.holders.sidebar.SideBarHeaderViewHolder;
import mx.welrivex.scorpion.model.HomeItem;
import mx.welrivex.scorpion.model.SoporteTelefono;
import mx.welrivex.scorpion.services.location.LocationService;
import mx.welrivex.scorpion.services.notificaciones.RegistrationIntentService;
import mx.welrivex.util.SocialUtil;
import mx.welrivex.util.ValidationUtil;
import mx.welrivex.util.adapters.GenericRecyclerAdapter;
import mx.welrivex.util.gui.BottomNavigationViewHelper;
import mx.welrivex.util.gui.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "MainActivity";

    private static final int REQUEST_READ_LOCATION = 1;
    /**
     * Request code shared by both permission paths in checkAndRequestPermissions;
     * onRequestPermissionsResult only processes results that carry it.
     */
    private static final int PERMISSION_REQUEST_CODE = 3;
    /**
     * Set in configurarDrawer and used by ocultarCajon; it stays null when the layout has no
     * toolbar.
     */
    private DrawerLayout drawer;
    /**
     * Created in configurarDrawer, so it stays null on layouts without a toolbar;
     * actualizarSideBar null-checks it before refreshing.
     */
    private SideBarHeaderViewHolder sideBarHeaderViewHolder;
    /**
     * Receives the support phone number in onSoporteTelefonoResponse, which checks it for null
     * because only configurarDrawer creates it.
     */
    private SideBarFooterViewHolder sideBarFooterViewViewHolder;
    /**
     * Backs the drawer's option list; actualizarSideBar replaces its whole list each time it runs.
     */
    private GenericRecyclerAdapter<HomeItem, GHomeItemHolder> adapter;

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing here rebuilds the header and options whenever the activity becomes visible
        // again, for example on return from LoginActivity or another screen.
        actualizarSideBar();
    }

    @Override
    public void onBackPressed() {
        // Looked up again instead of using the field, so Back still works when configurarDrawer
        // never ran and the layout has no drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // An open drawer absorbs the first Back press; only with the drawer closed does the
            // press reach the fragment back stack or finish the activity.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a started activity triggers a side bar rebuild; any other result
        // leaves it as it is.
        if (Activity.RESULT_OK == resultCode) {
            actualizarSideBar();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Esconder drawer layout
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Any drawer menu selection closes the drawer and returns true, so NavigationView shows
        // the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Indica si el dispositivo es una tablet
    boolean tablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The drawer is only configured when the layout carries a toolbar; without one, the
        // drawer, both holders and the adapter remain null.
        if (toolbar != null) {
            configurarDrawer();
        }
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // Bottom navigation is optional as well; when present, its selections swap fragments in
        // contentFragment through changeFragment.
        if(navigation != null) {
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // Esconder SHIFT MODE
            BottomNavigationViewHelper.disableShiftMode(navigation);
        }

        //Determinar si se trata de un dispositivo Tablet
        tablet = (findViewById(R.id.item_detail_container) != null);

        // Tablet mode is inferred from the layout alone: only a layout with item_detail_container
        // gets the two-pane setup.
        if (tablet) {
            // Home
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Both panes are only seeded on first creation, because after recreation the
            // fragment manager restores what the containers held.
            if (savedInstanceState == null) {
                // The tablet home goes into main_container with the flag true, and
                // ImagenesTabletFragment fills the detail pane beside it.
                HomeFragment homeFragment = HomeFragment.newInstance(true);
                transaction.add(R.id.main_container, homeFragment);

                ImagenesTabletFragment imagenesTabletFragment = new ImagenesTabletFragment();
                transaction.add(R.id.item_detail_container, imagenesTabletFragment);
            }
            transaction.commit();

        } else {
            // Phones are locked to portrait, while tablets keep free rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Inflate the first fragment (home)
            if (savedInstanceState == null) {
                // The savedInstanceState guard keeps a recreated activity from stacking a second
                // HomeFragment on top of the restored one.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentFragment, HomeFragment.newInstance(false))
                        .commit();
            }

        }

        // GCM registration is attempted on every creation, but only when Play Services report
        // SUCCESS.
        solicitarRegistroGCM();
        // Permissions are requested after the layout is set up; their answers return through
        // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        checkAndRequestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because subscribing only happens while the activity is resumed, bus events posted while
        // another screen is in front are not handled here, phone-support responses included.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    public boolean getBackArrowEnabled() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult");
        // Becomes true if any denied permission can still be explained, meaning the user declined
        // without choosing not to be asked again.
        boolean permissionsDenied = false;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Pairs each requested permission with its result, since both arrays share
                // indexes. Example: [POST_NOTIFICATIONS, ACCESS_FINE_LOCATION] with results [-1,
                // 0] maps notifications to denied and location to granted.
                Map<String, Integer> perms = new HashMap<>();

                for (int i=0; i<permissions.length; i++)
                {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Checar los que fueron permitidos.
                Set<Map.Entry<String, Integer>> entrySet = perms.entrySet();
                for (Map.Entry<String, Integer> entry : entrySet) {
                    String permission = entry.getKey();
                    int result = entry.getValue();

                    // Among granted permissions, only fine location has a follow-up. In the
                    // example above, location goes on to startGeofencing and notifications go to
                    // the denied branch.
                    if (result == PackageManager.PERMISSION_GRANTED) {

                        // Process the permissions granted scenario
                        if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            startGeofencing();
                        }
                    } else {
                        // Permiso denegado: verificar si se debe explicar al usuario
                        permissionsDenied |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    }
                }
                // A denial the system will no longer prompt for adds nothing to the flag, so
                // permanent refusals alone produce no toast.
                if(permissionsDenied) {
                    UIUtil.showToast(MainActivity.this, "Scorpion necesita tu autorización para activar los permisos");
                }
                break;
            default:
                Timber.d("INVALID REQUEST CODE");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentChangeEvent(FragmentChangeEvent fragmentChangeEvent) {

        // popToRoot queues pops for every back stack entry before the replace is queued, so the
        // new detail fragment sits on a cleared stack instead of piling on earlier ones.
        if(fragmentChangeEvent.popToRoot) {
            popToRootFragment();
        }

        // The detail pane, item_detail_container, is replaced under tag FragmentB and pushed onto
        // the back stack, so Back restores the previous detail fragment.
        if(fragmentChangeEvent.fragment != null) {
            // Change to next fragment.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .replace(R.id.item_detail_container, fragmentChangeEvent.fragment, "FragmentB")
                    .addToBackStack("A_B_TAG")
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainFragmentChangeEvent(MainFragmentChangeEvent mainFragmentChangeEvent) {
        // The back stack is always cleared before the main pane changes, dropping detail fragments
        // pushed earlier; the new main fragment is then stacked so Back returns to the previous
        // one.
        popToRootFragment();
        if(mainFragmentChangeEvent.fragment != null) {
            // Change to next main fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, mainFragmentChangeEvent.fragment, "FragmentA")
                    .addToBackStack("main")
                    .commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCerrarSesionEvent(CerrarSesionEvent event) {
        // A logout posted elsewhere rebuilds the side bar immediately.
        actualizarSideBar();
    }

    private void popToRootFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop that runs later, so getBackStackEntryCount does not
        // shrink inside the loop and exactly one pop is queued per entry; three entries queue
        // three pops and leave the stack empty.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AsistenciaMediaEvent savedChangesEvent) {
        // The drawer is closed before the new screen opens, so it is not still open on return.
        ocultarCajon();
        startActivity(new Intent(this, AsistenciaMedicaActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CentroAtencionEvent savedChangesEvent) {
        ocultarCajon();
        startActivity(new Intent(this, CentroAtencionActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OcultarNavigationDrawerEvent savedChangesEvent) {
        ocultarCajon();
    }

    private void solicitarRegistroGCM() {
        if (isGooglePlayServicesAvailable()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            // The registration service is started and not waited on; creation continues while it
            // works.
            startService(intent);
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS, such as missing or outdated Play Services, counts as
        // unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Ask all required permissions to run correctly the app. The method is skipped if all the
     * permissions are already granted.
     */
    private void checkAndRequestPermissions() {

        // The runtime notification permission exists from API 33 on, so only there are
        // notifications and location both checked; earlier versions ask for location alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // Verificar permisos restantes
            String[] permissions = new String[] {
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            List<String> listPermissionsNeeded = new ArrayList<>();

            // Each permission is checked on its own so that only missing ones are requested.
            // Example: with notifications missing and location granted, the list holds only
            // POST_NOTIFICATIONS and geofencing starts now.
            if(ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permissions[0]);
            }
            if(ActivityCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permissions[1]);
            } else {
                // An already granted location starts geofencing here, because no result callback
                // will arrive for it.
                startGeofencing();
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // All missing permissions go into one request under PERMISSION_REQUEST_CODE;
                // nothing is requested when the list is empty.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            }


        }
        else {
            requestFineLocationPermission();
        }
    }

    private void requestFineLocationPermission() {

        // Uses the same request code as the API 33 path, so onRequestPermissionsResult handles
        // both the same way.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            startGeofencing();
        }
    }

    private void startGeofencing() {
        // Agregar geofencing en segundo plano
        if (isGooglePlayServicesAvailable()) {
            if(api.isSessionOpen()) {
                if(isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent(this, LocationService.class);
                    startService(intent);
                }
            }
        }
    }

    public void changeFragment(Fragment fragment) {
        if(fragment != null) {
            // A null fragment is ignored. Tab changes replace contentFragment under tag Main
            // without using the back stack, so Back does not step through earlier tabs.
            this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFragment, fragment, "Main")
                .commit();
        }
    }

    private void actualizarSideBar() {
        // Both parts are null-checked because configurarDrawer, which creates them, only runs on
        // layouts with a toolbar.
        if(sideBarHeaderViewHolder != null) {
            sideBarHeaderViewHolder.refrescar();
        }

        if(adapter != null) {
            // Agregar los botones
            List<HomeItem> items = new ArrayList<>();
            items.add(new HomeItem("¿Qué tipo de cliente soy?", this::onTiposCliente));
            items.add(new HomeItem("Contáctanos", this::onContactanosTap));
            items.add(new HomeItem("Club del comerciante", this::onClubComercianteTap));
            items.add(new HomeItem("Catálogo de Pesos Lealtad", this::onCatalogoPesosTap));

            adapter.setList(items);
            // notifyDataSetChanged redraws every row for the new list.
            adapter.notifyDataSetChanged();
        }
    }

    protected void configurarDrawer() {

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so that ActionBarDrawerToggle can place its drawer
        // icon on it.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Find our drawer view
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle =
                new ActionBarDrawerToggle(
                        this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);

        drawer.addDrawerListener(drawerToggle);
        // syncState sets the toggle icon to match whether the drawer is currently open.
        drawerToggle.syncState();

        // A second listener handles data: opening the drawer requests the support phone number,
        // and every state change rebuilds the side bar.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Obtener el número del soporte telefónico
                obtenerSoporteTelefono();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Runs on every transition (dragging, settling, idle), so the side bar is rebuilt
                // several times for each open or close.
                actualizarSideBar();
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // bringToFront raises the navigation view above its siblings so that it receives touches.
        navigationView.bringToFront();

        // Navigation Banner
        View headerView = navigationView.findViewById(R.id.header);
        sideBarHeaderViewHolder = new SideBarHeaderViewHolder(headerView);

        // Navigation Footer
        View footerView = navigationView.findViewById(R.id.footer);
        sideBarFooterViewViewHolder = new SideBarFooterViewHolder(footerView);

        // Options
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The option list lives in the activity layout; its adapter starts empty until the
        // actualizarSideBar call at the end of this method fills it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Agregar los botones
        adapter = new GenericRecyclerAdapter<>(GHomeItemHolder.class, R.layout.view_home_item_text);

        recyclerView.setAdapter(adapter);

        actualizarSideBar();
    }

    public void ocultarCajon() {
        // Relies on the drawer field, so configurarDrawer must already have run on a layout with a
        // toolbar; closeDrawers closes every open drawer, not only the start one.
        drawer.closeDrawers();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        // Each tab builds a fresh fragment instance and replaces contentFragment. Returning true
        // highlights the tab, and false for any other id leaves the selection unchanged.
        switch (item.getItemId()) {
            case R.id.navigation_inicio:

                changeFragment(HomeFragment.newInstance(false));

                return true;
            case R.id.navigation_tiendas:
                changeFragment(SucursalesFragment.newInstance(false));
                return true;
            case R.id.navigation_card:
                changeFragment(CredencialFragment.newInstance());
                return true;
            case R.id.navigation_perfil:
                changeFragment(PerfilFragment.newInstance(false));
                return true;
        }
        return false;
    };

    private void onTiposCliente() {
        startActivity(new Intent(this, TiposClienteActivity.class));
    }

    private void onContactanosTap() {
        startActivity(new Intent(this, CentroAtencionActivity.class));
    }

    private void onCatalogoPesosTap() {

        // The catalogue needs an open session; otherwise LoginActivity opens with the tablet flag
        // as an extra, and onStart rebuilds the side bar when the user comes back.
        if(api.isSessionOpen()) {
            startActivity(new Intent(this, CatalogoPesosLealtadActivity.class));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("tablet", tablet);
            startActivity(intent);
        }
    }

    private void onClubComercianteTap() {
        startActivity(new Intent(this, AvisoCDCActivity.class));
    }

    // FUNCIONALIDAD FACEBOOK/INSTAGRAM
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FacebookEvent savedChangesEvent) {
        SocialUtil.openFacebook(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InstagramEvent savedChangesEvent) {
        SocialUtil.openInstagram(this);
    }

    /**
     * Solicitar en segundo plano el teléfono del Centro de Atención Telefónico
     */
    private void obtenerSoporteTelefono() {
        // The request goes out on the bus, and the answer arrives later in
        // onSoporteTelefonoResponse, which only runs while this activity is registered.
        busProvider.post(new SoporteTelefonoRequestEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoporteTelefonoResponse(SoporteTelefonoResponseEvent responseEvent) {
        SoporteTelefono telefono = responseEvent.soporteTelefono;
        // A number adds the phone entry to the footer, while a null answer removes it so no stale
        // number remains; nothing happens if the footer was never created.
        if(telefono != null && sideBarFooterViewViewHolder != null) {
            sideBarFooterViewViewHolder.addSoporteTelefono(telefono.telefono);
        } else {
            if(sideBarFooterViewViewHolder != null) {
                sideBarFooterViewViewHolder.removeSoporteTelefono();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LlamarSoporteTelefonoEvent event) {
        // Numbers failing validation are dropped without feedback; a valid one goes through
        // Dexter's CALL_PHONE check before dialing.
        if(ValidationUtil.validarTelefono(event.telefono)) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.CALL_PHONE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            // ACTION_CALL with a tel: URI places the call directly instead of
                            // opening the dialer, which is why CALL_PHONE must be granted first.
                            callIntent.setData(Uri.parse("tel:" + event.telefono));
                            startActivity(callIntent);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Toast.makeText(MainActivity.this, R.string.permiso_llamadas_denegado, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // The token is handed over so the pending request can be continued or
                            // cancelled after the explanation is shown.
                            showPermissionRationale(token, R.string.permission, R.string.la_app_necesita_permiso_para_realizar_llamadas);
                        }
                    })
                    .check();
        }
    }

    private boolean isPermissionGranted(String permission) {
        // Rechecked here so that startGeofencing tests location on every path that reaches it,
        // including calls made without a fresh grant.
        int result = ContextCompat.checkSelfPermission(this, permission);
        // NOTA: PERMISSION_GRANTED = 0 y PERMISSION_DENIED = -1
        return result == PackageManager.PERMISSION_GRANTED ? true : false;
    }

}
