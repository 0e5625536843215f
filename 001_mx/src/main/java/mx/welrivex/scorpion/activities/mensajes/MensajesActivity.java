/*
 * Hosts the message list: sets the "Mensajes" title and adds a MensajesFragment carrying the
 * intent's "tablet" flag, only on first creation, since a recreated activity gets its fragment
 * back.
 */
package mx.welrivex.scorpion.activities.mensajes;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class MensajesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Mensajes");
        boolean tablet = getIntent().getBooleanExtra("tablet", false);
        MensajesFragment fragment = MensajesFragment.newInstance(tablet);
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

}
