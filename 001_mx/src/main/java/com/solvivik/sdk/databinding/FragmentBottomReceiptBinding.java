/*
 * Binds the fragment_bottom_receipt layout, a ConstraintLayout root, to ten typed child views:
 * switches, input fields, a WidgetKeyboard, a button, images and text. Either inflate variant
 * builds the tree detached, may add it to a parent afterwards, and then hands the root to bind.
 * bind looks up each id below the root in a fixed order and builds the binding only when all ten
 * are found. The first missing view stops the search, and its resource name goes into a
 * NullPointerException. All view fields are final and set once, so a binding instance never
 * changes after construction.
 */
package com.solvivik.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvivik.sdk.R;
import com.solvivik.sdk.customViews.WidgetKeyboard;

public final class FragmentBottomReceiptBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than
     * a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView frBottomReceiptBack;

    @NonNull
    public final ImageView frBottomReceiptInputContact;

    @NonNull
    public final EditText frBottomReceiptInputMail;

    /**
     * The phone input is typed as a TextView, not an EditText like the mail input, so callers can
     * use only TextView methods on it.
     */
    @NonNull
    public final TextView frBottomReceiptInputPhone;

    /**
     * Custom keyboard widget from the SDK's customViews package; its lookup casts to
     * WidgetKeyboard, so the layout must declare that class for this id.
     */
    @NonNull
    public final WidgetKeyboard frBottomReceiptKeyboard;

    @NonNull
    public final Switch frBottomReceiptMail;

    @NonNull
    public final Switch frBottomReceiptPhone;

    /**
     * Container view bound as a ConstraintLayout; a view with this id of any other type fails the
     * cast in bind.
     */
    @NonNull
    public final ConstraintLayout frBottomReceiptPhoneParent;

    @NonNull
    public final Button frBottomReceiptSend;

    @NonNull
    public final TextView frBottomReceiptTitle;

    /**
     * Only bind calls this, after checking that every argument is non-null.
     */
    private FragmentBottomReceiptBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView frBottomReceiptBack,
                                         @NonNull ImageView frBottomReceiptInputContact,
                                         @NonNull EditText frBottomReceiptInputMail,
                                         @NonNull TextView frBottomReceiptInputPhone,
                                         @NonNull WidgetKeyboard frBottomReceiptKeyboard,
                                         @NonNull Switch frBottomReceiptMail,
                                         @NonNull Switch frBottomReceiptPhone,
                                         @NonNull ConstraintLayout frBottomReceiptPhoneParent,
                                         @NonNull Button frBottomReceiptSend,
                                         @NonNull TextView frBottomReceiptTitle) {
        this.rootView = rootView;
        this.frBottomReceiptBack = frBottomReceiptBack;
        this.frBottomReceiptInputContact = frBottomReceiptInputContact;
        this.frBottomReceiptInputMail = frBottomReceiptInputMail;
        this.frBottomReceiptInputPhone = frBottomReceiptInputPhone;
        this.frBottomReceiptKeyboard = frBottomReceiptKeyboard;
        this.frBottomReceiptMail = frBottomReceiptMail;
        this.frBottomReceiptPhone = frBottomReceiptPhone;
        this.frBottomReceiptPhoneParent = frBottomReceiptPhoneParent;
        this.frBottomReceiptSend = frBottomReceiptSend;
        this.frBottomReceiptTitle = frBottomReceiptTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomReceiptBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no parent layout params until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomReceiptBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given; the parent only supplies layout
        // params. Attaching happens on the next lines, which need a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bottom_receipt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomReceiptBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching so that, if it breaks out, id names the view that
        // was missing.
        missingId:
        {
            id = R.id.fr_bottom_receipt_back;
            ImageView frBottomReceiptBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptBack == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_input_contact;
            ImageView frBottomReceiptInputContact = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptInputContact == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_input_mail;
            EditText frBottomReceiptInputMail = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptInputMail == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_input_phone;
            TextView frBottomReceiptInputPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptInputPhone == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_keyboard;
            // A view of another class with this id throws ClassCastException here instead of the
            // missing-view error.
            WidgetKeyboard frBottomReceiptKeyboard = (WidgetKeyboard) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptKeyboard == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_mail;
            Switch frBottomReceiptMail = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptMail == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_phone;
            Switch frBottomReceiptPhone = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptPhone == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_phone_parent;
            ConstraintLayout frBottomReceiptPhoneParent =
                    (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptPhoneParent == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_send;
            Button frBottomReceiptSend = (Button) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptSend == null) {
                break missingId;
            }

            id = R.id.fr_bottom_receipt_title;
            TextView frBottomReceiptTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frBottomReceiptTitle == null) {
                break missingId;
            }

            // All ten lookups succeeded; the root itself is cast to ConstraintLayout, which
            // assumes the layout's top element is one.
            return new FragmentBottomReceiptBinding((ConstraintLayout) rootView, frBottomReceiptBack,
                    frBottomReceiptInputContact, frBottomReceiptInputMail, frBottomReceiptInputPhone,
                    frBottomReceiptKeyboard, frBottomReceiptMail, frBottomReceiptPhone,
                    frBottomReceiptPhoneParent, frBottomReceiptSend, frBottomReceiptTitle);
        }
        // For example, a layout that has the first eight views but lacks fr_bottom_receipt_send
        // reports the send id's full resource name; the title after it is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
