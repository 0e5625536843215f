package mx.welrivex.util.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GenericRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The position of the item last bound. GenericRecyclerAdapter assigns it before configure;
     * GenericSection assigns it after.
     */
    protected int index;

    public GenericRecyclerViewHolder(View view) {
        super(view);
    }

    /**
     * Realiza todas las configuraciones necesarias para el holder, así como
     * ponder los valores cuando sea necesario.
     */
    public abstract void configure(T dataItem);

    /**
     * Define el indice que tomará el holder
     */
    public void setIndex(int index) {
        this.index = index;
    }

}
