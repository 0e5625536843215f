package mx.welrivex.util.adapters;

import android.view.View;

/**
 * Row holder for the ListView adapters, stored as the row view's tag. The adapters create it by
 * reflection through a public constructor taking a View.
 */
public abstract class GenericViewHolder<T> {
    protected View view;
    protected GenericViewHolderActionListener<T> actionListener;
    /**
     * The position of the item last bound. The adapters set it before configure.
     */
    protected int index;

    public GenericViewHolder(View view) {
        this.view = view;
    }

    /**
     * Realiza todas las configuraciones necesarias para el holder, que sean necesarias previamente de ponder los valores cuando sea necesario.
     */
    public abstract void configure(T dataItem);

    protected GenericViewHolderActionListener<T> getActionListener() {
        return actionListener;
    }

    protected View getView() {
        return view;
    }

    public void setGenericViewHolderActionListener(GenericViewHolderActionListener<T> actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Define el indice que tomará el holder
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * actionType is a free-form string chosen by the holder. The listener is null when the adapter
     * was given none.
     */
    public interface GenericViewHolderActionListener<T> {
        public void onAction(String actionType, T dataItem);
    }
}
