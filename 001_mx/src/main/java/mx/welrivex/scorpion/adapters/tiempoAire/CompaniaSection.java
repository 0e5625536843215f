/*
 * Section for choosing a phone company. It shows a header titled Compañía and one row whose
 * CompaniaSectionHolder receives the whole company list and the selected index. The section owns
 * that list and the selection, and callers change them with setList and setSelected. Neither
 * setter asks for a redraw, so new values reach the holder only when the row is bound again.
 */
package mx.welrivex.scorpion.adapters.tiempoAire;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.holders.tiempoAire.CompaniaSectionHolder;
import mx.welrivex.scorpion.holders.tiempoAire.SectionHeaderRecyclerViewHolder;
import mx.welrivex.scorpion.model.tiempoAire.Compania;
import mx.welrivex.util.sectionedrecyclerviewadapter.Section;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionParameters;

public class CompaniaSection extends Section {
    /**
     * Index of the chosen company, or -1 when none is chosen.
     */
    private int selected = -1;

    /**
     * Holds the Compania list, not events of any kind, despite the name.
     */
    private List<Compania> events;

    public CompaniaSection() {
        super(SectionParameters.builder()
                .headerResourceId(R.layout.section_header)
                .itemResourceId(R.layout.item_section)
                .loadingResourceId(R.layout.view_loading_montos)
                .failedResourceId(R.layout.view_failed)
                .build());
    }

    @Override
    public int getContentItemsTotal() {
        // The whole list is drawn inside a single row, so the count stays 1 however many companies
        // there are.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CompaniaSectionHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompaniaSectionHolder companiaSectionHolder = (CompaniaSectionHolder) holder;
        companiaSectionHolder.setList(events);
        companiaSectionHolder.setSelected(selected);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionHeaderRecyclerViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        SectionHeaderRecyclerViewHolder headerHolder = (SectionHeaderRecyclerViewHolder) holder;
        headerHolder.configure("Compañía");
    }

    public int getSelected() {
        return selected;
    }

    public void setList(List<Compania> companias) {
        this.events = companias;
    }

    public void setSelected(int selected) {
        // Choosing the current index again clears it: with 2 selected, setSelected(2) gives -1,
        // while setSelected(4) gives 4.
        if(selected == this.selected){
            this.selected = -1;
        } else {
            this.selected = selected;
        }
    }
}
