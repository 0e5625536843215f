package mx.welrivex.scorpion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.CompraGana;

public class CompraGanaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CompraGanaAdapter.class.getSimpleName();

    private List<CompraGana.Data.Articulo> list;
    private final FragmentActivity activity;
    private final Picasso picasso;
    private static Picasso sharedPicasso;

    public CompraGanaAdapter(FragmentActivity activity, List<CompraGana.Data.Articulo> list) {
        this.activity = activity;
        this.list = list;
        this.picasso = getSharedPicasso(activity);
    }

    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sharedPicasso == null) {
            Context appContext = context.getApplicationContext();
            sharedPicasso = new Picasso.Builder(appContext)
                    .downloader(new OkHttp3Downloader(appContext))
                    .build();
        }
        return sharedPicasso;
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
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display different
     * items in the data set, it is a good idea to cache references to sub views of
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
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_compra_gana_articulo, parent, false);
        return new Holder(view);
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
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        CompraGana.Data.Articulo item = list.get(position);
        ((Holder) holder).textNombre.setText(item.nombre);
        ((Holder) holder).textCantidadPuntos.setText(activity.getString(R.string.cantidad_pesos_ganados, String.valueOf(item.puntos)));
        if (item.estatusComprado) {
            ((Holder) holder).imageEstatus.setBackground(ContextCompat.getDrawable(activity, R.drawable.checkgr));
            ((Holder) holder).textEstatus.setText(R.string.comprado);
        } else {
            ((Holder) holder).imageEstatus.setBackground(ContextCompat.getDrawable(activity, R.drawable.error));
            ((Holder) holder).textEstatus.setText(R.string.no_comprado);
        }
        this.picasso.load(item.urlImagen)
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(h.imageArticulo);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView textNombre;
        private ImageView imageArticulo;
        private TextView textCantidadPuntos;
        private ImageView imageEstatus;
        private TextView textEstatus;

        public Holder(View v) {
            super(v);
            textNombre = v.findViewById(R.id.textNombre);
            imageArticulo = v.findViewById(R.id.imageArticulo);
            textCantidadPuntos = v.findViewById(R.id.textCantidadPuntos);
            imageEstatus = v.findViewById(R.id.imageEstatus);
            textEstatus = v.findViewById(R.id.textEstatus);
        }
    }

}
