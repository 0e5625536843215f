/*
 * Lists messages grouped under date headings (today, this week, this month, earlier). Each time
 * the fragment resumes it registers on the event bus and posts a MensajesRequestEvent. The
 * matching MensajesResponseEvent rebuilds a sectioned adapter by querying Mensaje.findActivos once
 * per date range, while a FailureResponseEvent for that request only clears the loading state.
 * Tapping a message marks it read, then either hands a detail fragment over the bus on tablets or
 * opens MensajeActivity.
 */
package mx.welrivex.scorpion.activities.mensajes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.adapters.GrupoMensajesAdapter;
import mx.welrivex.scorpion.api.events.MensajesRequestEvent;
import mx.welrivex.scorpion.api.events.MensajesResponseEvent;
import mx.welrivex.scorpion.events.FragmentChangeEvent;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.MensajeHolder;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.EmptyViewContainer;
import mx.welrivex.util.adapters.GenericAdapter;
import mx.welrivex.util.gui.UIUtil;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import timber.log.Timber;

public class MensajesFragment extends BaseFragment {


    private View viewFragmentDefault;
    private EmptyViewContainer emptyViewContainer;
    ListView listView;
    private GrupoMensajesAdapter adapter;
    /**
     * Built once in onCreate; sections are added in this list's order.
     */
    private List<DateRange> ranges;
    private boolean tablet;


