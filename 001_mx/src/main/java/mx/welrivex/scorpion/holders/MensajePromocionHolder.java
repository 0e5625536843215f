/*
 * Renders a PromocionPersonalizada as a message-style row: the constructor caches the image view
 * and three labels, and configure fills them from the promotion. The image is loaded by URI from
 * PROMOS_URL plus a path ending in the art value, and the end date and promotion number are
 * wrapped in fixed Spanish text.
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

public class MensajePromocionHolder extends GenericViewHolder<PromocionPersonalizada> {

    TextView numeroPromocionLabel;
    TextView fechaLabel;
    TextView mensajeLabel;
    SimpleDraweeView imageView;

    @Override
    public void configure(PromocionPersonalizada promocion) {
        // PROMOS_URL is concatenated before formatting and the path has no leading slash, so
        // PROMOS_URL must end with one; art fills the single %s, so art 123 gives PROMOS_URL
        // followed by api/promocion/imagen2/123.
        Uri uri = Uri.parse(String.format(Constants.PROMOS_URL + "api/promocion/imagen2/%s",promocion.art));
        imageView.setImageURI(uri);
        mensajeLabel.setText(promocion.getLeyenda());
        fechaLabel.setText(String.format("Válido al %s",Constants.SIMPLE_DATE_FORMAT.format(promocion.fechaFin)));
        numeroPromocionLabel.setText(String.format("Promoción %s",promocion.numProm));
    }

    public MensajePromocionHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
        numeroPromocionLabel = (TextView) itemView.findViewById(R.id.numeroPromocionLabel);
        fechaLabel = (TextView) itemView.findViewById(R.id.fechaLabel);
        mensajeLabel = (TextView) itemView.findViewById(R.id.mensajeLabel);
    }

}
