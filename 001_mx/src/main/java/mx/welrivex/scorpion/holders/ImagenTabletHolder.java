/*
 * Displays a Promocion as a single Fresco image whose URL comes from api.getImagenTabletUrl. The
 * constructor injects the Api, so it is set before configure can use it. The holder shows no text
 * and handles no clicks.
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

public class ImagenTabletHolder extends GenericViewHolder<Promocion> {
  
  SimpleDraweeView promocionImageView;
  
  @Inject Api api;
  
  public ImagenTabletHolder(View itemView) {
    super(itemView);
    
    // Sets the @Inject api field, which configure needs in order to build the image URL.
    ScorpionApplication.getInstance().getAppComponent().inject(this);
    
    promocionImageView = (SimpleDraweeView) itemView.findViewById(R.id.promocionImageView);
  }
  
  @Override
  public void configure(Promocion item) {
  
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(api.getImagenTabletUrl(item)))
            .build();
    // Reusing the drawee's current controller lets Fresco recycle it when the holder is rebound to
    // another promotion.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setOldController(promocionImageView.getController())
            .setImageRequest(request)
            .build();
    
    promocionImageView.setController(controller);
    
  }
  
}
