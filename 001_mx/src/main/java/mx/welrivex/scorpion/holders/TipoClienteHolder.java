/*
 * Shows a TipoCliente card: a drawable image, a title and three values for minimum purchase,
 * categories and visits, each with a caption label. When the item's sinTitulos flag is true,
 * configure removes the three captions with GONE, leaving only the values; otherwise it shows
 * them.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.TipoCliente;
import mx.welrivex.util.adapters.GenericViewHolder;

public class TipoClienteHolder extends GenericViewHolder<TipoCliente> {

    ImageView imagenView;

    TextView tituloLabel;
    TextView compraMinimaText;
    TextView categoriasText;
    TextView visitaText;
    TextView labelCompraMinima, labelCategorias, labelVisita;

    @Override
    public void configure(TipoCliente value) {
        tituloLabel.setText(value.titulo);
        compraMinimaText.setText(value.compraMinima);
        categoriasText.setText(value.categorias);
        visitaText.setText(value.visita);
        labelCategorias.setVisibility(value.sinTitulos ? View.GONE : View.VISIBLE);
        labelCompraMinima.setVisibility(value.sinTitulos ? View.GONE : View.VISIBLE);
        labelVisita.setVisibility(value.sinTitulos ? View.GONE : View.VISIBLE);
        // imagen1 is used as a drawable resource ID and is shown in the view with ID imagen2.
        imagenView.setImageResource(value.imagen1);
    }

    public TipoClienteHolder(View itemView) {
        super(itemView);
        imagenView = (ImageView) itemView.findViewById(R.id.imagen2);
        // The value TextViews map to generic IDs: label1 holds the minimum purchase, label2 the
        // categories and label3 the visits.
        compraMinimaText = (TextView) itemView.findViewById(R.id.label1);
        categoriasText = (TextView) itemView.findViewById(R.id.label2);
        visitaText = (TextView) itemView.findViewById(R.id.label3);
        tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
        labelCompraMinima = (TextView) itemView.findViewById(R.id.labelCompraMinima);
        labelCategorias = (TextView) itemView.findViewById(R.id.labelCategorias);
        labelVisita = (TextView) itemView.findViewById(R.id.labelVisita);
    }
}