    public static MensajesFragment newInstance(boolean tablet) {
        MensajesFragment fragment = new MensajesFragment();
        Bundle args = new Bundle();
        args.putBoolean("tablet", tablet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalDate hoy = LocalDate.now();
        // Joda weeks run Monday to Sunday, so the Sunday of the previous week is the Sunday just
        // before today. On a Wednesday that is three days back; on a Sunday, today itself is used.
        LocalDate inicioSemana = hoy.getDayOfWeek() == DateTimeConstants.SUNDAY
                ? hoy : hoy.minusWeeks(1).withDayOfWeek(DateTimeConstants.SUNDAY);
        LocalDate inicioMes = hoy.withDayOfMonth(1);
        // Takes the earlier of week start and month start. On day 2 of a month whose week began in
        // the previous month, the week start wins, so Anteriores ends where Esta Semana begins.
        LocalDate inicioHasta = inicioSemana.isBefore(inicioMes) ? inicioSemana : inicioMes;
        this.ranges = new ArrayList<>();
        // Each range passes its bounds to Mensaje.findActivos; Hoy has no end and Anteriores has
        // no start.
        this.ranges.add(new DateRange("Hoy", hoy.toDate(), null));
        this.ranges.add(new DateRange("Esta Semana", inicioSemana.toDate(), hoy.toDate()));
        this.ranges.add(new DateRange("Este Mes", inicioMes.toDate(), inicioSemana.toDate()));
        this.ranges.add(new DateRange("Anteriores", null, inicioHasta.toDate()));

        this.tablet = getArguments().getBoolean("tablet", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.viewFragmentDefault = inflater.inflate(R.layout.fragment_list_view, container, false);
        listView = viewFragmentDefault.findViewById(R.id.list_view);
        configurarVista();
        setupClickListeners();
        return this.viewFragmentDefault;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed, so a response arriving after onPause is not
        // delivered here; the next onResume requests again.
        this.busProvider.register(this);
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.busProvider.unregister(this);
    }

    private void setupClickListeners() {
        this.listView.setOnItemClickListener((adapterView, view, position, id) -> onListItemClick(view, position));
    }


    public void onListItemClick(View view, int position) {
        Timber.d("Item %s", position);
        Timber.d("View %s", view);
        Timber.d("Holder %s", view.getTag());
        // Rows whose tag is not a MensajeHolder are ignored, and instanceof also rejects a null
        // tag.
        if (view.getTag() != null && view.getTag() instanceof MensajeHolder) {
            Mensaje mensaje = ((MensajeHolder) view.getTag()).mensaje;
            // Marked read and persisted through update() before either navigation path.
            mensaje.leido = true;
            mensaje.update();
            // On tablets the detail fragment is handed over the bus in a FragmentChangeEvent; on
            // phones a separate MensajeActivity is started with the message as a Parcelable extra.
            if (tablet)
                busProvider.post(new FragmentChangeEvent(MensajeFragment.newInstance(mensaje, true), false));
            else {
                Intent intent = new Intent(getActivity(), MensajeActivity.class);
                intent.putExtra("mensaje", mensaje);
                intent.putExtra("tablet", tablet);
                startActivity(intent);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMensajesResposeEvent(MensajesResponseEvent event) {
        // The event's contents are not read; the rows come from Mensaje.findActivos below, and a
        // fresh adapter replaces any earlier one.
        emptyViewContainer.setLoading(false);
        adapter = new GrupoMensajesAdapter(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                View innerView = view.findViewById(R.id.innerView);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) innerView.getLayoutParams();
                // Styling is reset on every call because convertView may be a recycled row from
                // another position. The first row gets an 8 top margin and rounded top corners,
                // the last a 10 bottom margin and rounded bottom corners, and the rest a plain
                // background. With a single row only the first branch applies.
                if (position == 0) {
                    lp.topMargin = (int) UIUtil.toPx(Objects.requireNonNull(MensajesFragment.this.getContext()), 8);
                    lp.bottomMargin = (int) UIUtil.toPx(Objects.requireNonNull(MensajesFragment.this.getContext()), 0);
                    innerView.setBackgroundResource(R.drawable.rounded_white_top_corners);
                } else if (position == getCount() - 1) {
                    lp.topMargin = (int) UIUtil.toPx(Objects.requireNonNull(MensajesFragment.this.getContext()), 0);
                    lp.bottomMargin = (int) UIUtil.toPx(Objects.requireNonNull(MensajesFragment.this.getContext()), 10);
                    innerView.setBackgroundResource(R.drawable.rounded_white_bottom_corners);
                } else {
                    lp.topMargin = (int) UIUtil.toPx(Objects.requireNonNull(MensajesFragment.this.getContext()), 0);
                    lp.bottomMargin = (int) UIUtil.toPx(Objects.requireNonNull(MensajesFragment.this.getContext()), 0);
                    innerView.setBackgroundResource(R.drawable.white_background);
                }
                return view;
            }
        };

        listView.setAdapter(adapter);
        // Ranges with no messages are skipped, so no empty heading is added.
        for (DateRange dateRange : this.ranges) {
            List<Mensaje> items = Mensaje.findActivos(dateRange.startDate, dateRange.endDate);
            if (!items.isEmpty())
                adapter.addSection(dateRange.nombre, new GenericAdapter<>(getActivity(), items, MensajeHolder.class, R.layout.view_mensaje));
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailureResponseEvent(FailureResponseEvent event) {
        // Failures for other requests share the bus and are ignored here.
        if (event.originalEvent instanceof MensajesRequestEvent)
            emptyViewContainer.setLoading(false);
    }


    /**
     * Label plus start and end bounds for one section; either bound may be null.
     */
    class DateRange {
        public DateRange(String nombre, Date startDate, Date endDate) {
            this.nombre = nombre;
            this.startDate = startDate;
            this.endDate = endDate;
        }


        String nombre;
        Date startDate;
        Date endDate;
    }


    private void cargarDatos() {
        // The loading state stays on until a response or a matching failure event clears it.
        emptyViewContainer.setLoading(true);
        this.busProvider.post(new MensajesRequestEvent());
    }

    private void configurarVista() {
        //Esto permitira configurar los elementos dentro del EmptyViewContainer

        View emptyView = this.viewFragmentDefault.findViewById(android.R.id.empty);

        // The empty-state container exists only when the layout has an android.R.id.empty view; it
        // also receives the current session state for its login notice.
        if (emptyView != null) {
            emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("No hay mensajes");
            emptyViewContainer.setSubtitle("No hay mensajes");
            emptyViewContainer.setMostrarAvisoLogin(true);
            emptyViewContainer.setLoggedIn(this.api.isSessionOpen());
            this.listView.setEmptyView(emptyView);
        }

        // Zero divider height leaves no gap between rows.
        this.listView.setDividerHeight(0);

    }
}
