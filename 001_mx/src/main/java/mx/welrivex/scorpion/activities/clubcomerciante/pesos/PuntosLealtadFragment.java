/*
 * Lists a client's loyalty-peso entries under a header that shows the wallet balance, the sum of
 * the entries' amounts and the last update date. Each onResume empties the list and registers on
 * the event bus, then cargarDatos posts a points request for the client and an update-status
 * request. Their responses arrive on the main thread and refill the list and the date label.
 * createAdapter builds the adapter once, and on every call it swaps the list and recomputes the
 * balance and sum labels. Promoters also get a print item that hands the client and the last
 * received entries to the print flow.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.pesos;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Objects;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.api.events.ActualizacionPuntosRequestEvent;
import mx.welrivex.scorpion.api.events.ActualizacionPuntosResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.PuntosLealtadRequestEvent;
import mx.welrivex.scorpion.api.events.recursos.PuntosLealtadResponseEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.PuntosLealtadHolder;
import mx.welrivex.scorpion.impresion.FlujoImpresionHelper;
import mx.welrivex.scorpion.impresion.impl.GeneracionImpresionPuntosHelper;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.PuntoLealtad;
import mx.welrivex.scorpion.model.Status;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PuntosLealtadFragment extends BaseFragment {

  private View mViewFragmentDefault;
  private EmptyViewContainer emptyViewContainer;
  private LayoutInflater inflater;
  int colorBlanco;
  ListView listView;
  private GenericAdapter<PuntoLealtad, PuntosLealtadHolder> adapter;
  private Cliente cliente;
  private TextView sumaLabel;
  private TextView suma2Label;
  private TextView suma3Label;
  /**
   * Last list received from the points response. The print item reads it.
   */
  private List<PuntoLealtad> puntos;

  public static Fragment newInstance(Cliente cliente) {
    PuntosLealtadFragment fragment = new PuntosLealtadFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("cliente", cliente);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The arguments are expected to be present, so the fragment must be created through
    // newInstance. The stored cliente can still be null.
    cliente = getArguments().getParcelable("cliente");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mViewFragmentDefault = inflater.inflate(R.layout.fragment_list, container, false);
    // Kept because configurarVista inflates the list header with it.
    this.inflater = inflater;
    colorBlanco = getResources().getColor(android.R.color.white);
    listView = mViewFragmentDefault.findViewById(R.id.list_view);
    configurarVista();
    return mViewFragmentDefault;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Setting a null list before reloading clears the rows and shows zero for the sum until the
    // response arrives.
    createAdapter(null);
    adapter.notifyDataSetChanged();
    // Registration comes before cargarDatos so that both responses can be delivered.
    busProvider.register(this);
    cargarDatos();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFetchResponse(PuntosLealtadResponseEvent event) {
    emptyViewContainer.setLoading(false);
    this.puntos = event.puntos;
    createAdapter(this.puntos);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFailureEvent(FailureResponseEvent event) {
    // Only a failure of the points request ends the loading state. The list stays empty, as
    // onResume left it.
    if (event.originalEvent instanceof PuntosLealtadRequestEvent) {
      emptyViewContainer.setLoading(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onActualizacionResponse(ActualizacionPuntosResponseEvent event) {
    Status status = event.status;
    // Only the update date is used; it goes into the third header label through the shared date
    // format.
    suma3Label.setText(Constants.SIMPLE_DATE_FORMAT.format(status.date));
  }

  @Override
  public void onPause() {
    super.onPause();
    busProvider.unregister(this);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    // The print item exists only for promoters. The loop then tints every icon present white,
    // calling mutate first so the change stays on this menu's drawable rather than its shared
    // state.
    if (api.esPromotor()) {
      menuInflater.inflate(R.menu.menu_print, menu);
    }

    for (int i = 0; i < menu.size(); i++) {
      Drawable drawable = menu.getItem(i).getIcon();
      if (drawable == null) {
        continue;
      }
      drawable.mutate();
      drawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.imprimirItem) {
      // Printing pairs the client with the stored entries and starts only when the host is a
      // BaseActivity. The click is consumed either way.
      GeneracionImpresionPuntosHelper puntosHelper = new GeneracionImpresionPuntosHelper(cliente, puntos);
      if(getActivity() instanceof BaseActivity) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        FlujoImpresionHelper helper = new FlujoImpresionHelper(baseActivity, puntosHelper);
        helper.iniciarImpresion();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void configurarVista() {
    // The empty view is optional in the layout. When it is present, the ListView shows it whenever
    // the adapter holds no rows.
    View emptyView = mViewFragmentDefault.findViewById(android.R.id.empty);
    if (emptyView != null) {
      emptyViewContainer = new EmptyViewContainer(emptyView);
      emptyViewContainer.setTitle("Sin puntos registrados");
      emptyViewContainer.setSubtitle("Por el momento no hay puntos registrados.");
      emptyViewContainer.setMostrarAvisoLogin(false);
      listView.setEmptyView(emptyView);
    }

    // The header is added before setAdapter, which ListView required on older platforms. Its
    // labels are bound before createAdapter writes to them.
    View headerView = inflater.inflate(R.layout.view_header_puntos, listView, false);
    listView.addHeaderView(headerView);
    sumaLabel = headerView.findViewById(R.id.sumaLabel);
    suma2Label = headerView.findViewById(R.id.suma2Label);
    suma3Label = headerView.findViewById(R.id.suma3Label);
    this.puntos = null;
    createAdapter(this.puntos);
    listView.setAdapter(adapter);
  }

  private void cargarDatos() {
    emptyViewContainer.setLoading(true);
    busProvider.post(new PuntosLealtadRequestEvent(cliente));
    busProvider.post(new ActualizacionPuntosRequestEvent());
  }

  private void createAdapter(List<PuntoLealtad> puntoLealtadList) {
    if (adapter == null) {
      adapter = new GenericAdapter<PuntoLealtad, PuntosLealtadHolder>(getContext(), PuntosLealtadHolder.class, R.layout.item_punto_lealtad) {
        // Styles the rows as one card. The first row gets rounded top corners and an 8dp top
        // margin, the last row gets rounded bottom corners and a 10dp bottom margin, and the
        // others get a plain background with no margins. A single row matches position 0 first, so
        // it gets only the top style.
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
          View view = super.getView(position, convertView, viewGroup);
          View innerView = view.findViewById(R.id.innerView);
          ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();
          if (position == 0) {
            params.topMargin = UIUtil.toPx(Objects.requireNonNull(PuntosLealtadFragment.this.getContext()), 8);
            params.bottomMargin = UIUtil.toPx(Objects.requireNonNull(PuntosLealtadFragment.this.getContext()), 0);
            innerView.setBackgroundResource(R.drawable.rounded_white_top_corners);
          } else if (position == getCount() - 1) {
            params.topMargin = UIUtil.toPx(Objects.requireNonNull(PuntosLealtadFragment.this.getContext()), 0);
            params.bottomMargin = UIUtil.toPx(Objects.requireNonNull(PuntosLealtadFragment.this.getContext()), 10);
            innerView.setBackgroundResource(R.drawable.rounded_white_bottom_corners);
          } else {
            params.topMargin = UIUtil.toPx(Objects.requireNonNull(PuntosLealtadFragment.this.getContext()), 0);
            params.bottomMargin = UIUtil.toPx(Objects.requireNonNull(PuntosLealtadFragment.this.getContext()), 0);
            innerView.setBackgroundResource(R.drawable.white_background);
          }
          return view;
        }
      };
    }
    // Zero divider height lets the styled rows join into one continuous card.
    listView.setDividerHeight(0);
    adapter.setList(puntoLealtadList);
    // The balance starts at zero. It is replaced by the client's wallet balance, or, when there is
    // no client, by the logged-in account's balance if that is set.
    sumaLabel.setText(Constants.CURRENCY_FORMAT.format(0L));
    if (cliente != null) {
      sumaLabel.setText(Constants.CURRENCY_FORMAT.format(cliente.saldoMonedero));
    } else if (api.account != null && api.account.saldoMonedero != null) {
      sumaLabel.setText(Constants.CURRENCY_FORMAT.format(api.account.saldoMonedero));
    }
    // Only non-null amounts are summed: 10.5, null and 4.5 give 15.0, and a null list gives 0.
    double suma2 = 0;
    if (puntoLealtadList != null) {
      for (PuntoLealtad punto : puntoLealtadList) {
        if (punto.montoPesosLealtad != null) {
          suma2 += punto.montoPesosLealtad.doubleValue();
        }
      }
    }
    suma2Label.setText(Constants.CURRENCY_FORMAT.format(suma2));
  }
}
