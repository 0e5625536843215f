/*
 * Flattens a list of Section objects into RecyclerView positions. Each section takes
 * getSectionItemsTotal rows, and getItemViewType and onBindViewHolder both scan the sections in
 * order with a running start offset to find the one holding a position. A view type encodes the
 * section index and the row kind together, so onCreateViewHolder, given only the type, can find
 * both the section and the layout to inflate. Section state and header presence are read on every
 * call, so counts and types follow each section's current state.
 */
package mx.welrivex.util.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter made of sections shown one after the other, in the order they were added.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_LOADING = 2;
    public static final int VIEW_TYPE_FAILED = 3;
    /**
     * View type = section index × 4 + kind; e.g. the failed row of the third section (index 2) is
     * 2*4+3 = 11, and 11/4 = 2 with 11%4 = 3 decode it back.
     */
    private static final int VIEW_TYPES_PER_SECTION = 4;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            // Example: a section with a header and 3 items (total 4) followed by a loading section
            // without a header (total 1). Position 4 fails 4 < 4, start becomes 4, and the second
            // section returns 1*4+2 = 6.
            if (position < start + total) {
                int base = i * VIEW_TYPES_PER_SECTION;
                if (section.hasHeader() && position == start)
                    return base + VIEW_TYPE_HEADER;
                // Apart from the header, a section that is not LOADED has just one row, so its
                // state alone decides the type.
                switch (section.getState()) {
                    case LOADING:
                        return base + VIEW_TYPE_LOADING;
                    case FAILED:
                        return base + VIEW_TYPE_FAILED;
                    default:
                        return base + VIEW_TYPE_ITEM;
                }
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPES_PER_SECTION);
        SectionParameters parameters = section.getParameters();
        switch (viewType % VIEW_TYPES_PER_SECTION) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(inflate(parameters.headerResourceId, parent));
            case VIEW_TYPE_LOADING:
                return section.getLoadingViewHolder(inflate(parameters.loadingResourceId, parent));
            case VIEW_TYPE_FAILED:
                return section.getFailedViewHolder(inflate(parameters.failedResourceId, parent));
            default:
                return section.getItemViewHolder(inflate(parameters.itemResourceId, parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader()) {
                    if (offset == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    // Skipping the header makes the positions passed to onBindItemViewHolder start
                    // at 0 for the first content row.
                    offset--;
                }
                switch (section.getState()) {
                    case LOADING:
                        section.onBindLoadingViewHolder(holder);
                        break;
                    case FAILED:
                        section.onBindFailedViewHolder(holder);
                        break;
                    default:
                        section.onBindItemViewHolder(holder, offset);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private View inflate(int layoutResourceId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's root params be resolved.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
    }
}
