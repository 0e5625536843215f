/*
 * ListView adapter for rows of several layouts. The subclass's getItemViewType returns an index
 * into two parallel arrays, one of holder classes and one of layout ids. A fresh row inflates the
 * layout for its type, constructs the matching holder through its View constructor and stores it
 * in the view's tag; a recycled row reuses that holder. Each bind then sets the index, configures
 * the holder with the item and attaches the action listener.
 */
package mx.welrivex.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import timber.log.Timber;

public abstract class GenericHeterogeneusAdapter<C, VH extends GenericViewHolder<C>> extends BaseAdapter {

    protected Context context;
    protected List<C> list;
    /**
     * Indexed by view type; views must have at least as many entries, since getView reads both
     * arrays with the same type.
     */
    private Class<VH>[] viewholderClasses;
    private Integer[] views;
    private GenericViewHolder.GenericViewHolderActionListener<C> actionListener;

    public GenericHeterogeneusAdapter(Context context,
                                      List<C> objects,
                                      Class<VH>[] viewholderClasses,
                                      Integer[] resource) {

        this.context = context;
        list = objects;
        this.viewholderClasses = viewholderClasses;
        this.views = resource;

    }

    public GenericHeterogeneusAdapter(Context context,
                                      Class<VH>[] viewholderClasses,
                                      Integer[] resource) {
        this(context, null, viewholderClasses, resource);
    }

    /**
     * Permite establecer la lista de datos para el Adaptador y lo notifica.
     */
    public void setList(List<C> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Sets the listener handed to every holder for row actions.
     */
    public void setGenericViewHolderActionListener(GenericViewHolder.GenericViewHolderActionListener<C> actionListener) {
        this.actionListener = actionListener;
        // Notifying rebinds the visible rows, which hands them the new listener.
        notifyDataSetChanged();
    }

    /**
     * Must return 0 to viewholderClasses.length - 1, as the result is used directly as an array
     * index.
     */
    @Override
    public abstract int getItemViewType(int i);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public C getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        // ListView recycles views only within a type, so this count bounds the values
        // getItemViewType may return.
        return viewholderClasses.length;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        GenericViewHolder<C> holder;

        if (convertView == null) {
            int myType = getItemViewType(position);
            view = getInflatedLayoutForType(myType);
            try {
                holder = viewholderClasses[myType].getConstructor(View.class).newInstance(new Object[]{view});
                view.setTag(holder);
            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                Timber.e(e, "viewholder creation error %s", e.getMessage());
                throw new RuntimeException("No holderview created", e);
            }
        } else {
            view = convertView;
            // ListView only returns a view of the same type, so the holder in the tag fits this
            // row's layout.
            holder = (GenericViewHolder<C>) view.getTag();
        }

        // getCount is 0 for a null list, so this line is not reached then.
        C myObject = list.get(position);

        holder.setIndex(position);
        configureHolder((VH) holder, myObject);
        holder.setGenericViewHolderActionListener(actionListener);

        return view;
    }

    private View getInflatedLayoutForType(int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With no parent given, layout params set on the XML root are not applied.
        return inflater.inflate(views[type], null);

    }

    protected void configureHolder(VH holder, C c) {
        holder.configure(c);
    }
}
