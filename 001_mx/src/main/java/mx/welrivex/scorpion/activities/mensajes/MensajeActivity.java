/*
 * Displays one message: titles the screen from the intent's Parcelable "mensaje" extra and hosts a
 * MensajeFragment built from it and the "tablet" flag.
 */
package mx.welrivex.scorpion.activities.mensajes;

import android.os.Bundle;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.model.Mensaje;

public class MensajeActivity extends BaseActivity {
    Mensaje mensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mensaje);
        mensaje = getIntent().getParcelableExtra("mensaje");
        setTitle(mensaje.titulo);
        boolean tablet = getIntent().getBooleanExtra("tablet", false);
        MensajeFragment fragment = MensajeFragment.newInstance(mensaje, tablet);
        // Added only on first creation, because a recreated activity gets its fragment back from
        // the fragment manager.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }


}
