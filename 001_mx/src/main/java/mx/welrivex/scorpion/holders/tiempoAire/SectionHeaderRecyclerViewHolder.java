package mx.welrivex.scorpion.holders.tiempoAire;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mx.welrivex.scorpion.R;

/**
 * Variación del {@link RecyclerView.ViewHolder} genérico para poder
 * mostrar un encabezado en un recyclerview.
 */
public class SectionHeaderRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Header row for a sectioned RecyclerView. It holds only a title.
     */
    TextView tituloLabel;

    public SectionHeaderRecyclerViewHolder(View itemView) {
        super(itemView);
        tituloLabel = itemView.findViewById(R.id.tituloLabel);
    }

    /**
     * Sets the section title. It is called on every bind because holders are reused.
     */
    public void configure(String texto) {
        tituloLabel.setText(texto);
    }
}
