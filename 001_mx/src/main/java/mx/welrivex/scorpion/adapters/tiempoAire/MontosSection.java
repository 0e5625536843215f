/*
 * Section for choosing an amount, built like the company section: a header titled Monto and one
 * row whose MontoSectionHolder gets the full amount list and the selected index each time it is
 * bound. setList and setSelected only store values, which show up when the row is next bound.
 */
package mx.welrivex.scorpion.adapters.tiempoAire;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.holders.tiempoAire.MontoSectionHolder;
import mx.welrivex.scorpion.holders.tiempoAire.SectionHeaderRecyclerViewHolder;
import mx.welrivex.scorpion.model.tiempoAire.Monto;
import mx.welrivex.util.sectionedrecyclerviewadapter.Section;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionParameters;

public class MontosSection extends Section {
    private List<Monto> montos;;
    /**
     * Index of the chosen amount, or -1 after a repeated pick clears it; with no initializer it
     * starts at the int default of 0.
     */
    private int selected;

    public MontosSection() {
        super(SectionParameters.builder()
                .headerResourceId(R.layout.section_header)
                .itemResourceId(R.layout.item_section)
                .loadingResourceId(R.layout.view_loading_montos)
                .failedResourceId(R.layout.view_failed)
                .build());
    }

    @Override
    public int getContentItemsTotal() {
        // One row holds the whole list, whatever its length.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MontoSectionHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MontoSectionHolder montoHolder = (MontoSectionHolder) holder;
        montoHolder.setList(montos);
        montoHolder.setSelected(selected);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionHeaderRecyclerViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        SectionHeaderRecyclerViewHolder headerHolder = (SectionHeaderRecyclerViewHolder) holder;
        headerHolder.configure("Monto");
    }

    public int getSelected() {
        return selected;
    }

    public void setList(List<Monto> montos) {
        this.montos = montos;
    }

    public void setSelected(int selected) {
        // Toggle: picking the stored index again resets it to -1, so 1 then 1 gives -1, while 1
        // then 3 gives 3.
        if(this.selected == selected){
            this.selected = -1;
        } else {
            this.selected = selected;
        }
    }
}
