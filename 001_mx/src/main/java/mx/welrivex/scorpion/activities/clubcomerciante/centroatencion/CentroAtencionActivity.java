/*
 * Opens the customer-service screen with a fixed title. It places CentroAtencionFragment straight
 * into the window's content view instead of setting a layout.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.centroatencion;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class CentroAtencionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Centro de Atención a Clientes");

        // Skipped on recreation, when the fragment manager restores the old fragment, to avoid a
        // second copy.
        if (savedInstanceState == null) {
            CentroAtencionFragment fragment = new CentroAtencionFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
