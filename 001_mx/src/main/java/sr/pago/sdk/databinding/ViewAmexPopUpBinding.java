/*
 * Gives typed access to a LinearLayout root and its single EditText, txt_cv. inflate builds the
 * tree from R.layout.view_amex_pop_up and passes it to bind, which also accepts a view inflated
 * elsewhere. bind returns a binding only when txt_cv is found; otherwise it throws with the
 * missing id's name.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

/**
 * Arma el pop up para el CID de American Express
 */
public final class ViewAmexPopUpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id among the root's descendants and never null once a binding exists.
     */
    @NonNull
    public final EditText txtCv;

    private ViewAmexPopUpBinding(@NonNull LinearLayout rootView, @NonNull EditText txtCv) {
        this.rootView = rootView;
        this.txtCv = txtCv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAmexPopUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAmexPopUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated without attaching so the root is returned. attachToParent true then needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.view_amex_pop_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAmexPopUpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.txt_cv;
            EditText txtCv = ViewBindings.findChildViewById(rootView, id);
            if (txtCv == null) {
                break missingId;
            }

            // The cast follows the lookup. A ViewGroup root of another type that contains txt_cv
            // therefore fails here with ClassCastException.
            return new ViewAmexPopUpBinding((LinearLayout) rootView, txtCv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
