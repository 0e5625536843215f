/*
 * Shows a list of `MovimientosRecientes` in a `RecyclerView`, one row per item, each inflated from
 * `fragment_movimientos`. Binding writes the status, folio, an optional promotion line, date and
 * time, and a signed amount into the row. The amount turns red for rejected items. A click on a
 * row's `cardView` forwards the item and its bound position to the listener given through
 * `setOnItemClickListener`.
 */
package com.zalvonex.vm30sdk.app.Adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvonex.vm30sdk.R;
import com.zalvonex.vm30sdk.app.Generales.Generales;
import com.zalvonex.vm30sdk.app.Helper.OnItemClickListener;
import com.zalvonex.vm30sdk.app.Model.MovimientosRecientes;

import java.util.List;

public class MovimientosAdapter extends RecyclerView.Adapter<MovimientosAdapter.ListadoViewHolder> {

    private final List<MovimientosRecientes> itemsMovimientos;
    /**
     * Must be set before any row is clicked, since `onClick` calls it without a null check.
     */
    private OnItemClickListener<MovimientosRecientes> onClickListener;


    public MovimientosAdapter(List<MovimientosRecientes> itemsMovimientos) {
        this.itemsMovimientos = itemsMovimientos;
    }

    @Override
    public ListadoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListadoViewHolder(Generales.inflate(parent, R.layout.fragment_movimientos), onClickListener);
    }

    @Override
    public void onBindViewHolder(ListadoViewHolder holder, final int position) {
        // `position` is captured at bind time, so the click reports the index the row had when
        // last bound.
        final MovimientosRecientes item = itemsMovimientos.get(position);
        holder.setItem(item);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(item, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return itemsMovimientos.size();
    }

    public void setOnItemClickListener(OnItemClickListener<MovimientosRecientes> onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    class ListadoViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cardView;
        LinearLayout layoutfecha;
        TextView fecha;
        TextView descripcion;
        TextView precio;
        /**
         * Captured before any `setTextColor` call, so it holds the layout's colours; recycled
         * holders need it to undo a previous red.
         */
        private final ColorStateList precioColoresOriginales;

        private OnItemClickListener<MovimientosRecientes> onClickListener;

        ListadoViewHolder(View v, OnItemClickListener<MovimientosRecientes> listener) {
            super(v);
            layoutfecha = (LinearLayout) v.findViewById(R.id.layoutfecha);
            fecha = (TextView) v.findViewById(R.id.fecha);
            descripcion = (TextView) v.findViewById(R.id.descripcion);
            precio = (TextView) v.findViewById(R.id.precio);
            precioColoresOriginales = precio.getTextColors();
            cardView = (LinearLayout) v.findViewById(R.id.cardView);
            onClickListener = listener;
        }

        void setItem(MovimientosRecientes item) {
            String comercio = item.getComercio();
            String monto = item.getMonto();
            String folio = item.getFolio();
            String sFecha = item.getFecha();
            String sHora = item.getHora();
            comercio = item.getComercio();
            String operacion = item.getEstatus();
            String numTarjeta = item.getNumeroTarjeta();
            monto = item.getMonto();
            String numeroAut = item.getNumeroAutorizacion();
            String promocion = item.getMesesPromosion();


            // Expects `getEstatus` and `getMonto` to be non-null, since both are dereferenced
            // below.
            StringBuilder sbPostFormat = new StringBuilder(1000);
            sbPostFormat.append("Estatus: " + operacion + "\nFolio ZalvoNex:" + folio);
            Log.e("MESES","PROMOCION: " + promocion);
            // Skipped when null or exactly "0"; a value of "3" appends "Promoción: 3 MSI" on a new
            // line.
            if (promocion != null && !promocion.equals("0")) {
                sbPostFormat.append("\nPromoción: " + promocion + " MSI");
            }

            descripcion.setText(sbPostFormat);
            // Only the date is null-checked; when it is null the whole date row is hidden.
            if (sFecha != null) {
                layoutfecha.setVisibility(View.VISIBLE);
                fecha.setText(sFecha + " " + sHora);

            } else {
                layoutfecha.setVisibility(View.GONE);
            }
            // Every minus sign is stripped and one is printed in front: "-150.00" shows as "- $
            // 150.00".
            if (monto.contains("-")) {
                monto = monto.replace("-", "");
                precio.setText("- $ " + monto);
            } else {
                precio.setText("$ " + monto);
            }
            // Exact, case-sensitive match. Any other status uses the layout's original text colour.
            if(operacion.equals("Rechazada")){
                precio.setTextColor(Color.RED);
            } else {
                precio.setTextColor(precioColoresOriginales);
            }
        }

    }
}
