/*
 * Displays a Sucursal's full name, address and opening hours in three cached TextViews; configure
 * reads straight from the given item, taking the name from getNombreCompleto rather than a field.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.util.adapters.GenericViewHolder;

public class SucursalHolder extends GenericViewHolder<Sucursal> {

    TextView nombreLabel;
    TextView direccionLabel;
    TextView horariosLabel;

    private Sucursal sucursal;

    @Override
    public void configure(Sucursal value) {
        nombreLabel.setText(value.getNombreCompleto());
        direccionLabel.setText(value.direccion);
        horariosLabel.setText(value.horario);
    }

    /**
     * Each lookup is cast and later dereferenced in configure, so all three IDs must exist in the
     * row layout.
     */
    public SucursalHolder(View itemView) {
        super(itemView);
        nombreLabel = (TextView) itemView.findViewById(R.id.nombreLabel);
        direccionLabel = (TextView) itemView.findViewById(R.id.direccionLabel);
        horariosLabel = (TextView) itemView.findViewById(R.id.horariosLabel);
    }

}
