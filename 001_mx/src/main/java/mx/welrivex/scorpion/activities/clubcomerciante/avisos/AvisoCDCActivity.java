/*
 * Shows a fixed notice screen from a layout resource under a fixed title, with no logic or state
 * of its own.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.avisos;

import android.os.Bundle;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;

public class AvisoCDCActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_c_d_c);

        setTitle("Club del Comerciante");
    }
}
