/*
 * Shows CredencialFragment across the content area under a fixed title, adding it only when there
 * is no saved state, since recreation restores the existing fragment.
 */
package mx.welrivex.scorpion.activities.credencial;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CredencialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Tarjeta RED");

        if (savedInstanceState == null) {
            CredencialFragment credencialFragment = new CredencialFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, credencialFragment).commit();
        }
    }
}
