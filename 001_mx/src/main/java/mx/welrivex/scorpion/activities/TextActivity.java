/*
 * Shows a raw text resource under the title passed in the "titulo" extra: the "resid" extra, 0
 * when absent, goes to a TextFragment, which is added to the content view only on first creation
 * so recreation keeps the restored one.
 */
package mx.welrivex.scorpion.activities;

import android.os.Bundle;

import mx.welrivex.scorpion.R;

public class TextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        int resid = getIntent().getIntExtra("resid", 0);
        String titulo = getIntent().getStringExtra("titulo");

        setTitle(titulo);

        TextFragment textFragment = TextFragment.newInstance(resid);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, textFragment)
                    .commit();
        }
    }
}
