/*
 * Binds the fragment_bottom_tip layout, a ConstraintLayout root, to twenty-three typed child
 * views: option containers, amount and label texts, a TabLayout, a WidgetKeyboard, back controls
 * and a separator. Construction goes inflate, then bind: inflate builds the tree detached and
 * optionally adds it to a parent, and bind looks up every id below the root in alphabetical order
 * of resource name. A missing view stops the search at that id and is reported by resource name in
 * a NullPointerException, so a binding is never built with any view absent. The public final
 * fields are set once by the private constructor.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.solvivik.sdk.R;
import com.solvivik.sdk.customViews.WidgetKeyboard;

public final class FragmentBottomTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Field names mirror their layout ids, which mix the fr_bottom_ and fr_bottom_tip_ prefixes;
     * for example frBottomTenAmount comes from fr_bottom_ten_amount, while
     * frBottomTipFifteenAmount comes from fr_bottom_tip_fifteen_amount.
     */
    @NonNull
    public final TextView frBottomFifteen;

    @NonNull
    public final TextView frBottomTen;

    @NonNull
    public final TextView frBottomTenAmount;

    @NonNull
    public final ImageView frBottomTipBack;

    /**
     * Typed as ImageButton, unlike frBottomTipBack, which is an ImageView; each lookup casts to
     * its field's declared type.
     */
    @NonNull
    public final ImageButton frBottomTipCustomBack;

    /**
     * Material TabLayout; the cast requires the layout to declare a TabLayout or a subclass for
     * this id.
     */
    @NonNull
    public final TabLayout frBottomTipCustomTabs;

    @NonNull
    public final TextView frBottomTipCustomTitle;

    /**
     * frBottomTipFive, frBottomTipTen, frBottomTipFifteen, frBottomTipNone and frBottomTipOther
     * are ConstraintLayout containers, separate from the TextViews that carry labels and amounts.
     */
    @NonNull
    public final ConstraintLayout frBottomTipFifteen;

    @NonNull
    public final TextView frBottomTipFifteenAmount;

    @NonNull
    public final ConstraintLayout frBottomTipFive;

    /**
     * Same WidgetKeyboard class as in the receipt binding, bound here under its own id.
     */
    @NonNull
    public final WidgetKeyboard frBottomTipKeyboard;

    @NonNull
    public final TextView frBottomTipModeAmount;

    @NonNull
    public final ConstraintLayout frBottomTipNone;

    /**
     * frBottomTipOptions and frBottomTipOtherDetails are ConstraintLayout groups looked up by id
     * like the rest; bind does not check how they nest.
     */
    @NonNull
    public final ConstraintLayout frBottomTipOptions;

    @NonNull
    public final ConstraintLayout frBottomTipOther;

    @NonNull
    public final TextView frBottomTipOtherAccept;

    @NonNull
    public final ConstraintLayout frBottomTipOtherDetails;

    /**
     * A plain View with no cast in bind, so any view class with this id is accepted.
     */
    @NonNull
    public final View frBottomTipSeparator;

    @NonNull
    public final ConstraintLayout frBottomTipTen;

    @NonNull
    public final TextView frBottomTipTitleAmount;

    @NonNull
    public final TextView frBottomTipTwentyAmount;

    @NonNull
    public final TextView frBottomTwenty;

    /**
     * The name keeps the spelling of its id, tip_lbl_tittle, which is the only id here without the
     * fr_bottom prefix; it is looked up last.
     */
    @NonNull
    public final TextView tipLblTittle;

    /**
     * Called only from bind once all twenty-three lookups have returned non-null views; argument
     * order must match the order of the call at the end of bind.
     */
    private FragmentBottomTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView frBottomFifteen,
                                     @NonNull TextView frBottomTen, @NonNull TextView frBottomTenAmount,
                                     @NonNull ImageView frBottomTipBack,
                                     @NonNull ImageButton frBottomTipCustomBack,
                                     @NonNull TabLayout frBottomTipCustomTabs,
                                     @NonNull TextView frBottomTipCustomTitle,
                                     @NonNull ConstraintLayout frBottomTipFifteen,
                                     @NonNull TextView frBottomTipFifteenAmount,
                                     @NonNull ConstraintLayout frBottomTipFive,
                                     @NonNull WidgetKeyboard frBottomTipKeyboard,
                                     @NonNull TextView frBottomTipModeAmount,
                                     @NonNull ConstraintLayout frBottomTipNone,
                                     @NonNull ConstraintLayout frBottomTipOptions,
                                     @NonNull ConstraintLayout frBottomTipOther,
                                     @NonNull TextView frBottomTipOtherAccept,
                                     @NonNull ConstraintLayout frBottomTipOtherDetails,
                                     @NonNull View frBottomTipSeparator,
                                     @NonNull ConstraintLayout frBottomTipTen,
                                     @NonNull TextView frBottomTipTitleAmount,
                                     @NonNull TextView frBottomTipTwentyAmount,
                                     @NonNull TextView frBottomTwenty,
                                     @NonNull TextView tipLblTittle) {
        this.rootView = rootView;
        this.frBottomFifteen = frBottomFifteen;
        this.frBottomTen = frBottomTen;
        this.frBottomTenAmount = frBottomTenAmount;
        this.frBottomTipBack = frBottomTipBack;
        this.frBottomTipCustomBack = frBottomTipCustomBack;
        this.frBottomTipCustomTabs = frBottomTipCustomTabs;
        this.frBottomTipCustomTitle = frBottomTipCustomTitle;
        this.frBottomTipFifteen = frBottomTipFifteen;
        this.frBottomTipFifteenAmount = frBottomTipFifteenAmount;
        this.frBottomTipFive = frBottomTipFive;
        this.frBottomTipKeyboard = frBottomTipKeyboard;
        this.frBottomTipModeAmount = frBottomTipModeAmount;
        this.frBottomTipNone = frBottomTipNone;
        this.frBottomTipOptions = frBottomTipOptions;
        this.frBottomTipOther = frBottomTipOther;
        this.frBottomTipOtherAccept = frBottomTipOtherAccept;
        this.frBottomTipOtherDetails = frBottomTipOtherDetails;
        this.frBottomTipSeparator = frBottomTipSeparator;
        this.frBottomTipTen = frBottomTipTen;
        this.frBottomTipTitleAmount = frBottomTipTitleAmount;
        this.frBottomTipTwentyAmount = frBottomTipTwentyAmount;
        this.frBottomTwenty = frBottomTwenty;
        this.tipLblTittle = tipLblTittle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returned as ConstraintLayout, so callers get the root's concrete type without casting.
        return rootView;
    }

    @NonNull
    public static FragmentBottomTipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root gets no parent layout params until a caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomTipBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; parent, if given, only shapes layout params. The
        // addView below runs only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_bottom_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so on this path the tree is already attached when the
        // lookups start.
        return bind(root);
    }

    @NonNull
    public static FragmentBottomTipBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: every failed lookup breaks out to the error path with id still set to
        // the id just tried, so the message names exactly the first missing view.
        missingId:
        {
            // Lookups follow alphabetical id order; if both fr_bottom_ten and fr_bottom_twenty are
            // missing, the error names fr_bottom_ten because it is checked first.
            id = R.id.fr_bottom_fifteen;
            TextView frBottomFifteen = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomFifteen == null) {
                break missingId;
            }

            id = R.id.fr_bottom_ten;
            TextView frBottomTen = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTen == null) {
                break missingId;
            }

            id = R.id.fr_bottom_ten_amount;
            TextView frBottomTenAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTenAmount == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_back;
            ImageView frBottomTipBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipBack == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_custom_back;
            ImageButton frBottomTipCustomBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipCustomBack == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_custom_tabs;
            // A view with this id that is not a TabLayout throws ClassCastException here, before
            // the null check, instead of the missing-view error.
            TabLayout frBottomTipCustomTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipCustomTabs == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_custom_title;
            TextView frBottomTipCustomTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipCustomTitle == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_fifteen;
            ConstraintLayout frBottomTipFifteen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipFifteen == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_fifteen_amount;
            TextView frBottomTipFifteenAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipFifteenAmount == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_five;
            ConstraintLayout frBottomTipFive = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipFive == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_keyboard;
            WidgetKeyboard frBottomTipKeyboard = (WidgetKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipKeyboard == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_mode_amount;
            TextView frBottomTipModeAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipModeAmount == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_none;
            ConstraintLayout frBottomTipNone = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipNone == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_options;
            ConstraintLayout frBottomTipOptions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipOptions == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_other;
            ConstraintLayout frBottomTipOther = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipOther == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_other_accept;
            TextView frBottomTipOtherAccept = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipOtherAccept == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_other_details;
            ConstraintLayout frBottomTipOtherDetails =
                    (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipOtherDetails == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_separator;
            // No cast is needed, since the field is typed View.
            View frBottomTipSeparator = ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipSeparator == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_ten;
            ConstraintLayout frBottomTipTen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipTen == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_title_amount;
            TextView frBottomTipTitleAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipTitleAmount == null) {
                break missingId;
            }

            id = R.id.fr_bottom_tip_twenty_amount;
            TextView frBottomTipTwentyAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTipTwentyAmount == null) {
                break missingId;
            }

            id = R.id.fr_bottom_twenty;
            TextView frBottomTwenty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomTwenty == null) {
                break missingId;
            }

            // Checked last; reaching the return below means all twenty-three ids resolved.
            id = R.id.tip_lbl_tittle;
            TextView tipLblTittle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tipLblTittle == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout; unlike the
            // children, the root is not checked by id.
            return new FragmentBottomTipBinding((ConstraintLayout) rootView, frBottomFifteen,
                    frBottomTen, frBottomTenAmount, frBottomTipBack, frBottomTipCustomBack,
                    frBottomTipCustomTabs, frBottomTipCustomTitle, frBottomTipFifteen,
                    frBottomTipFifteenAmount, frBottomTipFive, frBottomTipKeyboard,
                    frBottomTipModeAmount, frBottomTipNone, frBottomTipOptions, frBottomTipOther,
                    frBottomTipOtherAccept, frBottomTipOtherDetails, frBottomTipSeparator,
                    frBottomTipTen, frBottomTipTitleAmount, frBottomTipTwentyAmount, frBottomTwenty,
                    tipLblTittle);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message;
        // this line is reached only through a break from the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
