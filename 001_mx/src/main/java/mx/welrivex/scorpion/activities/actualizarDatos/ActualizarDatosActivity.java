/*
 * Hosts ActualizarDatosFragment in the content view, passing the intent's tablet flag (false when
 * absent).
 */
package mx.welrivex.scorpion.activities.actualizarDatos;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class ActualizarDatosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Actualizar datos");
        boolean tablet = getIntent().getBooleanExtra("tablet", false);
        ActualizarDatosFragment fragment = ActualizarDatosFragment.newInstance(tablet);
        // Added only on first creation. After recreation the fragment manager restores the earlier
        // fragment, and this new instance goes unused.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
