/*
 * Hosts the Para tu Familia screen by titling it and adding a ParaTuFamiliaFragment as the content
 * view only on first creation, because the fragment manager restores it after recreation.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.paratufamilia;

import android.os.Bundle;

import mx.welrivex.scorpion.activities.BaseActivity;

public class ParaTuFamiliaActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Para tu Familia");
    if (savedInstanceState == null) {
      ParaTuFamiliaFragment fragment = new ParaTuFamiliaFragment();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }
}
