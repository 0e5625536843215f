/*
 * Hosts ClubComercianteFragment as the full content view and sets the screen title.
 */
package mx.welrivex.scorpion.activities.clubcomerciante;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class ClubComercianteActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Club del Comerciante");
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a duplicate.
        if (savedInstanceState != null) return;
        ClubComercianteFragment clubComercianteFragment = new ClubComercianteFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, clubComercianteFragment)
                .commit();
    }
}
