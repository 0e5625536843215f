/*
 * Checks that MultiSectionAdapter lays out each added section as a header row followed by that
 * section's rows, in the order the sections were added. It also checks that header rows are
 * disabled and that rows map back to the items of their own adapter. An anonymous subclass builds
 * each header by prefixing the section name with "# ", so headers and rows can be told apart by
 * their text.
 */
package mx.welrivex.util.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Each named section shows its header row and then its own rows, in the order added. */
@RunWith(RobolectricTestRunner.class)
public class MultiSectionAdapterTest {

    @Test
    public void headersPrecedeEachSectionsRows() {
        // Only getHeaderView is overridden here. Rows come from each section's ArrayAdapter, whose
        // simple_list_item_1 layout is a TextView, so every position can be cast to TextView.
        MultiSectionAdapter adapter = new MultiSectionAdapter() {
            @Override
            protected View getHeaderView(String sectionName, int position, View convertView, ViewGroup parent) {
                TextView header = new TextView(parent.getContext());
                header.setText("# " + sectionName);
                return header;
            }
        };
        adapter.addSection("Hoy", new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        adapter.addSection("Ayer", new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("c")));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Two sections with 2 and 1 rows, plus one header each, give 2 + 1 + 2 = 5 positions.
        assertEquals(5, adapter.getCount());
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) {
            shown[i] = ((TextView) adapter.getView(i, null, parent)).getText().toString();
        }
        assertEquals(Arrays.asList("# Hoy", "a", "b", "# Ayer", "c"), Arrays.asList(shown));
        // Position 3 is the second header, so it is disabled. Position 4 is row 0 of the second
        // section, so both isEnabled and getItem resolve it through that section's adapter and
        // return "c".
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));
        assertEquals("c", adapter.getItem(4));
    }
}
