/*
 * ListView adapter with one row layout that builds its view holders by reflection. For a fresh row
 * it inflates layoutId, lets a subclass adjust the view in configureView, constructs VH through
 * its View constructor and keeps the holder in the view's tag. A recycled row reuses the holder
 * from its tag. Every bind sets the index, configures the holder with the item, then hands over
 * the action listener. A null list shows no rows.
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

public class GenericAdapter<C, VH extends GenericViewHolder<C>> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    /**
     * VH needs a public constructor that takes a View; getView looks it up by reflection.
     */
    private final Class<VH> viewholderClass;
    /**
     * Lista de datos a mostrar
     */
    protected List<C> list;
    /**
     * Given raw-typed to the constructors and passed to each holder on every bind.
     */
    private GenericViewHolder.GenericViewHolderActionListener<C> actionListener;

    /**
     * This and the next constructor leave the list null until setList is called.
     */
    public GenericAdapter(Context context,
                          Class<VH> viewholderClass,
                          int resource,
                          GenericViewHolder.GenericViewHolderActionListener actionListener) {
        this(context, null, viewholderClass, resource, actionListener);
    }

    public GenericAdapter(Context context,
                          Class<VH> viewholderClass,
                          int resource) {
        this(context, null, viewholderClass, resource, null);
    }

    public GenericAdapter(Context context,
                          List<C> objects,
                          Class<VH> viewholderClass,
                          int resource) {
        this(context, objects, viewholderClass, resource, null);
    }

    public GenericAdapter(Context context,
                          List<C> objects,
                          Class<VH> viewholderClass,
                          int resource,
                          GenericViewHolder.GenericViewHolderActionListener actionListener) {
        this.context = context;
        // The caller's list reference is kept, so later edits to it appear after
        // notifyDataSetChanged.
        list = objects;
        this.viewholderClass = viewholderClass;
        layoutId = resource;
        this.actionListener = actionListener;
    }

    /**
     * Permite establecer la lista de datos para el Adaptador y lo notifica.
     */
    public void setList(List<C> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // With zero rows ListView never calls getView, which has no null check on the list.
        return list == null ? 0 : list.size();
    }

    public C getItem(int position) {
        // A position past the end makes the list throw.
        return list == null ? null : list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        GenericViewHolder<C> holder;

        if (convertView != null) {
            view = convertView;
            // Assumes the recycled view came from this adapter and holds a holder in its tag.
            holder = (GenericViewHolder<C>) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, parent, false);
            // Runs before the holder exists, so the holder's constructor sees the adjusted view.
            configureView(parent, view);
            try {
                // getConstructor finds public constructors only; without one,
                // NoSuchMethodException lands below.
                holder = viewholderClass.getConstructor(View.class)
                        .newInstance(new Object[]{view});
                view.setTag(holder);
            } catch (InstantiationException e) {
                Timber.e(e, "viewholder creation error %s", e.getMessage());
                // Every reflection failure is logged and rethrown unchecked, since the row can't
                // be drawn without a holder.
                throw new RuntimeException("No holderview created", e);
            } catch (IllegalAccessException e) {
                Timber.e(e, "viewholder creation error %s", e.getMessage());
                throw new RuntimeException("No holderview created", e);
            } catch (NoSuchMethodException e) {
                Timber.e(e, "viewholder creation error %s", e.getMessage());
                throw new RuntimeException("No holderview created", e);
            } catch (InvocationTargetException e) {
                Timber.e(e, "viewholder creation error %s", e.getMessage());
                throw new RuntimeException("No holderview created", e);
            }
        }

        C myObject = list.get(position);
        // The index is set before configure, so configure can read the current position.
        holder.setIndex(position);
        configureHolder((VH) holder, myObject);
        holder.setGenericViewHolderActionListener(actionListener);
        // Blocking descendant focus keeps row clicks on the list item instead of on focusable
        // children.
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return view;
    }

    /**
     * Este metodo es utilizado unicamente cuando es necesario configurar la vista
     * antes de instanciar el holder
     */
    protected void configureView(ViewGroup parent, View view) {

    }

    /**
     * Override to change how an item is bound to its holder.
     */
    protected void configureHolder(VH holder, C c) {
        holder.configure(c);
    }
}
