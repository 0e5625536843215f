/*
 * Base for the app's fragments: it gets the API clients and the bus provider at construction time
 * and offers shared UI helpers. These cover one blocking progress dialog, hiding the soft
 * keyboard, and a rationale dialog for a permission request. The dialog helpers share the mDialog
 * field, so showing and hiding must be paired on the same fragment.
 */
package mx.welrivex.scorpion.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.PermissionToken;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.util.otto.BusProvider;

public class BaseFragment extends Fragment {

    /**
     * These protected fields are filled inside the constructor, so subclasses can use them from
     * any lifecycle method.
     */
    @Inject protected ApiSmart apiSmart;
    @Inject protected BusProvider busProvider;
    @Inject protected Api api;
    private ProgressDialog mDialog;

    public BaseFragment() {
        // Injection runs in the constructor, before the fragment is attached, so the application
        // singleton and its component must already exist whenever a fragment is created.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Only the first call builds and shows the dialog; while it exists, later calls just replace
     * its message. It cannot be cancelled, so ocultarProgressDialog is the only way to close it.
     * getContext must be non-null, so the fragment has to be attached.
     */
    public void mostrarProgressDialog(String mensaje) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getContext());
            mDialog.setMessage(mensaje);
            mDialog.setCancelable(false);
            mDialog.show();
        } else {
            mDialog.setMessage(mensaje);
        }
    }

    public void ocultarProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the field lets the next mostrarProgressDialog build a new dialog instead of
            // updating a dismissed one.
            mDialog = null;
        }
    }

    protected void hideKeyboard() {
        // Does nothing when no view has focus. getActivity must be non-null, so call this only
        // while the fragment is attached.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * title and message are string resource ids. Cancel cancels the permission request and OK
     * continues it. The dismiss listener also cancels, so closing the dialog without a choice, for
     * example with back, still ends the request.
     */
    public void showPermissionRationale(final PermissionToken token, int title, int message) {
        new AlertDialog.Builder(getContext()).setTitle(title)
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
