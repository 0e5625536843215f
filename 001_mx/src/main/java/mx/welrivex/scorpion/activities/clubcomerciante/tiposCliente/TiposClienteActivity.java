/*
 * Hosts a TiposClienteFragment across the whole content area under a fixed title. The fragment is
 * added only on a first creation, because a restored state already holds it.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.tiposCliente;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class TiposClienteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Tipos de Cliente");

        if (savedInstanceState == null) {
            TiposClienteFragment fragment = new TiposClienteFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
