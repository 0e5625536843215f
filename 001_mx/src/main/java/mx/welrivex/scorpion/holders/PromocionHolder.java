/*
 * Shows a Promocion as a single image row. The constructor first injects the Api through the
 * application component, then finds the image view; configure asks api for the promotion's image
 * URL and installs a new Fresco controller for that request. Injection has to happen in the
 * constructor because configure dereferences api on its first line.
 */
package mx.welrivex.scorpion.holders;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.model.Promocion;
import mx.welrivex.util.adapters.GenericViewHolder;

public class PromocionHolder extends GenericViewHolder<Promocion> {

    @Inject Api api;
    SimpleDraweeView promocionImageView;

    @Override
    public void configure(Promocion promocion) {
        Uri pictureUri = Uri.parse(api.getPromocionImagenUrl(promocion));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(pictureUri)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(promocionImageView.getController())
                .setImageRequest(imageRequest)
                .build();
        promocionImageView.setController(controller);
    }

    public PromocionHolder(View itemView) {
        super(itemView);
        ScorpionApplication.getInstance().getAppComponent().inject(this);
        promocionImageView = (SimpleDraweeView)itemView.findViewById(R.id.promocionImageView);
    }

}
