/*
 * Binds the item_msi_direct layout and exposes its ConstraintLayout root, which is also exposed as
 * directExpandedContainer. It also exposes one image view and four text views. Both inflate
 * methods build the tree from R.layout.item_msi_direct and hand it to bind, and bind can also take
 * a view inflated elsewhere. bind resolves each required child in turn and throws on the first one
 * missing. Only bind calls the private constructor, so every field of a returned binding is
 * non-null.
 */
package sr.pago.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sr.pago.sdk.R;

/**
 *  Vista del cobro CONTADO
 */
public final class ItemMsiDirectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This refers to the same view as rootView and is never looked up by id.
     */
    @NonNull
    public final ConstraintLayout directExpandedContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView lblCommissionMsiDirect;

    @NonNull
    public final TextView lblContado;

    @NonNull
    public final TextView txtCommissionExpandedBottom;

    @NonNull
    public final TextView txtContadoExpanded;

    /**
     * Private, so instances come only from bind, after every view below has been found.
     */
    private ItemMsiDirectBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout directExpandedContainer,
                                 @NonNull ImageView imageView,
                                 @NonNull TextView lblCommissionMsiDirect, @NonNull TextView lblContado,
                                 @NonNull TextView txtCommissionExpandedBottom,
                                 @NonNull TextView txtContadoExpanded) {
        this.rootView = rootView;
        this.directExpandedContainer = directExpandedContainer;
        this.imageView = imageView;
        this.lblCommissionMsiDirect = lblCommissionMsiDirect;
        this.lblContado = lblContado;
        this.txtCommissionExpandedBottom = txtCommissionExpandedBottom;
        this.txtContadoExpanded = txtContadoExpanded;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMsiDirectBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's own root params are not resolved against any container, and
        // the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMsiDirectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false, so this returns the inflated root itself; any attaching
        // happens through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_msi_direct, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMsiDirectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup. A root that is not a ConstraintLayout therefore
            // fails with ClassCastException instead of the missing-view message.
            ConstraintLayout directExpandedContainer = (ConstraintLayout) rootView;

            // Lookups search the root's descendants in this fixed order, and id is updated before
            // each one. On the first failure id names that view: if lbl_contado and
            // txt_contado_expanded are both absent, only lbl_contado is reported.
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.lbl_commission_msi_direct;
            TextView lblCommissionMsiDirect = ViewBindings.findChildViewById(rootView, id);
            if (lblCommissionMsiDirect == null) {
                break missingId;
            }

            id = R.id.lbl_contado;
            TextView lblContado = ViewBindings.findChildViewById(rootView, id);
            if (lblContado == null) {
                break missingId;
            }

            id = R.id.txt_commission_expanded_bottom;
            TextView txtCommissionExpandedBottom = ViewBindings.findChildViewById(rootView, id);
            if (txtCommissionExpandedBottom == null) {
                break missingId;
            }

            id = R.id.txt_contado_expanded;
            TextView txtContadoExpanded = ViewBindings.findChildViewById(rootView, id);
            if (txtContadoExpanded == null) {
                break missingId;
            }

            return new ItemMsiDirectBinding((ConstraintLayout) rootView, directExpandedContainer, imageView,
                    lblCommissionMsiDirect, lblContado, txtCommissionExpandedBottom, txtContadoExpanded);
        }
        // Converts the numeric id into its full resource name, in the form package:id/entry, so
        // the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
