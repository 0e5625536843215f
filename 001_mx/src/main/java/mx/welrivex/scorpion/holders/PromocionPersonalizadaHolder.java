/*
 * Renders a PromocionPersonalizada as a full promotion card: the constructor caches six views, and
 * configure writes the discount, legend, image, processed message, end date and promotion number.
 * The second description line is shown only when the processed message has at least two
 * characters. The image URI is built from PROMOS_URL and the art value.
 */
package mx.welrivex.scorpion.holders;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.PromocionPersonalizada;
import mx.welrivex.util.adapters.GenericViewHolder;

public class PromocionPersonalizadaHolder extends GenericViewHolder<PromocionPersonalizada> {

    TextView ofertaLabel;
    TextView descripcionLabel1;
    TextView descripcionLabel2;
    TextView numeroPromocionLabel;
    TextView fechaLabel;
    SimpleDraweeView imageView;

    @Override
    public void configure(PromocionPersonalizada promocion) {
        ofertaLabel.setText(promocion.getDescuento());
        descripcionLabel1.setText(promocion.getLeyenda());

        Uri uri = Uri.parse(String.format(Constants.PROMOS_URL + "api/promocion/imagen2/%s",promocion.art));
        imageView.setImageURI(uri);

        String mensaje = promocion.getMensajeProcesado();
        // Visibility is set on every call, before the text, so a reused row that hid a short
        // message shows the line again; a one-character message gives GONE and a two-character
        // message gives VISIBLE.
        descripcionLabel2.setVisibility(esInvisible(mensaje)?View.GONE:View.VISIBLE);
        descripcionLabel2.setText(mensaje);

        fechaLabel.setText(String.format("Válido al %s",Constants.SIMPLE_DATE_FORMAT.format(promocion.fechaFin)));

        numeroPromocionLabel.setText(String.format("Promoción %s",promocion.numProm));

    }

    // Messages shorter than two characters are hidden
    private boolean esInvisible(String mensaje) {
        return mensaje == null || mensaje.isEmpty() || mensaje.length() < 2;
    }

    public PromocionPersonalizadaHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
        numeroPromocionLabel = (TextView) itemView.findViewById(R.id.numeroPromocionLabel);
        ofertaLabel = (TextView) itemView.findViewById(R.id.ofertaLabel);
        descripcionLabel1 = (TextView) itemView.findViewById(R.id.descripcionLabel);
        descripcionLabel2 = (TextView) itemView.findViewById(R.id.descripcion2Label);
        fechaLabel = (TextView) itemView.findViewById(R.id.fechaLabel);
    }

}
