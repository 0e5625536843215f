/*
 * A sectioned-list section showing a single accept button that, on click, posts an AceptarEvent
 * through the injected BusProvider so listeners elsewhere can react. The holder fills its own
 * busProvider field from the application's component in its constructor, before it wires the click
 * listener.
 */
package mx.welrivex.scorpion.adapters.tiempoAire;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.tiempoAire.events.AceptarEvent;
import mx.welrivex.util.otto.BusProvider;
import mx.welrivex.util.sectionedrecyclerviewadapter.SectionParameters;
import mx.welrivex.util.sectionedrecyclerviewadapter.StatelessSection;

public class AceptarSection extends StatelessSection{
    public AceptarSection() {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.view_aceptar_section)
                .build()
        );
    }

    @Override
    public int getContentItemsTotal() {
        // Exactly one row, since the section holds only the button.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ButtonViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        Button aceptarButton;

        @Inject
        BusProvider busProvider;

        public ButtonViewHolder(View view) {
            super(view);
            // Injection has to come first, because onAceptarButtonClick dereferences busProvider.
            ScorpionApplication.getInstance().getAppComponent().inject(this);
            aceptarButton = view.findViewById(R.id.aceptarButton);

            aceptarButton.setOnClickListener(view1 -> onAceptarButtonClick());
        }

        public void onAceptarButtonClick() {
            busProvider.post(new AceptarEvent());
        }
    }
}
