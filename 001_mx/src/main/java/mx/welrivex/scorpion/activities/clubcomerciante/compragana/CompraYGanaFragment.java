/*
 * Shows a client's Compra y Gana summary: assigned and purchased product counts, pesos earned and
 * a list of articles. Each onResume registers the fragment on the event bus, and cargarDatos posts
 * a CompraGanaRequestEvent that carries the logged-in account number under "cliente", with a
 * progress dialog shown while it runs. The response or failure arrives on the main thread, hides
 * the dialog, and then either fills the views or shows a no-information alert. onPause
 * unregisters, so events that arrive while paused are not delivered here.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.compragana;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.adapters.CompraGanaAdapter;
import mx.welrivex.scorpion.api.events.CompraGanaRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.CompraGanaResponseEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.CompraGana;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CompraYGanaFragment extends BaseFragment {

  private static final String TAG = "CompraGanaFrag";

  private RecyclerView recyclerView;
  private TextView empty;
  private TextView textNoProductosComprados;
  private TextView textNoPuntosGanados;
  private TextView textNoProductosAsignados;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Injection runs first, before onResume reads the api and busProvider fields.
    ScorpionApplication.getInstance().getAppComponent().inject(this);
    View rootView = inflater.inflate(R.layout.fragment_compra_y_gana, container, false);
    setUI(rootView);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    Timber.d("onCreateView");
    // Registering comes before cargarDatos so that the response to the request can reach
    // onFetchResponse.
    busProvider.register(this);
    cargarDatos();
  }

  @Override
  public void onPause() {
    super.onPause();
    Timber.d("onPause");
    busProvider.unregister(this);
  }

  private void setUI(View root) {
    textNoProductosAsignados = root.findViewById(R.id.textNoProductosAsignados);
    textNoProductosComprados = root.findViewById(R.id.textNoProductosComprados);
    textNoPuntosGanados = root.findViewById(R.id.textNoPuntosGanados);
    recyclerView = root.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    empty = root.findViewById(R.id.empty);
  }

  public void cargarDatos() {
    // Without a logged-in account no request is sent and only a toast appears, so no progress
    // dialog is left open.
    if (api.account != null) {
      JsonObject json = new JsonObject();
      json.add("cliente", new JsonPrimitive(api.account.numero));
      mostrarProgressDialog("Descargando...");
      busProvider.post(new CompraGanaRequestEvent(json));
    } else {
      UIUtil.showToast(getContext(), "Sin usuario");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFetchResponse(CompraGanaResponseEvent event) {
    ocultarProgressDialog();

    Log.d(TAG, "compra gana response: "+event.compraGana);
    setData(event.compraGana);
  }

  private void setData(CompraGana compraGana) {
    // A null body or null data is handled like a failure: the alert is shown and the views keep
    // their previous contents.
    if (compraGana == null || compraGana.data == null) {
      showSinInformacion();
      return;
    }

    textNoProductosAsignados.setText(String.valueOf(compraGana.data.productosAsignados));
    textNoProductosComprados.setText(String.valueOf(compraGana.data.productosComprados));
    // puntosGanados is turned into text and substituted into the cantidad_pesos_ganados resource,
    // so 150 becomes the argument "150".
    textNoPuntosGanados.setText(getString(R.string.cantidad_pesos_ganados, String.valueOf(compraGana.data.puntosGanados)));

    // A null articulos list and an empty one both show the empty message and hide the list.
    // Otherwise a new adapter replaces any earlier one.
    if (compraGana.data.articulos != null && !compraGana.data.articulos.isEmpty()) {
      empty.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      CompraGanaAdapter adapter = new CompraGanaAdapter(getActivity(), compraGana.data.articulos);
      recyclerView.setAdapter(adapter);
    } else {
      empty.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFailureEvent(FailureResponseEvent event) {
    // FailureResponseEvent is shared by all requests, so only a failed CompraGanaRequestEvent
    // shows the alert. Any other failure just closes the progress dialog.
    if (event.originalEvent instanceof CompraGanaRequestEvent) {
      ocultarProgressDialog();
      showSinInformacion();
    } else {
      ocultarProgressDialog();
    }
  }

  private void showSinInformacion() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.sin_informacion)
        .setMessage(R.string.cliente_sin_información)
        .setIcon(R.drawable.ic_error_outline)
        .show();
  }
}
