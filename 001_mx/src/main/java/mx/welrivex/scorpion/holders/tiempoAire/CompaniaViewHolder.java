/*
 * Binds one Compania to a tile that shows its image and reports taps on an event bus. The bus is
 * injected from the application component in the constructor, before any click can fire. configure
 * sets the image and click listener on each bind, and setSelected switches the background between
 * two colors resolved once at construction.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.holders.tiempoAire.events.CompaniaEvent;
import mx.welrivex.scorpion.model.tiempoAire.Compania;
import mx.welrivex.util.adapters.GenericRecyclerViewHolder;
import mx.welrivex.util.otto.BusProvider;

import timber.log.Timber;

/**
 * Holder de la compañia
 */

public class CompaniaViewHolder extends GenericRecyclerViewHolder<Compania> {
    @Inject
    BusProvider busProvider;

    private Compania compania;

    SimpleDraweeView imageView;
    View fondoView;

    private boolean selected;
    int naranja;
    int azul;

    public CompaniaViewHolder(View itemView) {
        super(itemView);
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        imageView = itemView.findViewById(R.id.imageView);
        fondoView = itemView.findViewById(R.id.fondoView);

        naranja = itemView.getContext().getResources().getColor(R.color.naranjaNuevo);
        azul = itemView.getContext().getResources().getColor(R.color.azulNuevo);
    }

    @Override
    public void configure(Compania compania) {
        this.compania = compania;

        // The image is addressed as a res-scheme Uri whose path is compania.imagen, and the
        // SimpleDraweeView loads it from there.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(compania.imagen))
                .build();

        imageView.setImageURI(uri);

        itemView.setOnClickListener(v -> {
            Timber.d("onclick compañia");
            // Reads the compania field at click time, so a recycled holder posts the item it was
            // last bound to, together with the index kept by the base holder.
            busProvider.post(new CompaniaEvent(this.compania, index));
        });
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

        if (selected) {
            fondoView.setBackgroundColor(azul);
        } else {
            fondoView.setBackgroundColor(naranja);
        }
    }
}
