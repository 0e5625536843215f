/*
 * Binds the checkable_card_view layout to typed fields for a layout whose views are added directly
 * into a parent the caller supplies. inflate adds the layout's views to that parent, and bind then
 * looks up six required child views under it by id, in a fixed order. If any lookup fails, bind
 * stops at that view and throws with the resource name of the missing id, so a binding exists only
 * when all six views are present.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;

public final class CheckableCardViewBinding implements ViewBinding {
    /**
     * Holds whatever root bind received; when built through inflate this is the caller's parent
     * ViewGroup itself, not a view taken from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView checkableCardIcon;

    @NonNull
    public final ProgressBar checkableCardLoader;

    @NonNull
    public final ImageView checkableCardOptionalIcon;

    @NonNull
    public final TextView checkableCardOptionalLabel;

    @NonNull
    public final TextView checkableCardOptionalSecondary;

    @NonNull
    public final TextView checkableCardTitle;

    private CheckableCardViewBinding(@NonNull View rootView, @NonNull ImageView checkableCardIcon,
                                     @NonNull ProgressBar checkableCardLoader,
                                     @NonNull ImageView checkableCardOptionalIcon,
                                     @NonNull TextView checkableCardOptionalLabel,
                                     @NonNull TextView checkableCardOptionalSecondary,
                                     @NonNull TextView checkableCardTitle) {
        this.rootView = rootView;
        this.checkableCardIcon = checkableCardIcon;
        this.checkableCardLoader = checkableCardLoader;
        this.checkableCardOptionalIcon = checkableCardOptionalIcon;
        this.checkableCardOptionalLabel = checkableCardOptionalLabel;
        this.checkableCardOptionalSecondary = checkableCardOptionalSecondary;
        this.checkableCardTitle = checkableCardTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckableCardViewBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        // There is no detached form here: the layout's views must go into an existing parent, so a
        // null parent is rejected up front with the argument name as the message.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, LayoutInflater adds the inflated views to
        // parent; the return value is ignored because the lookups run against parent.
        inflater.inflate(R.layout.checkable_card_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CheckableCardViewBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block used as a structured jump: each failed lookup breaks out with id still
        // holding the id that was not found, which the code after the block turns into the error
        // message.
        missingId:
        {
            // Lookup order decides which id is reported when several are missing; the icon is
            // checked first.
            id = R.id.checkable_card_icon;
            ImageView checkableCardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkableCardIcon == null) {
                break missingId;
            }

            id = R.id.checkable_card_loader;
            ProgressBar checkableCardLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (checkableCardLoader == null) {
                break missingId;
            }

            id = R.id.checkable_card_optional_icon;
            ImageView checkableCardOptionalIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkableCardOptionalIcon == null) {
                break missingId;
            }

            id = R.id.checkable_card_optional_label;
            TextView checkableCardOptionalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (checkableCardOptionalLabel == null) {
                break missingId;
            }

            id = R.id.checkable_card_optional_secondary;
            TextView checkableCardOptionalSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (checkableCardOptionalSecondary == null) {
                break missingId;
            }

            id = R.id.checkable_card_title;
            TextView checkableCardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (checkableCardTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null views.
            return new CheckableCardViewBinding(rootView, checkableCardIcon, checkableCardLoader,
                    checkableCardOptionalIcon, checkableCardOptionalLabel,
                    checkableCardOptionalSecondary, checkableCardTitle);
        }
        // getResourceName gives the full package:type/name form of the id, so a missing title
        // reports its checkable_card_title resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
