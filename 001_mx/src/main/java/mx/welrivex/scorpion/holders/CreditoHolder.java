/*
 * Binds a Credito to a row holding one image: the view is looked up once in the constructor, and
 * configure sets the offer's drawable and uses its name as the content description for
 * accessibility services.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Credito;
import mx.welrivex.util.adapters.GenericViewHolder;

/**
 * A credit offer shown as its image.
 */
public class CreditoHolder extends GenericViewHolder<Credito> {

    ImageView imageView;

    public CreditoHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    @Override
    public void configure(Credito credito) {
        imageView.setImageResource(credito.recurso);
        imageView.setContentDescription(credito.nombre);
    }
}
