package mx.welrivex.scorpion.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.holders.HomeItemHolder;
import mx.welrivex.scorpion.holders.ImagenPrincipalHolder;
import mx.welrivex.scorpion.model.HomeItem;
import mx.welrivex.scorpion.model.ImagenPrincipal;

public class HomeItemCarruselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImagenPrincipalHolder pHolder;
    private List<ImagenPrincipal> imagenesPrincipales;
    private final boolean tablet;

    private List<HomeItem> list;
    private final FragmentActivity activity;

    public HomeItemCarruselAdapter(FragmentActivity activity, List<HomeItem> list,
                                   List<ImagenPrincipal> imagenesPrincipales, boolean tablet) {
        this.activity = activity;
        this.list = list;
        this.imagenesPrincipales = imagenesPrincipales;
        this.tablet = tablet;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        if (tablet) {
            return  position < 4 ? 1 : 2;
        } else {
            return position == 0 ? 0 : 1;
        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.view_header_carrusel, parent, false);
            return new ImagenPrincipalHolder(activity.getSupportFragmentManager(), view);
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

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1 || getItemViewType(position) == 2) {
            HomeItem homeItem;
            if (!tablet) {
                homeItem = list.get(position - 1);
            } else {
                homeItem = list.get(position);
            }
            ((HomeItemHolder) holder).setHomeItem(homeItem);
        } else if (getItemViewType(position) == 0) {
            pHolder = (ImagenPrincipalHolder) holder;
            pHolder.setImagenesPrincipales(imagenesPrincipales);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        if (tablet) {
            return (list == null ? 0 : list.size());
        }
        return list == null ? 0 : list.size() + 1;
    }

    public void setImagenesPrincipales(List<ImagenPrincipal> imagenes){
        this.imagenesPrincipales = imagenes;
        notifyItemChanged(0);
    }

    public void stopCarrousel(){
        if (pHolder != null) {
            pHolder.stopTimer();
        }
    }

    public void setItems(List<HomeItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
