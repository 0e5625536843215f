/*
 * Shows one Convenio as a title plus a remote image loaded with Fresco. The constructor injects
 * the Api, so the Api is in place before any configure call. configure builds the image URL
 * through that Api and replaces the drawee's controller with one pointing at the new item's image.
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

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.model.Convenio;
import mx.welrivex.util.adapters.GenericViewHolder;

public class ConvenioHolder extends GenericViewHolder<Convenio> {
  
  SimpleDraweeView convenioImageView;
  TextView tituloLabel;
  
  @Inject Api api;
  
  public ConvenioHolder(View itemView) {
    super(itemView);
    
    // Fills the @Inject api field; this must happen before configure, which calls
    // api.getConvenioImageUrl.
    ScorpionApplication.getInstance().getAppComponent().inject(this);
    
    convenioImageView = (SimpleDraweeView) itemView.findViewById(R.id.convenioImageView);
    tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
  }
  
  @Override
  public void configure(Convenio item) {
  
    tituloLabel.setText(item.nombre);
    
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(api.getConvenioImageUrl(item)))
            .build();
    // Handing over the current controller lets Fresco reuse it when the row is rebound rather than
    // allocate a new one.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setOldController(convenioImageView.getController())
            .setImageRequest(request)
            .build();
    
    convenioImageView.setController(controller);
    
  }
  
}
