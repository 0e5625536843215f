/*
 * RecyclerView adapter with a single item layout that builds VH by reflection from its public View
 * constructor. onCreateViewHolder ignores viewType, so every row uses layoutId. Binding sets the
 * index and then configures the holder with the item at that position, and setList swaps the list
 * and refreshes all rows.
 */
package mx.welrivex.util.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import timber.log.Timber;

public class GenericRecyclerAdapter<T, VH extends GenericRecyclerViewHolder<T>>
        extends RecyclerView.Adapter<VH> {

    /**
     * Public, so code outside can edit it; direct edits need a notify call to show.
     */
    public List<T> list;

    private final Class<VH> viewholderClass;

    private final int layoutId;

    public GenericRecyclerAdapter(Class<VH> viewholderClass, int resource) {
        this(viewholderClass, resource, null);
    }

    public GenericRecyclerAdapter(Class<VH> viewholderClass, int resource, List<T> objects) {
        this.viewholderClass = viewholderClass;
        layoutId = resource;

        this.list = objects;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View view = inflater.inflate(layoutId, parent, false);

        Object[] parameters = new Object[]{view};

        GenericRecyclerViewHolder<T> holder = null;
        try {

            Constructor<VH> constructor = viewholderClass.getConstructor(View.class);
            holder = constructor.newInstance(parameters);

        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Timber.e(e, "error");
            // A missing or failing constructor becomes an IllegalStateException naming the holder
            // class.
            throw new IllegalStateException("Cannot create view holder " + viewholderClass.getName(), e);
        }

        return (VH) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The index is set first, so configure can read the current position.
        holder.setIndex(position);
        holder.configure(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Establece la lista y actualiza el adaptador
     *
     * @param list nuevo listado
     */
    public void setList(List<T> list) {
        this.list = list;
        // Refreshes every row, with no per-item animation.
        notifyDataSetChanged();
    }

}
