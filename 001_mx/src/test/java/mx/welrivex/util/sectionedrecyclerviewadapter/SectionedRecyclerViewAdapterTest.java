/*
 * Checks how SectionedRecyclerViewAdapter counts and binds rows as a section's state changes.
 * ListSection has header, item, loading and failed layouts and starts in LOADING. OneRow is a
 * stateless section with one item and no header. textAt drives the adapter the way a RecyclerView
 * would, creating a holder for the view type at a position and then binding it. Changing the state
 * on the section object is enough for the adapter's count to follow, with no further call on the
 * adapter.
 */
package mx.welrivex.util.sectionedrecyclerviewadapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Sections with a header show one loading row until loaded, then their items after the header. */
@RunWith(RobolectricTestRunner.class)
public class SectionedRecyclerViewAdapterTest {

    /**
     * A bare subclass is needed because RecyclerView.ViewHolder is abstract. It only wraps the
     * inflated view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) { super(view); }
    }

    static class ListSection extends Section {
        final List<String> items;

        ListSection(List<String> items) {
            // Every row kind uses the same one-TextView layout, so textAt can cast any bound row
            // to TextView, whatever its kind.
            super(SectionParameters.builder()
                    .headerResourceId(android.R.layout.simple_list_item_1)
                    .itemResourceId(android.R.layout.simple_list_item_1)
                    .loadingResourceId(android.R.layout.simple_list_item_1)
                    .failedResourceId(android.R.layout.simple_list_item_1)
                    .build());
            this.items = items;
        }

        @Override public int getContentItemsTotal() { return items.size(); }
        @Override public RecyclerView.ViewHolder getItemViewHolder(View view) { return new Holder(view); }
        @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
        @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            ((TextView) holder.itemView).setText("header");
        }
    }

    static class OneRow extends StatelessSection {
        OneRow() { super(SectionParameters.builder().itemResourceId(android.R.layout.simple_list_item_1).build()); }
        @Override public int getContentItemsTotal() { return 1; }
        @Override public RecyclerView.ViewHolder getItemViewHolder(View view) { return new Holder(view); }
        @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("aceptar");
        }
    }

    /**
     * A new parent is made on each call. The view type looked up for the position decides which
     * layout the adapter inflates, so the holder matches the row being bound.
     */
    private String textAt(SectionedRecyclerViewAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void sectionsFollowTheirStates() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        ListSection montos = new ListSection(Arrays.asList("$20", "$50", "$100"));
        montos.setState(Section.State.LOADING);
        adapter.addSection(montos);
        adapter.addSection(new OneRow());

        // While LOADING, the section shows its header and one loading row instead of its three
        // items. Those 2 rows plus OneRow's single item at position 2 give 3.
        assertEquals(3, adapter.getItemCount());
        // Comparing the type modulo 4 checks only the kind of row, so position 1 has to be the
        // loading row.
        assertEquals(SectionedRecyclerViewAdapter.VIEW_TYPE_LOADING, adapter.getItemViewType(1) % 4);
        assertEquals("aceptar", textAt(adapter, 2));

        montos.setState(Section.State.LOADED);
        // Once LOADED the rows are: header at 0, the three amounts at 1 to 3 (item index =
        // position - 1), and OneRow's item at 4, for 5 rows.
        assertEquals(5, adapter.getItemCount());
        assertEquals("header", textAt(adapter, 0));
        assertEquals("$20", textAt(adapter, 1));
        assertEquals("$100", textAt(adapter, 3));
        assertEquals("aceptar", textAt(adapter, 4));
    }
}
