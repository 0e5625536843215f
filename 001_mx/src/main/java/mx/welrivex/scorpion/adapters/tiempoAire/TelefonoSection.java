/*
 * Section holding the phone-number input: a header titled Teléfono above one row backed by a
 * TelefonoHolder. The section keeps the holder from its latest bind and forwards validate,
 * getTelefono and limpiar to it, so the number is read straight from the bound view.
 */
package mx.welrivex.scorpion.adapters.tiempoAire;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.holders.tiempoAire.SectionHeaderRecyclerViewHolder;
import mx.welrivex.scorpion.holders.tiempoAire.TelefonoHolder;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionParameters;
import mx.welrivex.util.sectionedrecyclerviewadapter.StatelessSection;

public class TelefonoSection extends StatelessSection{
    /**
     * Set in onBindItemViewHolder; null until the row has been bound once.
     */
    private TelefonoHolder telefonoHolder;

    public TelefonoSection() {
            super(SectionParameters.builder()
                    .headerResourceId(R.layout.section_header)
                    .itemResourceId(R.layout.item_telefono)
                    .build()
            );
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TelefonoHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        telefonoHolder = (TelefonoHolder) holder;

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionHeaderRecyclerViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        SectionHeaderRecyclerViewHolder headerHolder = (SectionHeaderRecyclerViewHolder) holder;
        headerHolder.configure("Teléfono");
    }

    public boolean validate() {
        // Needs a prior bind, since telefonoHolder is dereferenced here without a null check.
        return telefonoHolder.validate();
    }

    public String getTelefono() {
        return telefonoHolder.getTelefono();
    }

    public void limpiar() {
        // Clearing before the row is bound does nothing.
        if(telefonoHolder != null) {
            telefonoHolder.limpiar();
        }
    }
}
