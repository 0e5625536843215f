/*
 * Wraps the root of the item_msi_cancel layout, typed as a ConstraintLayout. The layout exposes no
 * child views, so binding is only a null check and a cast. Both inflate methods end in bind, and
 * bind also accepts a view that was inflated elsewhere.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import sr.pago.sdk.R;

/**
 * Vista de borrar MSI
 */
public final class ItemMsiCancelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemMsiCancelBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMsiCancelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMsiCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is passed only so the root gets layout params suited to it, and the view is
        // attached below; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_msi_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMsiCancelBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        return new ItemMsiCancelBinding((ConstraintLayout) rootView);
    }
}
