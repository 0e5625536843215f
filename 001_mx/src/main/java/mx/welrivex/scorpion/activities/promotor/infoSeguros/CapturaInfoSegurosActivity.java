/*
 * Lets the user review and edit a client's contact data, build a list of beneficiaries and send
 * both in one request. The contact fields sit in a list header and the send button in its footer,
 * with the beneficiaries as rows between them. Adding a beneficiary goes through
 * BeneficiarioActivity for a result, and removing one goes through a confirm dialog on the row
 * action. Sending needs all four editable fields to pass validation and a confirmation; it then
 * copies the fields and the list onto cliente and posts an InformacionSeguroRequestEvent. A
 * response closes the screen, while a failure of that request leaves it open with a toast.
 */
package mx.welrivex.scorpion.activities.promotor.infoSeguros;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.andreabaccega.widget.FormEditText;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.api.events.InformacionSeguroRequestEvent;
import mx.welrivex.scorpion.api.events.InformacionSeguroResponseEvent;
import mx.welrivex.scorpion.holders.BeneficiarioViewHolder;
import mx.welrivex.scorpion.model.Beneficiario;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.adapters.GenericViewHolder;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CapturaInfoSegurosActivity extends BaseActivity {
    ListView listView;
    private HeaderContainer headerContainer;
    private FooterContainer footerContainer;

    private GenericAdapter<Beneficiario, BeneficiarioViewHolder> beneficiarioAdapter;
    private List<Beneficiario> beneficiarios;

    private Cliente cliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        listView = (ListView) findViewById(R.id.list_view);

        beneficiarios = new ArrayList<>();
        // configurarVista reads this client's fields right away, so the "cliente" extra has to be
        // present.
        cliente = getIntent().getParcelableExtra("cliente");

        // Registration lasts from onCreate to onDestroy, so a response still reaches this activity
        // while another screen is in front.
        busProvider.register(this);
        configurarVista();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        busProvider.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null && data.getParcelableExtra("beneficiario") != null) {
                beneficiarios.add((Beneficiario) data.getParcelableExtra("beneficiario"));
                // The adapter holds this same list object, so notifying it is enough to show the
                // new row.
                beneficiarioAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInformacionSeguroResponse(InformacionSeguroResponseEvent event) {
        // This closes the progress dialog opened by enviarInformacion.
        ocultarProgressDialog();
        Toast.makeText(this, "Datos enviados", Toast.LENGTH_LONG).show();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponse(FailureResponseEvent event) {
        if (event.originalEvent instanceof InformacionSeguroRequestEvent) {
            ocultarProgressDialog();
            Toast.makeText(this, "Error enviando datos", Toast.LENGTH_LONG).show();
        }
    }

    private void configurarVista() {
        setTitle("Capturar Información de Cliente");

        LayoutInflater inflater = getLayoutInflater();

        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView header and footer views.
        View header = inflater.inflate(R.layout.view_header_info_seguros, listView, false);
        listView.addHeaderView(header);
        headerContainer = new HeaderContainer(header);

        View footer = inflater.inflate(R.layout.view_footer_info_seguros, listView, false);
        listView.addFooterView(footer);
        footerContainer = new FooterContainer(footer);

        // Every row action, whatever its name, leads to the delete confirmation.
        beneficiarioAdapter = new GenericAdapter<>(this, BeneficiarioViewHolder.class, R.layout.item_beneficiario,
                new GenericViewHolder.GenericViewHolderActionListener<Beneficiario>() {
                    @Override
                    public void onAction(String accion, final Beneficiario pojo) {
                        borrar(pojo);
                    }
                });
        // The adapter gets the beneficiarios list itself, which later adds and removes change in
        // place.
        beneficiarioAdapter.setList(beneficiarios);
        listView.setAdapter(beneficiarioAdapter);

        headerContainer.numeroClienteField.setText(cliente.numero);
        // The client number is shown but locked, and enviarInformacion never reads it back.
        headerContainer.numeroClienteField.setEnabled(false);
        headerContainer.nombreField.setText(cliente.nombreCompleto);
        headerContainer.domicilioField.setText(cliente.direccion);
        headerContainer.codigoPostalField.setText(cliente.codigoPostal);
        headerContainer.celularField.setText(cliente.telefono1);
    }

    private void borrar(final Beneficiario pojo) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == AlertDialog.BUTTON_POSITIVE) {
                    // remove(Object) drops the first entry equal to pojo.
                    beneficiarios.remove(pojo);
                    beneficiarioAdapter.notifyDataSetChanged();
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(String.format("¿Desea eliminar al beneficiario %s?", pojo.nombre))
                .setPositiveButton("Sí", listener)
                .setNegativeButton("No", listener)
                .show();
    }

    private void agregarBeneficiario() {
        Intent intent = new Intent(this, BeneficiarioActivity.class);
        startActivityForResult(intent, 0);
    }

    private void onAceptar() {
        if (validar()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == AlertDialog.BUTTON_POSITIVE) {
                        enviarInformacion();
                    }
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage("¿Desea enviar la información?")
                    .setPositiveButton("Sí", listener)
                    .setNegativeButton("No", listener)
                    .show();
        }
    }

    private void enviarInformacion() {
        // The edits go onto the cliente object received in the intent, and only after the user
        // confirms.
        cliente.nombreCompleto = headerContainer.nombreField.getText().toString();
        cliente.direccion = headerContainer.domicilioField.getText().toString();
        cliente.codigoPostal = headerContainer.codigoPostalField.getText().toString();
        cliente.telefono1 = headerContainer.celularField.getText().toString();

        // The list reference is shared, so cliente sees the same beneficiaries the adapter shows.
        cliente.beneficiarios = beneficiarios;

        mostrarProgressDialog("Actualizando");

        busProvider.post(new InformacionSeguroRequestEvent(cliente));
    }

    private boolean validar() {
        // Collecting the results in an array runs the validity check on all four fields, rather
        // than stopping at the first failure.
        Boolean[] estados = new Boolean[] {
                headerContainer.nombreField.testValidity(),
                headerContainer.domicilioField.testValidity(),
                headerContainer.codigoPostalField.testValidity(),
                headerContainer.celularField.testValidity()
        };

        boolean ok = true;
        for (boolean valido : estados) {
            // ok ends false as soon as any entry is false; for example {true, false, true, true}
            // gives false. The beneficiary list is not checked and may be empty.
            if (!valido || !ok) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * A non-static inner class, so the button listener can call agregarBeneficiario on the
     * enclosing activity.
     */
    class HeaderContainer {
        FormEditText numeroClienteField;
        FormEditText nombreField;
        FormEditText domicilioField;
        FormEditText codigoPostalField;
        FormEditText celularField;

        HeaderContainer(View view) {
            numeroClienteField = (FormEditText) view.findViewById(R.id.numeroClienteField);
            nombreField = (FormEditText) view.findViewById(R.id.nombreField);
            domicilioField = (FormEditText) view.findViewById(R.id.domicilioField);
            codigoPostalField = (FormEditText) view.findViewById(R.id.codigoPostalField);
            celularField = (FormEditText) view.findViewById(R.id.celularField);

            view.findViewById(R.id.agregarBeneficiarioButton).setOnClickListener(v -> agregarBeneficiario());
        }
    }

    class FooterContainer {
        Button aceptarButton;

        FooterContainer(View view) {
            aceptarButton = (Button) view.findViewById(R.id.aceptarButton);
            // The send button leads to validation and the confirm dialog in onAceptar.
            aceptarButton.setOnClickListener(v -> CapturaInfoSegurosActivity.this.onAceptar());
        }
    }
}
