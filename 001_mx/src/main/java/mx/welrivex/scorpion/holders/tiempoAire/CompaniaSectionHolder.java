/*
 * Shows Compania items as a grid inside one row of an outer RecyclerView and tracks which index is
 * highlighted. The constructor sets up layout, spacing and adapter once; the owner then supplies
 * data through setList and the highlight through setSelected. Each bind reads the shared selected
 * field, so a new highlight shows only on rows bound after setSelected.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.tiempoAire.Compania;
import mx.welrivex.util.adapters.GenericRecyclerAdapter;
import mx.welrivex.util.gui.SpacesItemDecoration;
import mx.welrivex.util.gui.UIUtil;

/**
 * Holder para la view que se muestra en la sección de elegir compañía
 */

public class CompaniaSectionHolder extends RecyclerView.ViewHolder {
    /**
     * Index of the highlighted item; -1 matches no position, so nothing is highlighted until
     * setSelected is called.
     */
    private int selected = -1;

    RecyclerView recyclerView;
    private GenericRecyclerAdapter<Compania, CompaniaViewHolder> adapter;

    public CompaniaSectionHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.recyclerView);

        configurarVista();
    }

    private void configurarVista() {
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Six spans per row: positions 0 and 1 take 3 each and share the first row, and
                // every later item takes 2, giving rows of three.
                return position == 0 || position == 1 ? 3 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new SpacesItemDecoration(UIUtil.toPx(recyclerView.getContext(), 10)) {
            @Override
            public void modifyOffsets(Rect outRect, int position) {
                // Zeroes the right offset on the last item of each row. Position 1 ends the
                // two-item row, and (position - 2) % 3 == 2 catches 4, 7 and 10 in the rows of
                // three. Position 0 gives -2 in Java, so it keeps its offset.
                if (position == 1) {
                    outRect.right = 0;
                } else if ((position - 2) % 3 == 2) {
                    outRect.right = 0;
                }
            }
        });

        adapter = new GenericRecyclerAdapter<Compania, CompaniaViewHolder>(CompaniaViewHolder.class, R.layout.item_compania) {
            @Override
            public void onBindViewHolder(CompaniaViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setSelected(CompaniaSectionHolder.this.selected == position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setList(List<Compania> list) {
        adapter.setList(list);
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
