/*
 * Shows one Mensaje as a list row: the constructor looks up three TextViews once in the row view,
 * and configure keeps the item in the public mensaje field and writes its title, formatted date
 * and body into them.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.adapters.GenericViewHolder;

public class MensajeHolder extends GenericViewHolder<Mensaje> {

    TextView tituloLabel;
    TextView fechaLabel;
    TextView mensajeLabel;
    public Mensaje mensaje;

    @Override
    public void configure(Mensaje value) {
        // Kept in a public field so code holding this holder can read back which Mensaje it
        // currently shows.
        mensaje = value;
        tituloLabel.setText(mensaje.titulo);
        fechaLabel.setText(Constants.FULL_DATE_FORMAT.format(mensaje.fecha));
        mensajeLabel.setText(mensaje.mensaje);
    }

    public MensajeHolder(View itemView) {
        super(itemView);
        tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
        fechaLabel = (TextView) itemView.findViewById(R.id.fechaLabel);
        mensajeLabel = (TextView) itemView.findViewById(R.id.mensajeLabel);
    }

}
