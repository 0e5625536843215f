/*
 * Binds one credit-card operation to a list row. The row shows a status icon and a title built
 * from issuer, operation type or rejection text plus a device suffix. It also shows the formatted
 * date and amount, the state name, and an authorization or code line. configure stores the bound
 * operation so the row click can hand it to the action listener as a "click" action, and configure
 * always hides the cancel button. estado is used as an ordinal into OperacionTarjetaCredito.Estado
 * throughout, so it must be within that enum's range.
 */
package mx.welrivex.scorpion.holders.tarjetaCredito;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.util.adapters.GenericViewHolder;
import mx.welrivex.util.fancybutton.FancyButton;

public class OperacionTarjetaCreditoHolder extends GenericViewHolder<OperacionTarjetaCredito> {
    /**
     * Holds the last item passed to configure. The click listener reads it, so it is null until
     * the first bind.
     */
    private OperacionTarjetaCredito operacionTarjetaCredito;
    TextView tituloLabel, fechaLabel, montoLabel, numeroAprobacionLabel,estadoLabel;
    ImageView statusImageView;
    FancyButton cancelarButton;

    int colorNaranja;

    public OperacionTarjetaCreditoHolder(View itemView) {
        super(itemView);
        this.tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
        this.fechaLabel = (TextView) itemView.findViewById(R.id.fechaLabel);
        // The amount is shown in the view with id companiaLabel.
        this.montoLabel = (TextView) itemView.findViewById(R.id.companiaLabel);
        this.numeroAprobacionLabel = (TextView) itemView.findViewById(R.id.numeroAprobacionLabel);
        this.statusImageView = (ImageView) itemView.findViewById(R.id.statusImageView);
        this.cancelarButton = (FancyButton) itemView.findViewById(R.id.cancelarButton);
        this.estadoLabel  = (TextView) itemView.findViewById(R.id.estadoLabel);

        this.colorNaranja = itemView.getContext().getResources().getColor(R.color.naranja);

        RelativeLayout innerView = (RelativeLayout) itemView.findViewById(R.id.innerView);
        innerView.setOnClickListener(view -> {
            getActionListener().onAction("click", operacionTarjetaCredito);
        });
    }

    @Override
    public void configure(OperacionTarjetaCredito o) {
        this.operacionTarjetaCredito = o;


        // Any state other than EXITOSA gets the error icon.
        statusImageView.setImageResource(o.estado == OperacionTarjetaCredito.Estado.EXITOSA.ordinal() ?
                R.drawable.ic_opsuccess : R.drawable.ic_operror);

        String operacion = getOperacion(o);
        String tipoOperacion = getTipoOperacion(o);
        // Example: a successful operation with emisorProducto "Visa" and tipoOperacion "Venta"
        // gives "Visa Venta". A rejected one with an empty emisorProducto, tipoOperacion "Venta"
        // and descripcionRechazo "Fondos" gives "Venta Fondos", because the second part comes from
        // getTipoOperacion. When tipoOperacion is null, nothing is appended.
        if (o.tipoOperacion != null) operacion += String.format(" %s", tipoOperacion);

        SmartDeviceType deviceType = SmartDeviceType.getDeviceType(operacionTarjetaCredito.devicetType);
        // Only the SR_PAGO and ZALVONEX device types add a suffix; other types leave the title
        // unchanged.
        if (SmartDeviceType.SR_PAGO.equals(deviceType)) {
            operacion = operacion + " - SolviVik";
        }

        if (SmartDeviceType.ZALVONEX.equals(deviceType)) {
            operacion = operacion + " - ZalvoNex";
        }

        tituloLabel.setText(operacion);

        fechaLabel.setText(Constants.FULL_DATE_FORMAT.format(o.fecha));

        montoLabel.setText(Constants.CURRENCY_FORMAT.format(o.monto));

        // Throws ArrayIndexOutOfBoundsException if estado is negative or not below the number of
        // Estado constants. The label shows that constant's toString.
        OperacionTarjetaCredito.Estado estado = OperacionTarjetaCredito.Estado.values()[operacionTarjetaCredito.estado];
        estadoLabel.setText(estado.toString());

        String numeroAprobacion = o.autorizacion != null ? String.format("Autorizaci\u00f3n %s", o.autorizacion) : String.format("Cod %s", o.codigo);
        numeroAprobacionLabel.setText(numeroAprobacion);

        cancelarButton.setVisibility(View.GONE);
    }

    void setCancelarButtonClick() {
        getActionListener().onAction("cancelar", operacionTarjetaCredito);
    }

    private String getOperacion(OperacionTarjetaCredito o) {
        switch (OperacionTarjetaCredito.Estado.values()[o.estado]) {
            case EXITOSA:
                return o.emisorProducto;
            default:
                // Falls back to tipoOperacion, or to the rejection description when that is null,
                // when emisorProducto is null or empty. A
                // successful operation returns emisorProducto even if it is null.
                return o.emisorProducto != null && !o.emisorProducto.isEmpty() ? o.emisorProducto
                        : (o.tipoOperacion != null ? o.tipoOperacion : o.descripcionRechazo);
        }

    }

    private String getTipoOperacion(OperacionTarjetaCredito o) {
        switch (OperacionTarjetaCredito.Estado.values()[o.estado]) {
            case EXITOSA:
                return o.tipoOperacion;
            default:
                return o.descripcionRechazo;
        }

    }


}
