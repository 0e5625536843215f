/*
 * Holds a section header row; being a plain RecyclerView.ViewHolder rather than a
 * GenericViewHolder, its configure takes a title and an annotation string directly instead of a
 * model item, and the constructor caches both TextViews.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mx.welrivex.scorpion.R;

public class SectionHeaderRecyclerViewHolder extends RecyclerView.ViewHolder {

    TextView tituloLabel;
    TextView anotacionLabel;

    public void configure(String titulo, String anotacion) {
        tituloLabel.setText(titulo);
        anotacionLabel.setText(anotacion);
    }

    public SectionHeaderRecyclerViewHolder(View itemView) {
        super(itemView);
        tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
        anotacionLabel = (TextView) itemView.findViewById(R.id.anotacionLabel);
    }

}
