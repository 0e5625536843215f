/*
 * Hosts the Compra y Gana screen by titling it and adding a CompraYGanaFragment as the content
 * view, but only when there is no saved state, because a recreated activity gets its fragment
 * restored.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.compragana;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class CompraYGanaActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Compra y Gana");
    if (savedInstanceState == null) {
      CompraYGanaFragment compraYGanaFragment = new CompraYGanaFragment();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, compraYGanaFragment).commit();
    }
  }
}
