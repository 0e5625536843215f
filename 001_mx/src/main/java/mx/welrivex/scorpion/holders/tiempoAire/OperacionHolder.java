/*
 * Fills a layout with the details of one Operacion: a fixed title, its date, company and amount,
 * phone, approval code and a success or error icon. Views are looked up once in the constructor.
 * configure overwrites all six of them on each call, so no value from a previously shown operation
 * stays visible.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.tiempoAire.Operacion;
import mx.welrivex.util.adapters.GenericViewHolder;

/**
 * Holder de la operación de tiempo aire
 */

public class OperacionHolder extends GenericViewHolder<Operacion> {
    TextView tituloLabel;
    TextView fechaLabel;
    TextView companiaLabel;
    TextView telefonoLabel;
    TextView numeroAprobacionLabel;
    ImageView statusImageView;

    int colorNaranja;

    public OperacionHolder(View itemView) {
        super(itemView);

        tituloLabel = itemView.findViewById(R.id.tituloLabel);
        fechaLabel = itemView.findViewById(R.id.fechaLabel);
        companiaLabel = itemView.findViewById(R.id.companiaLabel);
        telefonoLabel = itemView.findViewById(R.id.telefonoLabel);
        numeroAprobacionLabel = itemView.findViewById(R.id.numeroAprobacionLabel);
        statusImageView = itemView.findViewById(R.id.statusImageView);

        colorNaranja = itemView.getContext().getResources().getColor(R.color.naranja);
    }

    @Override
    public void configure(Operacion operacion) {

        tituloLabel.setText("Venta de tiempo aire");
        fechaLabel.setText(Constants.FULL_DATE_FORMAT.format(operacion.fecha));
        // Company and amount share one label as "<compania> - <amount>", with the amount formatted
        // by Constants.CURRENCY_FORMAT.
        companiaLabel.setText(String.format("%s - %s", operacion.compania, Constants.CURRENCY_FORMAT.format(operacion.monto)));
        telefonoLabel.setText(operacion.telefono);
        numeroAprobacionLabel.setText(operacion.codigo);

        // exitosa picks ic_opsuccess when true and ic_operror otherwise.
        statusImageView.setImageResource(operacion.exitosa ? R.drawable.ic_opsuccess : R.drawable.ic_operror);
    }
}
