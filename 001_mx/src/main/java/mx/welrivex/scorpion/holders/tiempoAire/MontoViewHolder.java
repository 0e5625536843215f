/*
 * Shows one Monto as a currency label and posts a MontoEvent on the injected bus when the item is
 * tapped. configure runs on each bind. setSelected, called from the section's adapter, toggles the
 * selected state of the label View.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.holders.tiempoAire.events.MontoEvent;
import mx.welrivex.scorpion.model.tiempoAire.Monto;
import mx.welrivex.util.adapters.GenericRecyclerViewHolder;
import mx.welrivex.util.otto.BusProvider;

/**
 * Holder de montos
 */

public class MontoViewHolder extends GenericRecyclerViewHolder<Monto> {
    @Inject
    BusProvider busProvider;
    TextView montoLabel;

    int colorNaranja;

    public MontoViewHolder(View itemView) {
        super(itemView);
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        montoLabel = itemView.findViewById(R.id.montoLabel);

        colorNaranja = itemView.getContext().getResources().getColor(R.color.naranja);
    }

    @Override
    public void configure(Monto monto) {
        // Currency format for the es/mx locale with no fraction digits, so amounts show without
        // cents; a new formatter is built on every bind.
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("es", "mx"));
        currencyFormat.setMaximumFractionDigits(0);
        montoLabel.setText(currencyFormat.format(monto.monto));

        itemView.setOnClickListener(v -> busProvider.post(new MontoEvent(monto, index)));
    }

    void setSelected(boolean selected) {
        montoLabel.setSelected(selected);
    }
}
