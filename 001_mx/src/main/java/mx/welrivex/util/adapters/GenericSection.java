/*
 * A section of a sectioned RecyclerView adapter that shows one list with a single holder class
 * built by reflection. The constructors differ only in which layouts they pass to
 * SectionParameters. The first uses the app's own loading and failed layouts, and the last also
 * sets a header layout. getContentItemsTotal reports the list size, and onBindItemViewHolder binds
 * the item at the position it is given.
 */
package mx.welrivex.util.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.sectionedrecyclerviewadapter.Section;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionParameters;

import timber.log.Timber;

public class GenericSection<T, VH extends GenericRecyclerViewHolder<T>> extends Section {

    private final Class<VH> viewholderClass;

    /**
     * Null until setList; the section reports zero items in the meantime.
     */
    private List<T> list;

    public GenericSection(Class<VH> viewholderClass, int itemResourceId) {
        // Loading and failed states take the app's default layouts.
        super(SectionParameters.builder()
                .itemResourceId(itemResourceId)
                .loadingResourceId(R.layout.view_loading)
                .failedResourceId(R.layout.view_failed)
                .build());
        this.viewholderClass = viewholderClass;
    }

    public GenericSection(Class<VH> viewholderClass,
                          int itemResourceId,
                          int loadingResourceId,
                          int failedResourceId) {
        super(SectionParameters.builder()
                .itemResourceId(itemResourceId)
                .loadingResourceId(loadingResourceId)
                .failedResourceId(failedResourceId)
                .build());
        this.viewholderClass = viewholderClass;
    }

    public GenericSection(Class<VH> viewholderClass,
                          int headerResourceId,
                          int itemResourceId,
                          int loadingResourceId,
                          int failedResourceId) {
        super(SectionParameters.builder()
                .headerResourceId(headerResourceId)
                .itemResourceId(itemResourceId)
                .loadingResourceId(loadingResourceId)
                .failedResourceId(failedResourceId)
                .build());
        this.viewholderClass = viewholderClass;
    }

    @Override
    public int getContentItemsTotal() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        GenericRecyclerViewHolder<T> holder = null;
        try {

            Constructor<VH> constructor = viewholderClass.getConstructor(View.class);
            // VH needs a public constructor taking a View, or the catch below fires.
            holder = constructor.newInstance(view);

        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Timber.e(e, "error");
            // Any reflection failure becomes an IllegalStateException naming the holder class.
            throw new IllegalStateException("Cannot create view holder " + viewholderClass.getName(), e);
        }

        return (VH) holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Safe to cast, since every item holder is made by getItemViewHolder as a VH.
        GenericRecyclerViewHolder<T> holder = (GenericRecyclerViewHolder) viewHolder;
        // Here index is assigned before configure, so configure reads the current position.
        holder.setIndex(position);
        holder.configure(list.get(position));
    }

    public void setList(List<T> list) {
        // No refresh is sent here, so the hosting adapter must be notified after the list changes.
        this.list = list;
    }
}
