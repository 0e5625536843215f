/*
 * Shared behaviour for the app's screens. onCreate fills busProvider and api from the
 * application's component, so subclasses may use them only after super.onCreate. onPostCreate then
 * sets the back arrow from getBackArrowEnabled. onOptionsItemSelected treats the home button as
 * back under the same condition. mostrarProgressDialog and ocultarProgressDialog share mDialog,
 * the one dialog open at a time.
 */
package mx.welrivex.scorpion.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.PermissionToken;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.util.otto.BusProvider;

/**
 * Base for the app's activities; gets busProvider and api injected, shows the back arrow unless
 * getBackArrowEnabled says otherwise, and owns at most one progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    @Inject protected BusProvider busProvider;
    @Inject protected Api api;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection needs the component held by ScorpionApplication.getInstance(); until this
        // line, busProvider and api are null.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass has set its layout and toolbar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(getBackArrowEnabled());
        }
    }

    /**
     * Whether the action bar shows the back arrow.
     */
    public boolean getBackArrowEnabled() {
        // Subclasses override this to hide the arrow. The same value also turns off the
        // home-button handling in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the arrow disabled, the home item falls through to the superclass.
        if (item.getItemId() == android.R.id.home && getBackArrowEnabled()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void mostrarProgressDialog(String mensaje) {
        // A second call while a dialog exists only replaces its message. The dialog cannot be
        // cancelled by the user, so each caller has to end with ocultarProgressDialog.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage(mensaje);
            mDialog.setCancelable(false);
            mDialog.show();
        } else {
            mDialog.setMessage(mensaje);
        }
    }

    public void ocultarProgressDialog() {
        // Dropping the reference after dismiss lets the next mostrarProgressDialog build a new
        // dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * title and message are string resource ids; dismissing without a button cancels the request.
     */
    public void showPermissionRationale(final PermissionToken token, int title, int message) {
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    token.cancelPermissionRequest();
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    token.continuePermissionRequest();
                })
                .setOnDismissListener(dialog -> token.cancelPermissionRequest())
                .show();
    }
}
