/*
 * Binds a Cuponera by picking an image resource from its tipo text. The holder has a single
 * ImageView and keeps no reference to the item.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Cuponera;
import mx.welrivex.util.adapters.GenericViewHolder;

public class CuponeraHolder extends GenericViewHolder<Cuponera> {
  
  ImageView imageView;
  
  public CuponeraHolder(View itemView) {
    super(itemView);
    
    imageView = (ImageView) itemView.findViewById(R.id.imageView);
    
  }
  
  @Override
  public void configure(Cuponera item) {
    
    // A String switch compares with equals and is case-sensitive; a null tipo throws
    // NullPointerException before any case is tried.
    switch (item.tipo) {
      case "Plata":
        imageView.setImageResource(0);
        break;
      case "Oro":
        imageView.setImageResource(0);
        break;
      case "Premium":
        imageView.setImageResource(0);
        break;
      default:
        imageView.setImageResource(0);
        break;
    }
    
  }
}
