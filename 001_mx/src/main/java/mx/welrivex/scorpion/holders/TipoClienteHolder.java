package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.TipoCliente;
import mx.welrivex.util.adapters.GenericViewHolder;

public class TipoClienteHolder extends GenericViewHolder<TipoCliente> {

    ImageView imageView2;

    TextView tituloLabel;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView labelCompraMinima, labelCategorias, labelVisita;

    @Override
    public void configure(TipoCliente value) {
        tituloLabel.setText(value.titulo);
        textView1.setText(value.compraMinima);
        textView2.setText(value.categorias);
        textView3.setText(value.visita);
        // sinTitulos hides the three caption labels together. The value texts above are still
        // shown.
        labelCategorias.setVisibility(value.sinTitulos ? View.GONE : View.VISIBLE);
        labelCompraMinima.setVisibility(value.sinTitulos ? View.GONE : View.VISIBLE);
        labelVisita.setVisibility(value.sinTitulos ? View.GONE : View.VISIBLE);
        // imagen1 is used as a drawable resource id and is shown in the view with id imagen2.
        imageView2.setImageResource(value.imagen1);
    }

    public TipoClienteHolder(View itemView) {
        super(itemView);
        imageView2 = (ImageView) itemView.findViewById(R.id.imagen2);
        // label1 to label3 receive compraMinima, categorias and visita, in that order.
        textView1 = (TextView) itemView.findViewById(R.id.label1);
        textView2 = (TextView) itemView.findViewById(R.id.label2);
        textView3 = (TextView) itemView.findViewById(R.id.label3);
        tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
        labelCompraMinima = (TextView) itemView.findViewById(R.id.labelCompraMinima);
        labelCategorias = (TextView) itemView.findViewById(R.id.labelCategorias);
        labelVisita = (TextView) itemView.findViewById(R.id.labelVisita);
    }
}
