/*
 * Opens the loyalty catalogue screen with a fixed title and attaches CatalogoPesosLealtadFragment
 * to the window's content view.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.catalogoPesos;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class CatalogoPesosLealtadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Catálogo de Pesos Lealtad");
        // On recreation the fragment manager has already restored the fragment, so adding another
        // would duplicate it.
        if (savedInstanceState != null) return;

        CatalogoPesosLealtadFragment fragment = new CatalogoPesosLealtadFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }
}
