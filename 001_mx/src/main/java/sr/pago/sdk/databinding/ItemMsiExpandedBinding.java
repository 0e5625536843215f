/*
 * Binds the item_msi_expanded layout. It exposes two divider views, one image view and eight text
 * views, plus the root, which doubles as msiExpandedContainer. Views come either from inflate,
 * which uses R.layout.item_msi_expanded, or from the caller through bind; only bind calls the
 * private constructor. bind resolves eleven children one by one and stops at the first that is
 * absent. As a result, callers can use every public field without null checks.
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
 * Vista de MSI seleccionada con el desglose completo.
 */
public final class ItemMsiExpandedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view type carrying this id satisfies bind; only its presence is
     * checked.
     */
    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerHalf;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView lblCommission;

    @NonNull
    public final TextView lblGets;

    @NonNull
    public final TextView lblMonthly;

    @NonNull
    public final TextView lblMsi;

    /**
     * This is the same object as rootView: bind casts the root instead of looking it up.
     */
    @NonNull
    public final ConstraintLayout msiExpandedContainer;

    @NonNull
    public final TextView txtCommission;

    @NonNull
    public final TextView txtGets;

    @NonNull
    public final TextView txtMonthlyAmount;

    @NonNull
    public final TextView txtMsi;

    /**
     * Parameter order follows field order. bind passes the root twice, once as rootView and once
     * as msiExpandedContainer.
     */
    private ItemMsiExpandedBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull View dividerBottom, @NonNull View dividerHalf,
                                   @NonNull ImageView imageView,
                                   @NonNull TextView lblCommission, @NonNull TextView lblGets,
                                   @NonNull TextView lblMonthly, @NonNull TextView lblMsi,
                                   @NonNull ConstraintLayout msiExpandedContainer,
                                   @NonNull TextView txtCommission, @NonNull TextView txtGets,
                                   @NonNull TextView txtMonthlyAmount, @NonNull TextView txtMsi) {
        this.rootView = rootView;
        this.dividerBottom = dividerBottom;
        this.dividerHalf = dividerHalf;
        this.imageView = imageView;
        this.lblCommission = lblCommission;
        this.lblGets = lblGets;
        this.lblMonthly = lblMonthly;
        this.lblMsi = lblMsi;
        this.msiExpandedContainer = msiExpandedContainer;
        this.txtCommission = txtCommission;
        this.txtGets = txtGets;
        this.txtMonthlyAmount = txtMonthlyAmount;
        this.txtMsi = txtMsi;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMsiExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMsiExpandedBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root comes back rather than the parent. The
        // parent only provides layout params, and attachToParent true needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.item_msi_expanded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMsiExpandedBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup. A break therefore reaches the message with
        // the id of the first view that could not be found.
        int id;
        missingId: {
            // Each lookup searches only the root's descendants. For example, if lbl_gets is
            // missing, the first four lookups succeed, the fifth breaks out, and the message names
            // lbl_gets even if later views are also absent.
            id = R.id.divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.divider_half;
            View dividerHalf = ViewBindings.findChildViewById(rootView, id);
            if (dividerHalf == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.lbl_commission;
            TextView lblCommission = ViewBindings.findChildViewById(rootView, id);
            if (lblCommission == null) {
                break missingId;
            }

            id = R.id.lbl_gets;
            TextView lblGets = ViewBindings.findChildViewById(rootView, id);
            if (lblGets == null) {
                break missingId;
            }

            id = R.id.lbl_monthly;
            TextView lblMonthly = ViewBindings.findChildViewById(rootView, id);
            if (lblMonthly == null) {
                break missingId;
            }

            id = R.id.lbl_msi;
            TextView lblMsi = ViewBindings.findChildViewById(rootView, id);
            if (lblMsi == null) {
                break missingId;
            }

            // This cast sits in the alphabetical order of the fields. A ViewGroup root that is not
            // a ConstraintLayout therefore gets through the first seven lookups and then fails
            // with ClassCastException, not with the missing-view message.
            ConstraintLayout msiExpandedContainer = (ConstraintLayout) rootView;

            id = R.id.txt_commission;
            TextView txtCommission = ViewBindings.findChildViewById(rootView, id);
            if (txtCommission == null) {
                break missingId;
            }

            id = R.id.txt_gets;
            TextView txtGets = ViewBindings.findChildViewById(rootView, id);
            if (txtGets == null) {
                break missingId;
            }

            id = R.id.txt_monthly_amount;
            TextView txtMonthlyAmount = ViewBindings.findChildViewById(rootView, id);
            if (txtMonthlyAmount == null) {
                break missingId;
            }

            id = R.id.txt_msi;
            TextView txtMsi = ViewBindings.findChildViewById(rootView, id);
            if (txtMsi == null) {
                break missingId;
            }

            return new ItemMsiExpandedBinding((ConstraintLayout) rootView, dividerBottom, dividerHalf,
                    imageView, lblCommission, lblGets, lblMonthly, lblMsi, msiExpandedContainer,
                    txtCommission, txtGets, txtMonthlyAmount, txtMsi);
        }
        // Turns the failing numeric id into its full resource name for the message. The throw is
        // reached only by a break, so id is always set.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
