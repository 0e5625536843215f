/*
 * Hosts the Pesos de Lealtad screen and passes the Cliente from the intent's "cliente" extra to
 * PuntosLealtadFragment.newInstance. If the extra is absent, the fragment receives a null cliente.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.pesos;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.model.Cliente;

public class PuntosLealtadActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Pesos de Lealtad");
    Fragment fragment = PuntosLealtadFragment.newInstance((Cliente) getIntent().getParcelableExtra("cliente"));
    // The fragment is added only when there is no saved state. After recreation the fragment
    // manager restores the earlier fragment, and the newly built one goes unused.
    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
  }
}
