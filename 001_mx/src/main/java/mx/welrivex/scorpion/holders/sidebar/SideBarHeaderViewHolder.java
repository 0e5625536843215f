/*
 * Renders the side-menu header: the signed-in customer's name, plan text and a card image chosen
 * by plan, or a sign-up prompt when there is no session. The owner calls refrescar to redraw from
 * the injected Api's session and account, since nothing in this holder calls it. The close button
 * posts OcultarNavigationDrawerEvent on the BusProvider so another component can hide the drawer.
 * Fields are injected at the end of the constructor, and refrescar depends on api being set.
 */
package mx.welrivex.scorpion.holders.sidebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.events.OcultarNavigationDrawerEvent;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.otto.BusProvider;

public class SideBarHeaderViewHolder extends RecyclerView.ViewHolder {
    @Inject BusProvider busProvider;

    @Inject Api api;

    ImageView cardImageView;
    TextView nombreLabel, tipoClienteLabel;

    public SideBarHeaderViewHolder(View itemView) {
        super(itemView);
        cardImageView = (ImageView) itemView.findViewById(R.id.cardImageView);
        nombreLabel = (TextView) itemView.findViewById(R.id.nombreLabel);
        tipoClienteLabel = (TextView) itemView.findViewById(R.id.tipoClienteLabel);

        itemView.findViewById(R.id.cerrarMenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCerrarMenuButton();
            }
        });

        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    public void refrescar() {
        // Both an open session and a non-null account are required. For example, an open session
        // whose account is still null falls through to the sign-up prompt.
        if(api.isSessionOpen() && api.account != null) {
            nombreLabel.setVisibility(View.VISIBLE);

            if (api.account != null) {
                // A null name leaves the label's previous text in place, which on a reused holder
                // may come from an earlier bind.
                if (api.account.nombreCompleto != null) {
                    nombreLabel.setText(api.account.nombreCompleto);
                }

                // A null plan likewise leaves tipoClienteLabel and the card image as they were.
                if(api.account.plan != null) {
                    tipoClienteLabel.setText(api.account.plan);
                    // Visibility is set before the switch, so each matched case only has to choose
                    // the drawable.
                    cardImageView.setVisibility(View.VISIBLE);
                    // Tarjeta según el plan del cliente; planes desconocidos ocultan la imagen
                    switch (api.account.plan) {
                        case Cliente.PLAN_CONSUMIDOR_FINAL:
                            cardImageView.setImageResource(R.drawable.card_final);
                            break;
                        case Cliente.PLAN_CLIENTE_FRECUENTE:
                            cardImageView.setImageResource(R.drawable.card_frecuente);
                            break;
                        case Cliente.PLAN_ORO:
                            cardImageView.setImageResource(R.drawable.card_oro);
                            break;
                        case Cliente.PLAN_PLATA:
                            cardImageView.setImageResource(R.drawable.card_plata);
                            break;
                        case Cliente.PLAN_CLIENTE_SCORPION:
                            cardImageView.setImageResource(R.drawable.card_scorpion);
                            break;
                        case Cliente.PLAN_PREMIUM:
                            cardImageView.setImageResource(R.drawable.card_premium);
                            break;
                        case Cliente.PLAN_CLIENTE_PLATINO:
                            cardImageView.setImageResource(R.drawable.card_platinum);
                            break;
                        case Cliente.PLAN_CLIENTE_PREMIUM:
                            cardImageView.setImageResource(R.drawable.card_premium_2);
                            break;
                        case Cliente.PLAN_BRONCE:
                            cardImageView.setImageResource(R.drawable.card_bronce);
                            break;
                        default:
                            cardImageView.setVisibility(View.GONE);
                    }
                }
            } else {
                nombreLabel.setText("");
                tipoClienteLabel.setText("");
                cardImageView.setVisibility(View.GONE);
            }
        } else {
            // In the signed-out state both labels are reused for the register prompt, with the
            // strings read through the label's context.
            cardImageView.setVisibility(View.GONE);
            nombreLabel.setText(nombreLabel.getContext().getString(R.string.registrate));
            tipoClienteLabel.setText(nombreLabel.getContext().getString(R.string.ganaComprando));

        }
    }

    /**
     * Package-private; reached only from the close button's listener in this file.
     */
    void onCerrarMenuButton() {
        busProvider.post(new OcultarNavigationDrawerEvent());
    }
}
