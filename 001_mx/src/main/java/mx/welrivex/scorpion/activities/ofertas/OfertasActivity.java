/*
 * Hosts OfertasFragment in the content view under the title Ofertas.
 */
package mx.welrivex.scorpion.activities.ofertas;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class OfertasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Ofertas");
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            OfertasFragment fragment = OfertasFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
