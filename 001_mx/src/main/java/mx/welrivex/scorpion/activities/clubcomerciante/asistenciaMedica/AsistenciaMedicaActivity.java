/*
 * Opens the medical-assistance screen with a fixed title. It places AsistenciaMedicaFragment
 * straight into the window's content view instead of setting a layout.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.asistenciaMedica;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class AsistenciaMedicaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Asistencia Médica");

        // Skipped on recreation, when the fragment manager restores the old fragment, so a second
        // copy is never stacked.
        if (savedInstanceState == null) {
            AsistenciaMedicaFragment fragment = new AsistenciaMedicaFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
