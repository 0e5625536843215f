/*
 * Shows Monto items as a three-column grid inside one row of an outer RecyclerView and tracks
 * which index is highlighted. The constructor sets up layout, spacing and adapter once. The owner
 * supplies data with setList and the highlight with setSelected. setSelected only stores the
 * index, so the new highlight shows on rows bound afterwards.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.tiempoAire.Monto;
import mx.welrivex.util.adapters.GenericRecyclerAdapter;
import mx.welrivex.util.gui.SpacesItemDecoration;
import mx.welrivex.util.gui.UIUtil;

public class MontoSectionHolder extends RecyclerView.ViewHolder {
    /**
     * Starts at 0, so the first Monto is highlighted until setSelected is called with another
     * index.
     */
    private int selected;

    RecyclerView recyclerView;
    private GenericRecyclerAdapter<Monto, MontoViewHolder> adapter;

    public MontoSectionHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.recyclerView);

        configurarVista();
    }

    private void configurarVista() {
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new SpacesItemDecoration(UIUtil.toPx(recyclerView.getContext(), 10)) {
            @Override
            public void modifyOffsets(Rect outRect, int position) {
                // The last column of each row of three, for example positions 2, 5 and 8, gets a
                // right offset of 0.
                if (position % 3 == 2) {
                    outRect.right = 0;
                }
            }
        });

        adapter = new GenericRecyclerAdapter<Monto, MontoViewHolder>(MontoViewHolder.class, R.layout.item_monto) {
            @Override
            public void onBindViewHolder(MontoViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                holder.setSelected(MontoSectionHolder.this.selected == position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setList(List<Monto> list) {
        adapter.setList(list);
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
