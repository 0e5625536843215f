/*
 * Merges several list adapters into one list, with a bold heading row before each child's rows.
 * The lookup table holds two entries per section: the heading's position and the position of the
 * section's last row. getLookupIndex maps a list position to a slot in that table, where even
 * slots are headings and odd slot s is an item row of section s / 2. Adding or removing a section,
 * or any change in a child, rebuilds the table through notifyDataSetChanged. View types are offset
 * so heading rows take type 0 and each child's types get a range of their own after it.
 */
package mx.welrivex.util.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CompositeAdapter<T> extends BaseAdapter {

    /**
     * fHeadings and fAdapters are parallel lists, one index per section; the same adapter may back
     * several sections.
     */
    private final List<T> fHeadings = new ArrayList<>();
    private final List<Adapter> fAdapters = new ArrayList<>();
    /**
     * Registered once per distinct adapter, so a change in any child rebuilds this adapter's
     * table.
     */
    private final DataSetObserver fChildObserver = new ChildObserver();
    private final int fHeadingResourceId;
    private final LayoutInflater fInflater;
    private final Object fLock = new Object();
    private final int fHeadingTextViewResourceId;

    /**
     * Sections of 2 and 2 items give [0, 2, 3, 5]: headings at 0 and 3, items at 1-2 and 4-5.
     */
    private int[] fLookupTable = {};

    /**
     * @param headingResourceId        The resource to inflate for the headings.
     * @param headingTextViewResourceId The resource id of the header text view in the heading view.
     */
    public CompositeAdapter(Context context, int headingResourceId, int headingTextViewResourceId) {
        fHeadingResourceId = headingResourceId;
        fHeadingTextViewResourceId = headingTextViewResourceId;
        fInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void add(Adapter adapter, T title) {
        if ((adapter == null) || (title == null)) {
            throw new NullPointerException("Arguments cannot be null.");
        }
        synchronized (fLock) {
            // A repeated adapter is not registered again, so it does not deliver two callbacks per
            // change.
            if (!fAdapters.contains(adapter)) {
                adapter.registerDataSetObserver(fChildObserver);
            }
            fHeadings.add(title);
            fAdapters.add(adapter);
        }
        notifyDataSetChanged();
    }

    public void remove(T title) {
        synchronized (fLock) {
            // indexOf gives -1 for an unknown title, which removeElement ignores; only the first
            // matching section goes.
            removeElement(fHeadings.indexOf(title));
        }
        notifyDataSetChanged();
    }

    public boolean containsAdapter(Adapter adapter) {
        return fAdapters.contains(adapter);
    }

    public void remove(Adapter adapter) {
        synchronized (fLock) {
            removeElement(fAdapters.indexOf(adapter));
        }
        notifyDataSetChanged();
    }

    private void removeElement(int index) {
        if (index >= 0) {
            fHeadings.remove(index);
            Adapter removed = fAdapters.remove(index);
            // The observer stays while another section still uses the same adapter.
            if (!fAdapters.contains(removed)) {
                removed.unregisterDataSetObserver(fChildObserver);
            }
        }
    }

    public int getCount() {
        if (fLookupTable.length == 0) {
            return 0;
        }
        // The last entry is the final section's last row, so [0, 2, 3, 5] gives 6 rows; an empty
        // section still adds its heading row.
        return fLookupTable[fLookupTable.length - 1] + 1;
    }

    public Object getItem(int position) {
        int index = getLookupIndex(position);
        // An item's offset in its child is position minus heading position minus one: position 4
        // in [0, 2, 3, 5] lands in slot 3, offset 4 - 1 - 3 = 0.
        return index % 2 == 0 ? fHeadings.get(index / 2) : fAdapters.get(index / 2).getItem(position - 1 - fLookupTable[index - 1]);
    }

    private int getLookupIndex(int position) {
        // An exact hit returns that slot, or the heading slot when an empty section repeats the
        // heading value. Otherwise the insertion point is the first entry above
        // position, which for an item row is its section's end slot. Example: position 5 in [0, 2,
        // 3, 6] gives 3, so section 1, offset 5 - 1 - 3 = 1.
        int index = Arrays.binarySearch(fLookupTable, position);
        if (index < 0) {
            index = -1 * (index + 1);
        } else if (index % 2 == 1 && fLookupTable[index - 1] == position) {
            index--;
        }
        return index;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int index = getLookupIndex(position);
        return index % 2 == 0 ? getHeaderView(index, convertView, parent)
                : getElementView(position, index, convertView, parent);
    }

    /**
     * Here position is the lookup slot, not the list position, so halving it gives the heading
     * index.
     */
    private View getHeaderView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = fInflater.inflate(fHeadingResourceId, parent, false);
        }

        int headingIndex = position / 2;
        // Headings are shown through toString, so T can be any type.
        String heading = fHeadings.get(headingIndex).toString();

        TextView headingText = (TextView) convertView.findViewById(fHeadingTextViewResourceId);

        SpannableString spannable = new SpannableString(heading);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, heading.length(), 0);
        headingText.setText(spannable);

        return convertView;
    }

    /**
     * @param elementIndex 1=first in component adapter, 3=second, 5=third, etc
     */
    private View getElementView(int position,
                                int elementIndex,
                                View convertView,
                                ViewGroup parent) {
        int index = elementIndex / 2;
        // convertView goes to the child as is; getItemViewType keeps each child's types distinct,
        // so a recycled view always comes from the same child layout.
        return fAdapters.get(index).getView(position - 1 - fLookupTable[elementIndex - 1], convertView, parent);
    }

    public int getItemViewType(int position) {

        int index = getLookupIndex(position);
        if (index % 2 == 0) {
            return 0;
        } else {
            int lookupIndex = index / 2;
            // With child 0 having 2 view types, type 0 of child 1 becomes 1 + 2 + 0 = 3.
            int type = fAdapters.get(lookupIndex).getItemViewType(position - 1 - fLookupTable[index - 1]);
            int offset = 1;// the header type takes 0
            for (int i = 0; i < lookupIndex; i++) {
                offset += fAdapters.get(i).getViewTypeCount();
            }
            return offset + type;
        }
    }

    public int getViewTypeCount() {
        // Must equal the sum used for the offsets in getItemViewType, or ListView gets types at or
        // past this count.
        int count = 1;// 1 for the header type that this adapter returns
        for (Adapter adapter : fAdapters) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The table is rebuilt before observers are told, so they read the new count and
        // positions.
        invalidateLookupTable();
        super.notifyDataSetChanged();
    }

    private void invalidateLookupTable() {
        synchronized (fLock) {
            resetLookupTable();
            fillLookupTable();
        }
    }

    private void resetLookupTable() {
        // Sized from fHeadings, which always has as many entries as fAdapters.
        fLookupTable = new int[fHeadings.size() * 2];
    }

    private void fillLookupTable() {
        int key = 0;
        int position = 0;
        for (Adapter adapter : fAdapters) {
            fLookupTable[key++] = position;
            position += adapter.getCount();
            fLookupTable[key++] = position;
            // Skips the row taken by the next section's heading.
            position++;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Heading rows can't be selected, so not every row is enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if ((position < 0) || position >= getCount())
            throw new ArrayIndexOutOfBoundsException("Invalid position.");

        int index = getLookupIndex(position);
        if (index % 2 == 0)
            return false;

        Adapter adapter = fAdapters.get(index / 2);
        int offset = position - 1 - fLookupTable[index - 1];

        // Rows of a child that is not a ListAdapter count as enabled.
        if (adapter instanceof ListAdapter)
            return ((ListAdapter) adapter).isEnabled(offset);

        return true;
    }

    private final class ChildObserver extends DataSetObserver {

        public ChildObserver() {
        }

        @Override
        public void onChanged() {
            // Java locks are reentrant, so invalidateLookupTable can take fLock again inside this
            // block.
            synchronized (fLock) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            synchronized (fLock) {
                notifyDataSetChanged();
            }
        }
    }

}
