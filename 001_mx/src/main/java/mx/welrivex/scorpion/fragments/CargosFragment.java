/*
 * Shows a list of Cargo rows in a RecyclerView, grouped under one section. onCreateView binds the
 * RecyclerView and calls configurarvista, which creates the adapter and the section; each onResume
 * then registers on the bus and refills the section through cargarDatos. Since onCreateView runs
 * before onResume, adapter and postsSection always exist when cargarDatos runs. onPause
 * unregisters from the bus, so the fragment gets bus events only while resumed.
 */
package mx.welrivex.scorpion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.holders.CargoHolder;
import mx.welrivex.scorpion.holders.SectionHeaderRecyclerViewHolder;
import mx.welrivex.scorpion.model.Cargo;
import mx.welrivex.util.adapters.GenericSection;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import timber.log.Timber;

public class CargosFragment extends BaseFragment {

    private static final int MAX = 50;
    /**
     * Package-private and assigned in onCreateView; configurarvista reads it, so the assignment
     * must come first.
     */
    RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter adapter;
    /**
     * Created once per view in configurarvista; cargarPosts replaces its list on every resume.
     */
    private GenericSection<Cargo, CargoHolder> postsSection;
    /**
     * Holds the adapter that already has postsSection added, compared by reference; it starts
     * null, so the first resume always adds the section.
     */
    private SectionedRecyclerViewAdapter adapterConSeccion;

    public CargosFragment() {
    }

    public static CargosFragment newInstance() {
        CargosFragment cargosFragment = new CargosFragment();
        return cargosFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onCreateView");
        // Registering here and unregistering in onPause keeps the two calls balanced across
        // repeated resume and pause cycles.
        busProvider.register(this);
        cargarDatos();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        busProvider.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cargos, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Must run after recyclerView is assigned above, because it sets the layout manager and
        // adapter on that view.
        configurarvista();
        return v;
    }

    private void configurarvista() {
        Date now = new Date();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new view gives a new adapter, which lets the check in cargarPosts add the section to
        // it again.
        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        // The arguments give the holder class used for rows and four layout ids: section_header,
        // item_cargo, view_loading and view_failed.
        postsSection = new GenericSection<Cargo, CargoHolder>(CargoHolder.class, R.layout.section_header, R.layout.item_cargo, R.layout.view_loading, R.layout.view_failed) {

            @Override
            public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
                return new SectionHeaderRecyclerViewHolder(view);
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
                ((SectionHeaderRecyclerViewHolder) holder).configure("Junio", null);
            }
        };
    }

    private void cargarDatos() {
        cargarPosts();
        // Runs after the section gets its new list, so the RecyclerView redraws with the current
        // rows.
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds four Cargo objects with the same values (dia "Lunes", numeroDia 7, monto 500.0, pagos
     * 10), so the list always shows four identical rows. Trace: on the first resume
     * adapterConSeccion is null and differs from adapter, so the section is added; on a second
     * resume they are equal and it is skipped; after the view is recreated, adapter is new and the
     * section is added again.
     */
    private void cargarPosts() {
        List<Cargo> cargos = new ArrayList<>();
        Cargo cargo = new Cargo();
        cargo.dia = "Lunes";
        cargo.numeroDia = 7;
        cargo.monto = 500d;
        cargo.pagos = 10;
        cargos.add(cargo);

        Cargo cargo1 = new Cargo();
        cargo1.dia = "Lunes";
        cargo1.numeroDia = 7;
        cargo1.monto = 500d;
        cargo1.pagos = 10;
        cargos.add(cargo1);

        Cargo cargo2 = new Cargo();
        cargo2.dia = "Lunes";
        cargo2.numeroDia = 7;
        cargo2.monto = 500d;
        cargo2.pagos = 10;
        cargos.add(cargo2);

        Cargo cargo3 = new Cargo();
        cargo3.dia = "Lunes";
        cargo3.numeroDia = 7;
        cargo3.monto = 500d;
        cargo3.pagos = 10;
        cargos.add(cargo3);
        // Runs on every resume, giving the section a new list; addSection runs once per adapter.
        postsSection.setList(cargos);
        if (adapterConSeccion != adapter) {
            adapter.addSection(postsSection);
            adapterConSeccion = adapter;
        }
    }
}
