/*
 * Binds the item_msi_collapsed layout, giving typed access to its ConstraintLayout root and the
 * text views lbl_msi_collapsed and txt_month. Both inflate methods build the tree and hand it to
 * bind, which also accepts a view inflated elsewhere. bind looks up each required child and throws
 * on the first one missing. Because the private constructor is called only after every check
 * passes, no returned binding holds a null field.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

/**
 * Vista de los MSI no seleccionado
 */
public final class ItemMsiCollapsedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView lblMsiCollapsed;

    /**
     * This is the same object as rootView: bind casts the root rather than searching for it by id.
     */
    @NonNull
    public final ConstraintLayout msiCollapsedContainer;

    @NonNull
    public final TextView txtMonth;

    private ItemMsiCollapsedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblMsiCollapsed,
                                    @NonNull ConstraintLayout msiCollapsedContainer, @NonNull TextView txtMonth) {
        this.rootView = rootView;
        this.lblMsiCollapsed = lblMsiCollapsed;
        this.msiCollapsedContainer = msiCollapsedContainer;
        this.txtMonth = txtMonth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMsiCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMsiCollapsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false, so the inflated root is returned rather than the parent. The
        // parent only supplies layout params, and attaching is done separately; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_msi_collapsed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMsiCollapsedBinding bind(@NonNull View rootView) {
        // id holds the resource id of the latest lookup, so breaking out of the block lets the
        // message below name exactly that view. Lookups run in field order, so with both children
        // absent only lbl_msi_collapsed is reported.
        int id;
        missingId: {
            id = R.id.lbl_msi_collapsed;
            TextView lblMsiCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (lblMsiCollapsed == null) {
                break missingId;
            }

            // The root is not looked up by id, because findChildViewById searches only below the
            // view it is given.
            ConstraintLayout msiCollapsedContainer = (ConstraintLayout) rootView;

            id = R.id.txt_month;
            TextView txtMonth = ViewBindings.findChildViewById(rootView, id);
            if (txtMonth == null) {
                break missingId;
            }

            return new ItemMsiCollapsedBinding((ConstraintLayout) rootView, lblMsiCollapsed,
                    msiCollapsedContainer, txtMonth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
