package mx.welrivex.util.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A block of rows in a SectionedRecyclerViewAdapter: an optional header, then either its content
 * items (LOADED) or a single loading or failed row.
 */
public abstract class Section {

    public enum State {LOADING, LOADED, FAILED}

    private State state = State.LOADED;

    private final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    final SectionParameters getParameters() {
        return parameters;
    }

    /**
     * Rows this section takes in the adapter: the header, plus the items or the state row.
     */
    public final int getSectionItemsTotal() {
        int contentItems = state == State.LOADED ? getContentItemsTotal() : 1;
        return contentItems + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
