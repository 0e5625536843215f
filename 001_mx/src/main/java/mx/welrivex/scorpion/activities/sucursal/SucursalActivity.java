/*
 * Displays one branch: the Sucursal parcel from the intent sets the title and is handed to a new
 * SucursalFragment placed in the content area.
 */
package mx.welrivex.scorpion.activities.sucursal;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.model.Sucursal;

public class SucursalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Sucursal sucursal = getIntent().getParcelableExtra("sucursal");
        setTitle(sucursal.getNombreCompleto());

        // Skipped on recreation, where the fragment manager restores the fragment itself and
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            SucursalFragment sucursalFragment = SucursalFragment.newInstance(sucursal);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, sucursalFragment).commit();
        }
    }
}
