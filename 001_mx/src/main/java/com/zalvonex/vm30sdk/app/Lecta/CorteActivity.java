/*
 * Shows the day's card movements for a merchant branch and can email that day's report to an
 * address the user types in. On start the activity reads ids, branch name, password and
 * environment from the launching intent. If the network is up, it asks the server for the branch
 * list; asignarSucursal then finds the branch id that matches the branch name and only then loads
 * movements for today's date. Picking a new date reloads the list, and tapping a row opens a
 * detail dialog. The send button opens an email dialog whose request reuses the shared date and
 * branch id fields.
 */
package com.zalvonex.vm30sdk.app.Lecta;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvonex.vm30sdk.R;
import com.zalvonex.vm30sdk.app.Adapters.MovimientosAdapter;
import com.zalvonex.vm30sdk.app.Generales.Generales;
import com.zalvonex.vm30sdk.app.Helper.OnItemClickListener;
import com.zalvonex.vm30sdk.app.Helper.WrapContentLinearLayoutManager;
import com.zalvonex.vm30sdk.app.Model.MovimientosRecientes;
import com.zalvonex.vm30sdk.app.peticiones.ApiService;
import com.zalvonex.vm30sdk.app.peticiones.ConexionRest;
import com.zalvonex.vm30sdk.app.peticiones.RequestApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CorteActivity extends AppCompatActivity {
    Button btn_fecha;
    String idComercio = "";
    /**
     * Currently selected day as year-month-day text; set in onCreate and by the date picker, and
     * read by both the movement query and the email request.
     */
    String date = "";
    RecyclerView listMovimientos;
    private MovimientosAdapter adaptadorMovimientos;
    private RequestApi apiService;
    private ProgressDialog progressDialog;
    private String ambiente = "";
    ConexionRest conexionRest = null;
    /**
     * Overwritten by every response callback in this activity, so it only holds the last parsed
     * reply.
     */
    JSONObject jsRespuesta = new JSONObject();
    JSONObject parametros = new JSONObject();
    JSONObject favoritosJson = new JSONObject();
    JSONObject paginado = new JSONObject();
    String total = "";
    /**
     * The same list instance is handed to the adapter, so clearing or adding here and then calling
     * notifyDataSetChanged is what refreshes the RecyclerView.
     */
    private List<MovimientosRecientes> movimientosList = new ArrayList<>();
    Button btn_enviar;
    RelativeLayout sinResultados;
    private Dialog dialog;
    private String idUsuario = "";
    private String comercioName = "";
    private String sucursalName = "";
    private String contrasena = "";
    private String ksn = "";
    /**
     * Stays empty until asignarSucursal finds a branch whose name equals sucursalName; it is then
     * sent with every movement and email request.
     */
    private String idSucursal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corte);

        btn_fecha = (Button) findViewById(R.id.btn_fecha);
        listMovimientos = (RecyclerView) findViewById(R.id.listMovimientos);
        btn_enviar = (Button) findViewById(R.id.btn_enviar);
        sinResultados = (RelativeLayout)findViewById(R.id.sinResultados);
        sinResultados.setVisibility(View.GONE);

        Intent intent = getIntent();
        ambiente = intent.getStringExtra("ambiente");
        comercioName = intent.getStringExtra("key_nombreComercio");
        sucursalName = intent.getStringExtra("key_nombreSucursal");
        contrasena = intent.getStringExtra("key_contrasena");
        ksn = intent.getStringExtra("key_ksn");
        // LOCAL and DES environments use the non-production client
        apiService = ApiService.getClient(ambiente.compareTo("LOCAL") != 0 && ambiente.compareTo("DES") != 0)
                .create(RequestApi.class);

        // Defaults to 0 when the extra is absent, which selects the else branch below.
        int permiso = intent.getIntExtra("key_permiso",0);

        this.idComercio = intent.getStringExtra("idComercio").toString();
        idUsuario = intent.getStringExtra("idUsuario").toString();

        // The ids read just above are replaced here: with permiso 1 the user id is also taken from
        // the idComercio extra, so both ids hold the same value; otherwise each id comes from its
        // own extra.
        if (permiso == 1){
            this.idComercio = intent.getStringExtra("idComercio");
            this.idUsuario = intent.getStringExtra("idComercio");
        }else{
            this.idComercio = intent.getStringExtra("idComercio");
            this.idUsuario = intent.getStringExtra("idUsuario");
        }

        Log.e("ID COMERCIO", "COM: " + intent.getStringExtra("idComercio"));

        // Builds today's date for the first query and the button label.
        Calendar calendario = Calendar.getInstance();
        int yy = calendario.get(Calendar.YEAR);
        int mm = calendario.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so it is shifted to the calendar month before formatting.
        mm += 1;
        int dd = calendario.get(Calendar.DAY_OF_MONTH);
        // Only the month is zero-padded: month index 2 becomes 3 and is written as "03", while the
        // day is appended as is, so day 5 stays "5".
        date = yy+"-"+((mm<10)? "0"+String.valueOf(mm) : String.valueOf(mm))+"-"+dd;
        btn_fecha.setText(date);


        listMovimientos.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adaptadorMovimientos = new MovimientosAdapter(movimientosList);
        listMovimientos.setAdapter(adaptadorMovimientos);

        // Opens a date picker seeded with today; choosing a date reformats it, updates the label
        // and reloads movements.
        btn_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendario = Calendar.getInstance();
                int yy = calendario.get(Calendar.YEAR);
                int mm = calendario.get(Calendar.MONTH);
                // Here the month is left zero-based because DatePickerDialog expects the
                // zero-based index.
                int dd = calendario.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(CorteActivity.this, android.R.style.Theme_Holo_Light_Dialog,new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // onDateSet also gives a zero-based month; index 9 becomes 10 and
                                // needs no padding, while index 0 becomes "01".
                                String m = monthOfYear+1 < 10 ? "0"+String.valueOf(monthOfYear+1) : String.valueOf(monthOfYear+1);
                                date = year+"-"+(m)+"-"+dayOfMonth;
                                btn_fecha.setText(date);

                                // Without a network the send button is hidden so no email can be
                                // requested for a date whose list did not load.
                                if (Generales.isNetworkConnected(CorteActivity.this)) {
                                    setMovimientos(date);
                                }else {
                                    btn_enviar.setVisibility(View.GONE);
                                    Toast.makeText(CorteActivity.this, "Error de Conexión, verificar conexión.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                                yy, mm, dd);

                datePickerDialog.show();
            }
        });

        // The dialog opens only if the current list has at least one movement; an empty list gives
        // a hint to pick another date instead.
        btn_enviar.setOnClickListener(view -> {
            if (movimientosList.size()>0) {
                showEnvio();
            }else {
                Toast.makeText(getBaseContext(),"No hay movimientos que enviar,\nseleccione otra fecha en el boton amarillo.", Toast.LENGTH_LONG).show();
            }
        });

        // Starts the load chain: obtenerSucursales, then asignarSucursal, then setMovimientos.
        // Movements for today are not requested directly from here.
        if (Generales.isNetworkConnected(this)) {
            obtenerSucursales();
        }else {
            btn_enviar.setVisibility(View.GONE);
            Toast.makeText(this, "Error de Conexión, verificar conexión.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the email dialog and keeps it in the dialog field so the enviarCorreo callbacks can
     * close it when the server answers.
     */
    public void showEnvio(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.ingrese_correo);
        EditText tvUsuario = dialog.findViewById(R.id.tvUsuario);

        dialog.findViewById(R.id.btnContinuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = tvUsuario.getText().toString();

                // An address that fails Generales.isValidEmail only shows a toast, and the dialog
                // stays open for another try.
                if (!Generales.isValidEmail(email)) {
                    Toast.makeText(getBaseContext(), "Asegúrese de ingresar correctamente los datos: dirección de correo electrónico.", Toast.LENGTH_LONG).show();
                } else {
                    // Sends the current value of the date field, which is the day whose list is on
                    // screen.
                    enviarCorreo(email, date);
                }
            }
        });

        dialog.findViewById(R.id.btnCancelar).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Queries one day's movements for the resolved commerce, user and branch, and rebuilds the
     * list from the reply.
     */
    private void setMovimientos(String date) {
        // This progress dialog is also dismissed by the enviarCorreo callbacks; that flow can only
        // start after this method has filled the list, so the field is already set by then.
        progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setMessage("Cargando...");
        progressDialog.show();
        // Clears old rows and hides the send button before the request, so a failed or empty reply
        // never leaves the previous day's rows or an active send button on screen.
        movimientosList.clear();
        adaptadorMovimientos.notifyDataSetChanged();
        btn_enviar.setVisibility(View.GONE);

        ConexionRest conexionRest = new ConexionRest(ambiente, this);
        JsonObject params = new JsonObject();
        JsonObject object = new JsonObject();
        // "D" is sent as indicadorFecha together with a single date; the same pair is sent by
        // enviarCorreo.
        params.addProperty("indicadorFecha", "D");
        params.addProperty("fecha", date);
        params.addProperty("idComercio", idComercio);
        params.addProperty("idUsuario", idUsuario);
        params.addProperty("idSucursal", idSucursal);
        params.addProperty("key", conexionRest.dateBlowfish());

        Call<ResponseBody> responseBodyCall = apiService.movimientos(params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string and parsed; a JSONException or
                        // IOException here is only printed, so the screen keeps the cleared list
                        // and hidden button.
                        jsRespuesta = new JSONObject(response.body().string());
                        Log.e("JSON", "RESPUESTA: " + jsRespuesta);

                        if (jsRespuesta.has("movimientos")) {
                            JSONObject obj=new JSONObject();

                            // totalMovimientos is read only when a paginado key is present, and
                            // the value is only logged.
                            if (jsRespuesta.has("paginado")) {
                                total=jsRespuesta.getString("totalMovimientos");
                            }

                            Log.i("REST","REspuesta "+total);

                            JSONArray array = (JSONArray) jsRespuesta.get("movimientos");

                            // An empty array shows the no-results panel and keeps the send button
                            // hidden; any rows make the button visible again.
                            if (array.length()>0) {
                                sinResultados.setVisibility(View.GONE);
                                btn_enviar.setVisibility(View.VISIBLE);

                                for (int i = 0; i < (array.length()); i++) {
                                    JSONObject obj_array = null;
                                    // Each row is parsed in its own try, so a row missing any
                                    // required key is skipped while the other rows are still
                                    // added.
                                    try {
                                        obj_array = array.getJSONObject(i);
                                        MovimientosRecientes movimientosRecientes = new MovimientosRecientes();
                                        movimientosRecientes.setNumeroAutorizacion(obj_array.getString("numeroAutorizacion"));
                                        movimientosRecientes.setTipoTarjeta(obj_array.getString("tipoTarjeta"));
                                        movimientosRecientes.setHora(obj_array.getString("hora"));
                                        movimientosRecientes.setFormatoIngreso(obj_array.getString("formatoIngreso"));
                                        movimientosRecientes.setDireccion(obj_array.getString("direccion"));
                                        movimientosRecientes.setPropina(obj_array.getString("propina"));
                                        movimientosRecientes.setIngresoPin(obj_array.getBoolean("ingresoPin"));
                                        movimientosRecientes.setNumeroTarjeta(obj_array.getString("numeroTarjeta"));
                                        movimientosRecientes.setArqc(obj_array.getString("arqc"));
                                        movimientosRecientes.setMesesPromosion(obj_array.getString("mesesPromosion"));
                                        movimientosRecientes.setFecha(obj_array.getString("fecha"));
                                        movimientosRecientes.setCliente(obj_array.getString("cliente"));
                                        movimientosRecientes.setMonto(obj_array.getString("monto"));
                                        movimientosRecientes.setEstatus(obj_array.getString("estatus"));
                                        // Defaults to an empty string when absent, which
                                        // muestraDetalle treats as having no rejection reason.
                                        if (obj_array.has("descripcionRechazo")) {
                                            movimientosRecientes.setDescripcionRechazo(obj_array.getString("descripcionRechazo"));
                                        }else{
                                            movimientosRecientes.setDescripcionRechazo("");
                                        }
                                        movimientosRecientes.setSucursal(obj_array.getString("sucursal"));
                                        movimientosRecientes.setComercio(obj_array.getString("comercio"));
                                        movimientosRecientes.setFolio(obj_array.getString("folio"));
                                        movimientosRecientes.setLeyenda1(obj_array.getString("leyenda1"));
                                        movimientosRecientes.setTipoTransaccion(obj_array.getString("tipoTransaccion"));
                                        movimientosRecientes.setTarjeta(obj_array.getString("tarjeta"));
                                        movimientosRecientes.setAid(obj_array.getString("aid"));
                                        movimientosRecientes.setLeyenda2(obj_array.getString("leyenda2"));
                                        movimientosRecientes.setEmisor(obj_array.getString("emisor"));
                                        movimientosRecientes.setDebitoCredito(obj_array.getString("debitoCredito"));
                                        movimientosList.add(movimientosRecientes);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                sinResultados.setVisibility(View.VISIBLE);
                            }

                            // Runs after the loop in both branches so the adapter reflects either
                            // the new rows or the empty list.
                            adaptadorMovimientos.notifyDataSetChanged();
                            // Re-attaches the row click handler after each successful load.
                            observeClick();
                        }else{
                            // A reply without movimientos is treated as an error object whose
                            // descripcion is shown to the user.
                            JSONObject objError = jsRespuesta.getJSONObject("error");
                            Toast.makeText(getBaseContext(), objError.get("descripcion").toString(), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "Error al enviar la petición, verifica tu conexión a internet", Toast.LENGTH_LONG).show();
                call.cancel();
            }
        });
    }

    /**
     * Asks the server to email the chosen day's movements; it carries the same filters as
     * setMovimientos plus ksn and the email address.
     */
    private void enviarCorreo(String email, String date) {
        ConexionRest conexionRest = new ConexionRest(ambiente, this);
        JsonObject params = new JsonObject();
        JsonObject object = new JsonObject();
        params.addProperty("indicadorFecha", "D");
        params.addProperty("fecha", date);
        params.addProperty("idComercio", idComercio);
        params.addProperty("idUsuario", idUsuario);
        params.addProperty("idSucursal", idSucursal);
        params.addProperty("ksn", ksn);
        params.addProperty("email", email);
        params.addProperty("key", conexionRest.dateBlowfish());

        Call<ResponseBody> responseBodyCall = apiService.movimientosEmail(params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        jsRespuesta = new JSONObject(response.body().string());
                        Log.e("JSON", "RESPUESTA: " + jsRespuesta);
                        // A usuarioMPOS key in the reply counts as success; any other successful
                        // reply is shown through its top-level descripcion, and in both cases the
                        // email dialog closes.
                        if (jsRespuesta.has("usuarioMPOS")) {
                            dialog.dismiss();
                            Toast.makeText(getBaseContext(), "Se envio correo exitosamente", Toast.LENGTH_LONG).show();
                        }else {
                            dialog.dismiss();
                            Toast.makeText(getBaseContext(), jsRespuesta.get("descripcion").toString(), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // For non-2xx replies the error body is parsed; the dialog closes only when it
                    // carries a descripcion, otherwise it stays open behind a generic toast.
                    try {
                        jsRespuesta = new JSONObject(response.errorBody().string());
                        Log.e("JSON", "RESPUESTA: " + jsRespuesta);
                        if (jsRespuesta.has("descripcion")) {
                            dialog.dismiss();
                            Toast.makeText(getBaseContext(), jsRespuesta.get("descripcion").toString(), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                    }
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                call.cancel();
            }
        });
    }

    /**
     * Each call replaces the adapter's listener, so only one handler is active however many times
     * the list reloads.
     */
    private void observeClick() {
        adaptadorMovimientos.setOnItemClickListener(new OnItemClickListener<MovimientosRecientes>() {

            @Override
            public void onItemClick(MovimientosRecientes item, int position) {
                Log.e("NOMBRE","TIPO: "+item.getEstatus());
                muestraDetalle(item);
            }
        });
    }

    /**
     * Fills a full-screen detail dialog from one movement; the local dialog here hides the email
     * dialog field, so that field is not touched.
     */
    private void muestraDetalle(MovimientosRecientes item) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.detalle_transaccion_dialog);
        dialog.setTitle("Detalle transacción");
        TextView folio =  dialog.findViewById(R.id.folio);
        TextView fecha =  dialog.findViewById(R.id.fecha);
        TextView hora =  dialog.findViewById(R.id.hora);
        TextView comercio =  dialog.findViewById(R.id.comercio);
        TextView estatus =  dialog.findViewById(R.id.estatus);
        TextView motivo =  dialog.findViewById(R.id.motivo);
        TextView numeroTarjeta =  dialog.findViewById(R.id.numeroTarjeta);
        TextView monto =  dialog.findViewById(R.id.monto);
        TextView numeroAutorizacion =  dialog.findViewById(R.id.numeroAutorizacion);

        TextView tvPromocion =  dialog.findViewById(R.id.tvPromocion);
        TextView tvFolio =  dialog.findViewById(R.id.tvFolio);
        TextView tvFecha =  dialog.findViewById(R.id.tvFecha);
        TextView tvHora =  dialog.findViewById(R.id.tvHora);
        TextView tvComercio =  dialog.findViewById(R.id.tvComercio);
        TextView tvEstatus =  dialog.findViewById(R.id.tvEstatus);
        TextView tvMotivo =  dialog.findViewById(R.id.tvMotivo);
        TextView tvNumeroTarjeta =  dialog.findViewById(R.id.tvNumeroTarjeta);
        TextView tvMonto =  dialog.findViewById(R.id.tvMonto);
        TextView tvNumeroAutorizacion =  dialog.findViewById(R.id.tvNumeroAutorizacion);

        TextView promocion =  dialog.findViewById(R.id.promocion);

        folio.setText(item.getFolio());
        fecha.setText(item.getFecha());
        hora.setText(item.getHora());
        comercio.setText(item.getComercio());
        estatus.setText(item.getEstatus());
        // The reason label and value are made visible only for a non-empty reason; otherwise they
        // keep whatever visibility the layout gives them.
        if (!item.getDescripcionRechazo().equals("")) {
            tvMotivo.setVisibility(View.VISIBLE);
            motivo.setVisibility(View.VISIBLE);
            motivo.setText(item.getDescripcionRechazo());
        }
        numeroTarjeta.setText(item.getNumeroTarjeta());
        // Tip and total go on two lines, for example propina "5.00" and monto "105.00" give
        // "Propina: $5.00" and "Total: $105.00".
        monto.setText("Propina: $"+item.getPropina()+"\nTotal: $"+item.getMonto());
        numeroAutorizacion.setText(item.getNumeroAutorizacion());

        // A month count other than "0" shows the promotion rows with an "MSI" suffix, so "6" shows
        // "6 MSI"; "0" hides them, and null leaves the layout default.
        String meses = item.getMesesPromosion();
        if (meses !=null) {
            if (!meses.equals("0")) {
                promocion.setVisibility(View.VISIBLE);
                tvPromocion.setVisibility(View.VISIBLE);
                promocion.setText(meses + " MSI");
            } else {
                promocion.setVisibility(View.GONE);
                tvPromocion.setVisibility(View.GONE);
            }
        }

        // Only the exact status text "Rechazada" turns the status red; any other status keeps the
        // layout colour.
        if (item.getEstatus().equals("Rechazada")) {
            estatus.setTextColor(Color.RED);
        }

        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window size is set after show(), and it makes the dialog fill the screen in both
        // directions.
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Fetches the branch list so the branch name from the intent can be turned into an id. The
     * idUsuario parameter is given the idComercio value along with the password.
     */
    public void obtenerSucursales() {
        ConexionRest conexionRest = new ConexionRest(ambiente, this);
        JsonObject params = new JsonObject();
        params.addProperty("tipo", "obtenerSucursales");
        params.addProperty("idUsuario", idComercio);
        params.addProperty("contrasena", contrasena);
        params.addProperty("key", conexionRest.dateBlowfish());

        Call<ResponseBody> responseBodyCall = apiService.sucursales(params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        jsRespuesta = new JSONObject(response.body().string());
                        Log.e("JSON", "RESPUESTA: " + jsRespuesta);

                        // A reply without a sucursales array throws a JSONException, which is only
                        // printed, so no movements load and no message is shown.
                        JSONArray array = (JSONArray) jsRespuesta.get("sucursales");
                        asignarSucursal(array);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getBaseContext(), "Error en la petición", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getBaseContext(), "Error al enviar la petición, verifica tu conexión a internet", Toast.LENGTH_LONG).show();
                call.cancel();
            }
        });
    }

    /**
     * Scans every entry for the branch whose name equals sucursalName, accepting either id and
     * nombre keys or idSucursal and nombreSucursal keys; if several match, the last one wins.
     */
    public void asignarSucursal(JSONArray array){
        try{
            List<String> providers = new ArrayList<String>();

            if (array !=null) {
                for (int i = 0; i < array.length(); i++) {
                    Log.e("NOMBRE", "SUCURSAL: " + sucursalName);
                    JSONObject obj_array2 = (JSONObject) array.get(i);

                    // Entries that have neither id nor idSucursal are ignored.
                    if (obj_array2.has("id")) {
                        Log.e("Sucursal", obj_array2.get("id").toString());
                        Log.e("Sucursal Name:", obj_array2.get("nombre").toString());
                        if (sucursalName.equals(obj_array2.get("nombre").toString())) {
                            idSucursal = obj_array2.get("id").toString();
                        }
                    } else if (obj_array2.has("idSucursal")) {
                        Log.e("Sucursal", obj_array2.get("idSucursal").toString());
                        Log.e("Sucursal Name:", obj_array2.get("nombreSucursal").toString());
                        if (sucursalName.equals(obj_array2.get("nombreSucursal").toString())) {
                            idSucursal = obj_array2.get("idSucursal").toString();
                        }
                    }
                }

                // Movements are loaded only once a branch id is found; with no match the user is
                // asked for a correct branch and the list stays empty.
                if (!idSucursal.equals("")){
                    setMovimientos(date);
                }else{
                    Toast.makeText(getBaseContext(),"Ingrese sucursal correcta", Toast.LENGTH_LONG).show();
                }

            }else {
                Toast.makeText(getBaseContext(),"No hya sucursales", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(getBaseContext(),"Ingrese datos correctos", Toast.LENGTH_LONG).show();
        }
    }
}
