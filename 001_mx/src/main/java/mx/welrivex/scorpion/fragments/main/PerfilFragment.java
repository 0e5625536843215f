/*
 * Shows the signed-in client's profile fields, or an empty view inviting the user to log in when
 * no session is open. The tablet flag travels in the arguments bundle and is read in onCreateView,
 * which binds every label and then configures the empty view. Each onResume registers on the event
 * bus and calls actualizarVista, which shows exactly one of the two panels and fills the labels
 * from api.account. The log-out menu item and the edit label are the two user actions: one ends
 * the session and refreshes the panels, the other opens the data update screen.
 */
package mx.welrivex.scorpion.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.actualizarDatos.ActualizarDatosActivity;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.EmptyViewContainer;

/**
 * Muestra la información del perfil del usuario
 */
public class PerfilFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreateView and passed on to the empty view container.
     */
    private boolean tablet;

    View emptyView;

    View formView;

    TextView nombreLabel;

    TextView numeroSocioLabel;


    TextView planLabel;

    TextView segmentoScorpionLabel;

    TextView fechaNacimientoLabel;

    TextView razonSocialLabel;

    TextView rfcLabel;

    TextView emailLabel;

    TextView direccionLabel;

    TextView telefonoLabel;

    TextView celularLabel;

    /**
     * Constructs, configure and return a new Fragment of this class
     *
     * @return The new shiny Fragment
     */
    public static PerfilFragment newInstance(boolean tablet) {
        // Storing the flag in the arguments bundle rather than a field lets it survive when the
        // system recreates the fragment with its saved arguments.
        PerfilFragment perfilFragment = new PerfilFragment();

        Bundle args = new Bundle();
        args.putBoolean("tablet", tablet);
        perfilFragment.setArguments(args);

        return perfilFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil, container, false);
        // Without this the framework never calls onCreateOptionsMenu, so the log-out item would
        // not appear.
        setHasOptionsMenu(true);

        // Defaults to false when the key is absent, but getArguments() itself is only set when the
        // fragment was built through newInstance.
        tablet = getArguments().getBoolean("tablet", false);

        emptyView = view.findViewById(android.R.id.empty);
        formView = view.findViewById(R.id.formView);
        nombreLabel = (TextView) view.findViewById(R.id.nombreLabel);
        numeroSocioLabel = (TextView) view.findViewById(R.id.numeroSocioLabel);
        planLabel = (TextView) view.findViewById(R.id.planLabel);
        segmentoScorpionLabel = (TextView) view.findViewById(R.id.segmentoScorpionLabel);
        fechaNacimientoLabel = (TextView) view.findViewById(R.id.fechaNacimientoLabel);
        razonSocialLabel = (TextView) view.findViewById(R.id.razonSocialLabel);
        rfcLabel = (TextView) view.findViewById(R.id.rfcLabel);
        emailLabel = (TextView) view.findViewById(R.id.emailLabel);
        direccionLabel = (TextView) view.findViewById(R.id.direccionLabel);
        telefonoLabel = (TextView) view.findViewById(R.id.telefonoLabel);
        celularLabel = (TextView) view.findViewById(R.id.celularLabel);
        view.findViewById(R.id.editLabel).setOnClickListener(v -> onEditLabel());

        // Must run after emptyView and tablet are assigned above, because configurarVista reads
        // both.
        configurarVista();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        busProvider.register(this);

        // Refreshing on every resume lets the screen pick up a login or edits made in another
        // activity before returning here.
        actualizarVista();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.perfil, menu);

        super.onCreateOptionsMenu(menu, inflater);
        MenuItem cerrarSesionItem = menu.findItem(R.id.cerrarSesionItem);
        // The item is enabled from the session state at the moment the menu is built.
        cerrarSesionItem.setEnabled(api.isSessionOpen());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cerrarSesionItem) {
            cerrarSesion();
            // Returning true marks the click as handled so the superclass is not consulted.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        busProvider.unregister(this);
    }

    /**
     * Abre la pantalla para actualizar los datos del usuario.
     */
    public void onEditLabel() {
        Intent actualizarIntent = new Intent(getActivity(), ActualizarDatosActivity.class);
        getActivity().startActivity(actualizarIntent);
    }

    /**
     * Cierra la sesión del usuario actual.
     */
    private void cerrarSesion() {
        api.logout();

        // Re-evaluates the session right after logout so the panels match whatever state the api
        // now reports.
        actualizarVista();
    }


    /**
     * Configura (titulo, subtitulo, botón, etc) al EmptyView cuando el usuario sin iniciar sesión.
     */
    private void configurarVista() {
        // Skipped for layouts that have no android.R.id.empty view.
        if (emptyView != null) {
            EmptyViewContainer emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("Titulo");
            emptyViewContainer.setSubtitle("Subtitulo");
            emptyViewContainer.setMostrarAvisoLogin(true);
            emptyViewContainer.setTablet(tablet);
            // Passed as logged out because this panel is only made visible when no session is
            // open.
            emptyViewContainer.setLoggedIn(false);
            emptyViewContainer.activity = getActivity();
        }
    }

    /**
     * Actualiza la interfaz de acuerdo al estado de la sesión del usuario.
     */
    private void actualizarVista() {
        // The two panels are toggled together so exactly one of them is visible.
        if (api.isSessionOpen()) {
            emptyView.setVisibility(View.GONE);
            formView.setVisibility(View.VISIBLE);

            mostrarDatos();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            formView.setVisibility(View.GONE);
        }
    }

    /**
     * Muestra los datos de acuerdo al estado de la sesion.
     */
    private void mostrarDatos() {
        Cliente cliente = api.account;

        // With no account loaded the labels keep whatever text they already had.
        if (cliente != null) {
            nombreLabel.setText(cliente.nombreCompleto);
            numeroSocioLabel.setText(cliente.numero);

            segmentoScorpionLabel.setText(cliente.segmento);

            // Any exception while getting or formatting the birth date, such as a missing date,
            // leaves the label blank instead of failing the whole refresh.
            try {
                fechaNacimientoLabel.setText(Constants.SIMPLE_DATE_FORMAT.format(cliente.getFechaNacimiento()));
            } catch (Exception e) {
                fechaNacimientoLabel.setText("");
            }

            razonSocialLabel.setText(cliente.razonSocial);
            rfcLabel.setText(cliente.rfc);

            emailLabel.setText(cliente.email);
            direccionLabel.setText(cliente.direccion);
            telefonoLabel.setText(cliente.telefono1);
            celularLabel.setText(cliente.telefono2);

            planLabel.setText(cliente.plan);
        }
    }

}
