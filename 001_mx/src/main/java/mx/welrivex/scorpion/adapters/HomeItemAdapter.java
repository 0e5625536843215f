/*
 * Feeds a RecyclerView one header row followed by one row per HomeItem. Position 0 always inflates
 * the caller's headerId layout and is never bound. Every later position binds list[position - 1]
 * through HomeItemHolder. The tablet flag picks the horizontal item layout for those rows.
 */
package mx.welrivex.scorpion.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.holders.HomeItemHolder;
import mx.welrivex.scorpion.model.HomeItem;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<HomeItem> list;
    private final Activity activity;
    private final int headerId;
    private final boolean tablet;

    public HomeItemAdapter(Activity activity, List<HomeItem> list, int headerId, boolean tablet) {
        this.activity = activity;
        this.list = list;
        this.headerId = headerId;
        this.tablet = tablet;
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 0 is the header at position 0; 2 marks item rows on tablet and 1 marks them
        // on phone.
        if (tablet) {
            return position == 0 ? 0 : 2;
        } else {
            return position == 0 ? 0 : 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(activity)
                    .inflate(headerId, parent, false);
            return new ViewWrapperHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.view_home_item, parent, false);
            return new HomeItemHolder(view);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.view_home_item_horizontal, parent, false);
            return new HomeItemHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Item rows are shifted by one for the header, so position 3 binds list index 2.
        if (getItemViewType(position) == 1 || getItemViewType(position) == 2) {
            HomeItem homeItem = list.get(position - 1);
            ((HomeItemHolder) holder).setHomeItem(homeItem);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, not even the header; five items yield six rows.
        return list == null ? 0 : list.size() + 1;
    }

    class ViewWrapperHolder extends RecyclerView.ViewHolder {
        ViewWrapperHolder(View itemView) {
            super(itemView);
        }
    }
}
