/*
 * Flattens named sections into one ListView row list: each section adds a header row followed by
 * its adapter's rows. getCount, getItem, getItemViewType and getView walk the sections in order,
 * subtracting each section's size (its count plus one) until the position falls inside one. Names
 * and adapters sit in two parallel lists that addSection fills together, so index i of one matches
 * index i of the other. Row view types are the header type 0, then each section adapter's types
 * shifted past those of the sections before it.
 */
package mx.welrivex.util.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter made of named sections: each section shows a header row (from getHeaderView),
 * then the rows of its own adapter. Sections keep the order they were added in.
 */
public abstract class MultiSectionAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;

    private final List<String> names = new ArrayList<>();
    private final List<Adapter> adapters = new ArrayList<>();

    public void addSection(String name, Adapter adapter) {
        names.add(name);
        adapters.add(adapter);
    }

    protected abstract View getHeaderView(String sectionName, int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            Adapter adapter = adapters.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0) return names.get(i);
            if (position < size) return adapter.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever rows are added or removed above
        // it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for all headers plus every section adapter's own types; e.g. two sections with
        // 1 and 2 types give 4.
        int total = 1;
        for (Adapter adapter : adapters) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // type is where the current section's types begin: 1 for the first section, then advanced
        // by each earlier section's type count, so with sections of 1 and 2 types the second
        // section's type 0 maps to 2.
        int type = 1;
        for (Adapter adapter : adapters) {
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_HEADER;
            if (position < size) {
                int itemType = adapter.getItemViewType(position - 1);
                // A negative type from a section adapter, such as Adapter.IGNORE_ITEM_VIEW_TYPE,
                // is passed through unshifted so it keeps its meaning for the list.
                return itemType < 0 ? itemType : type + itemType;
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not clickable; a position past the end gets -1 and so counts as enabled.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position stays unchanged so getHeaderView gets the absolute list position, while
        // sectionPosition shrinks section by section; e.g. with a first adapter of 2 rows (size
        // 3), position 4 becomes offset 1 in the second section, which is that adapter's item 0.
        int sectionPosition = position;
        for (int i = 0; i < adapters.size(); i++) {
            Adapter adapter = adapters.get(i);
            int size = adapter.getCount() + 1;
            if (sectionPosition == 0) return getHeaderView(names.get(i), position, convertView, parent);
            if (sectionPosition < size) return adapter.getView(sectionPosition - 1, convertView, parent);
            sectionPosition -= size;
        }
        return null;
    }
}
