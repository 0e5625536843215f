/*
 * Shows one catalogue item: name, description, formatted price and a remote image loaded with
 * Fresco, plus an action button. configure stores the item, so the button tap can hand that item
 * to the inherited action listener as an "action" event. The Api that builds the image URL is
 * injected in the constructor, ahead of any configure call.
 */
package mx.welrivex.scorpion.holders;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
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
import mx.welrivex.scorpion.model.ItemCatalogo;
import mx.welrivex.util.adapters.GenericViewHolder;

public class ItemCatalogoHolder extends GenericViewHolder<ItemCatalogo> {
  
  TextView tituloLabel;
  TextView precioLabel;
  TextView descripcionLabel;
  SimpleDraweeView catalogoImagen;
  Button actionButton;
  
  @Inject Api api;
  private ItemCatalogo item;
  
  public ItemCatalogoHolder(View itemView) {
    super(itemView);
    
    // Fills the @Inject api field before configure uses it for getCatalogoItemImagenUrl.
    ScorpionApplication.getInstance().getAppComponent().inject(this);
    
    tituloLabel = (TextView) itemView.findViewById(R.id.tituloLabel);
    precioLabel = (TextView) itemView.findViewById(R.id.precioLabel);
    descripcionLabel = (TextView) itemView.findViewById(R.id.descripcionLabel);
    catalogoImagen = (SimpleDraweeView) itemView.findViewById(R.id.catalogoImagen);
    actionButton = (Button) itemView.findViewById(R.id.actionButton);
    
    // The button only forwards to onActionButtonTap, which reports the item stored by configure;
    // before binding, that item is null.
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onActionButtonTap();
      }
    });
    
    // Keeps the button from taking focus, so focus stays with the row that contains it.
    actionButton.setFocusable(false);
  }
  
  @Override
  public void configure(ItemCatalogo item) {
    this.item = item;
    tituloLabel.setText(item.nombre);
    descripcionLabel.setText(item.descripcion);
    // The price text depends entirely on the shared Constants.CURRENCY_FORMAT.
    precioLabel.setText(Constants.CURRENCY_FORMAT.format(item.valor));
    
    // la imagen
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(api.getCatalogoItemImagenUrl(item)))
            .build();
    // Passing the old controller lets Fresco reuse it rather than build a new one each time the
    // row is rebound.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setOldController(catalogoImagen.getController())
            .setImageRequest(request)
            .build();
    
    catalogoImagen.setController(controller);
    
  }
  
  /**
   * Sends the bound item as "action"; with no listener set, the tap is ignored.
   */
  public void onActionButtonTap() {
    if (actionListener != null) {
      actionListener.onAction("action", this.item);
    }
  }
  
}
