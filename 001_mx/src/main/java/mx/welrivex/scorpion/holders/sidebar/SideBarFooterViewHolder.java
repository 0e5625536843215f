/*
 * Renders the side-menu footer: a support-phone row plus buttons for medical assistance, the
 * attention centre, Facebook and Instagram. Each tap becomes an event object posted on the
 * injected BusProvider, so the holder itself performs no navigation or calling. The phone row
 * starts hidden, and the owner shows or hides it through addSoporteTelefono and
 * removeSoporteTelefono. onSoporteTelefonoResponse can also replace the number it displays.
 * Dependencies arrive by field injection at the end of the constructor.
 */
package mx.welrivex.scorpion.holders.sidebar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.api.events.recursos.SoporteTelefonoResponseEvent;
import mx.welrivex.scorpion.events.AsistenciaMediaEvent;
import mx.welrivex.scorpion.events.CentroAtencionEvent;
import mx.welrivex.scorpion.events.FacebookEvent;
import mx.welrivex.scorpion.events.InstagramEvent;
import mx.welrivex.scorpion.events.LlamarSoporteTelefonoEvent;
import mx.welrivex.scorpion.model.SoporteTelefono;
import mx.welrivex.util.otto.BusProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideBarFooterViewHolder extends RecyclerView.ViewHolder {
    @Inject
    BusProvider busProvider;

    @Inject
    Api api;

    TextView textSoporteTelefono;
    LinearLayout containerSoporteTelefono;

    public SideBarFooterViewHolder(View itemView) {
        super(itemView);

        textSoporteTelefono = (TextView) itemView.findViewById(R.id.textSoporteTelefono);

        containerSoporteTelefono = (LinearLayout) itemView.findViewById(R.id.containerSoporteTelefono);
        containerSoporteTelefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSoporteTelefono();
            }
        });

        itemView.findViewById(R.id.asistenciaMedicaButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAsistenciaTap();
            }
        });

        itemView.findViewById(R.id.centroAtencionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCentroAtencionTap();
            }
        });

        itemView.findViewById(R.id.buttonFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFacebookTap();
            }
        });

        itemView.findViewById(R.id.buttonInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onYoutubeTap();
            }
        });

        // Injection runs after the listeners are attached. That order works because busProvider is
        // only read inside click callbacks, and those cannot fire before the constructor returns.
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        // The phone row stays hidden until addSoporteTelefono is called, even if a response event
        // fills in the number first.
        containerSoporteTelefono.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoporteTelefonoResponse(SoporteTelefonoResponseEvent response) {
        SoporteTelefono soporteTelefono = response.soporteTelefono;
        if (soporteTelefono != null) {
            textSoporteTelefono.setText(soporteTelefono.telefono);
        }
    }

    /**
     * Shows the row and sets the number in one step. removeSoporteTelefono hides the row again
     * without clearing the text.
     */
    public void addSoporteTelefono(String soporteTelefono) {
        containerSoporteTelefono.setVisibility(View.VISIBLE);
        textSoporteTelefono.setText(soporteTelefono);
    }

    public void removeSoporteTelefono() {
        containerSoporteTelefono.setVisibility(View.GONE);
    }

    public void onSoporteTelefono() {
        // The number posted is read back from the label, so it is whatever addSoporteTelefono or
        // the response handler last wrote there.
        LlamarSoporteTelefonoEvent llamarSoporteTelefonoEvent = new LlamarSoporteTelefonoEvent(textSoporteTelefono.getText().toString());
        busProvider.post(llamarSoporteTelefonoEvent);
    }

    public void onAsistenciaTap() {
        AsistenciaMediaEvent asistenciaMediaEvent = new AsistenciaMediaEvent();
        busProvider.post(asistenciaMediaEvent);
    }

    public void onCentroAtencionTap() {
        busProvider.post(new CentroAtencionEvent());
    }

    public void onFacebookTap() {
        busProvider.post(new FacebookEvent());
    }

    public void onYoutubeTap() {
        busProvider.post(new InstagramEvent());
    }

}
