/*
 * Shows a PuntoLealtad row with four currency amounts and a supplier image. The constructor
 * injects the Api first and then finds the views; configure resets every label to a zero amount,
 * overwrites each one whose value is non-null, and then loads the image for numeroProveedor
 * through a new Fresco controller that reuses the view's old one.
 */
package mx.welrivex.scorpion.holders;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import javax.inject.Inject;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.model.PuntoLealtad;
import mx.welrivex.util.adapters.GenericViewHolder;

public class PuntosLealtadHolder extends GenericViewHolder<PuntoLealtad> {

    SimpleDraweeView pesosImagen;
    /**
     * label1 to label4 show, in order, acumuladosMesAnterior, objetivoMonto, compraAcumulada and
     * montoPesosLealtad.
     */
    TextView label1;
    TextView label2;
    TextView label3;
    TextView label4;

    @Inject Api api;

    @Override
    public void configure(PuntoLealtad promocion) {

        // Zeroing first matters when configure runs again on the same holder: without it a null
        // amount would leave the previous item's figure on screen, whereas here a null
        // objetivoMonto shows zero as formatted by CURRENCY_FORMAT.
        label1.setText(Constants.CURRENCY_FORMAT.format(0L));
        label2.setText(Constants.CURRENCY_FORMAT.format(0L));
        label3.setText(Constants.CURRENCY_FORMAT.format(0L));
        label4.setText(Constants.CURRENCY_FORMAT.format(0L));

        if (promocion.acumuladosMesAnterior!=null) label1.setText(Constants.CURRENCY_FORMAT.format(promocion.acumuladosMesAnterior));
        if (promocion.objetivoMonto!=null) label2.setText(Constants.CURRENCY_FORMAT.format(promocion.objetivoMonto));
        if (promocion.compraAcumulada!=null) label3.setText(Constants.CURRENCY_FORMAT.format(promocion.compraAcumulada));
        if (promocion.montoPesosLealtad!=null) label4.setText(Constants.CURRENCY_FORMAT.format(promocion.montoPesosLealtad));

        Uri pictureUri = Uri.parse(api.getProveedorImagenUrl(promocion.numeroProveedor));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(pictureUri)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(pesosImagen.getController())
                .setImageRequest(imageRequest)
                .build();
        pesosImagen.setController(controller);

    }

    public PuntosLealtadHolder(View itemView) {
        super(itemView);
        // Injection comes before any configure call, so api is already set when the supplier image
        // URL is built.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
        label1 = (TextView) itemView.findViewById(R.id.label1);
        label2 = (TextView) itemView.findViewById(R.id.label2);
        label3 = (TextView) itemView.findViewById(R.id.label3);
        label4 = (TextView) itemView.findViewById(R.id.label4);
        pesosImagen = (SimpleDraweeView)itemView.findViewById(R.id.pesosImagen);
    }

}
