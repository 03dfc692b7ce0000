/*
 * Wraps the views of the loan activation dialog layout in typed fields so callers can reach each
 * one without their own lookups. Either inflate overload inflates dialog_loan_activate and hands
 * its root to bind. bind finds all twenty-one required children by id, stops at the first one
 * absent and throws, and otherwise passes them with the root to the private constructor. The
 * object holds nothing beyond these final references, and getRoot returns the same LinearLayout
 * that bind received.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * Loan UPI-activation dialog (dialog_loan_activate.xml).
 *
 * Every field here must exist as an id in the layout.
 */
public final class DialogLoanActivateBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the inflated root to LinearLayout, so
     * the layout's top element must be a LinearLayout or binding fails with a ClassCastException.
     */
    @NonNull private final LinearLayout rootView;
    /**
     * Each public field's declared type is enforced at the matching assignment in bind:
     * ViewBindings.findChildViewById is generic, so a view of another class under the same id
     * fails at that assignment with a ClassCastException, before the null check.
     */
    @NonNull public final TextView loanActivateAmount;
    @NonNull public final TextView loanActivateAmountSub;
    @NonNull public final TextView loanActivateCharge;
    @NonNull public final TextView loanActivateChargeSub;
    @NonNull public final TextView loanActivateCopy;
    @NonNull public final TextView loanActivateNote;
    @NonNull public final LinearLayout loanActivatePayGroup;
    @NonNull public final TextView loanActivatePayee;
    @NonNull public final ImageView loanActivateQr;
    @NonNull public final TextView loanActivateQrHint;
    @NonNull public final TextView loanActivateSameUpi;
    @NonNull public final TextView loanActivateStep1;
    @NonNull public final TextView loanActivateStep2;
    @NonNull public final TextView loanActivateSub;
    @NonNull public final Button loanActivateSubmit;
    @NonNull public final TextView loanActivateTitle;
    @NonNull public final EditText loanActivateTxn;
    @NonNull public final EditText loanActivateUpi;
    @NonNull public final TextView loanActivateUpiLabel;
    @NonNull public final EditText loanActivateUtr;
    @NonNull public final TextView loanActivateX;

    /**
     * Parameters are positional and most share the type TextView, so swapping two of them, for
     * example loanActivateStep1 and loanActivateStep2, still compiles but wires each field to the
     * other's view; bind's argument list must follow this exact order.
     */
    private DialogLoanActivateBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView loanActivateAmount,
            @NonNull TextView loanActivateAmountSub,
            @NonNull TextView loanActivateCharge,
            @NonNull TextView loanActivateChargeSub,
            @NonNull TextView loanActivateCopy,
            @NonNull TextView loanActivateNote,
            @NonNull LinearLayout loanActivatePayGroup,
            @NonNull TextView loanActivatePayee,
            @NonNull ImageView loanActivateQr,
            @NonNull TextView loanActivateQrHint,
            @NonNull TextView loanActivateSameUpi,
            @NonNull TextView loanActivateStep1,
            @NonNull TextView loanActivateStep2,
            @NonNull TextView loanActivateSub,
            @NonNull Button loanActivateSubmit,
            @NonNull TextView loanActivateTitle,
            @NonNull EditText loanActivateTxn,
            @NonNull EditText loanActivateUpi,
            @NonNull TextView loanActivateUpiLabel,
            @NonNull EditText loanActivateUtr,
            @NonNull TextView loanActivateX) {
        this.rootView = rootView;
        this.loanActivateAmount = loanActivateAmount;
        this.loanActivateAmountSub = loanActivateAmountSub;
        this.loanActivateCharge = loanActivateCharge;
        this.loanActivateChargeSub = loanActivateChargeSub;
        this.loanActivateCopy = loanActivateCopy;
        this.loanActivateNote = loanActivateNote;
        this.loanActivatePayGroup = loanActivatePayGroup;
        this.loanActivatePayee = loanActivatePayee;
        this.loanActivateQr = loanActivateQr;
        this.loanActivateQrHint = loanActivateQrHint;
        this.loanActivateSameUpi = loanActivateSameUpi;
        this.loanActivateStep1 = loanActivateStep1;
        this.loanActivateStep2 = loanActivateStep2;
        this.loanActivateSub = loanActivateSub;
        this.loanActivateSubmit = loanActivateSubmit;
        this.loanActivateTitle = loanActivateTitle;
        this.loanActivateTxn = loanActivateTxn;
        this.loanActivateUpi = loanActivateUpi;
        this.loanActivateUpiLabel = loanActivateUpiLabel;
        this.loanActivateUtr = loanActivateUtr;
        this.loanActivateX = loanActivateX;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater does not apply the root's layout_ attributes against any
     * container, and nothing is attached; placing the returned root is left to the caller.
     */
    @NonNull
    public static DialogLoanActivateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoanActivateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that LayoutInflater returns the layout's own root
        // rather than the parent, which is what bind needs; a given parent still supplies layout
        // parameters.
        View root = inflater.inflate(R.layout.dialog_loan_activate, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly; the one-argument overload never takes this branch because it passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every field's view among the descendants of rootView;
     * ViewBindings.findChildViewById searches only the children and their subtrees, so an id on
     * rootView itself is not matched, and a root that is not a ViewGroup yields null for every
     * lookup.
     */
    @NonNull
    public static DialogLoanActivateBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when a null result breaks out of the block it
        // still names the view that was missing.
        int id;
        // The labelled block lets each failed lookup jump straight to the error code after it;
        // only the return at its end avoids that code.
        missingId: {
            id = R.id.loanActivateAmount;
            TextView loanActivateAmount = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateAmount == null) break missingId;

            id = R.id.loanActivateAmountSub;
            TextView loanActivateAmountSub = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateAmountSub == null) break missingId;

            id = R.id.loanActivateCharge;
            TextView loanActivateCharge = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateCharge == null) break missingId;

            id = R.id.loanActivateChargeSub;
            TextView loanActivateChargeSub = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateChargeSub == null) break missingId;

            id = R.id.loanActivateCopy;
            TextView loanActivateCopy = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateCopy == null) break missingId;

            id = R.id.loanActivateNote;
            TextView loanActivateNote = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateNote == null) break missingId;

            id = R.id.loanActivatePayGroup;
            LinearLayout loanActivatePayGroup = ViewBindings.findChildViewById(rootView, id);
            if (loanActivatePayGroup == null) break missingId;

            id = R.id.loanActivatePayee;
            TextView loanActivatePayee = ViewBindings.findChildViewById(rootView, id);
            if (loanActivatePayee == null) break missingId;

            id = R.id.loanActivateQr;
            ImageView loanActivateQr = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateQr == null) break missingId;

            id = R.id.loanActivateQrHint;
            TextView loanActivateQrHint = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateQrHint == null) break missingId;

            id = R.id.loanActivateSameUpi;
            TextView loanActivateSameUpi = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateSameUpi == null) break missingId;

            id = R.id.loanActivateStep1;
            TextView loanActivateStep1 = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateStep1 == null) break missingId;

            id = R.id.loanActivateStep2;
            TextView loanActivateStep2 = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateStep2 == null) break missingId;

            id = R.id.loanActivateSub;
            TextView loanActivateSub = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateSub == null) break missingId;

            id = R.id.loanActivateSubmit;
            Button loanActivateSubmit = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateSubmit == null) break missingId;

            id = R.id.loanActivateTitle;
            TextView loanActivateTitle = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateTitle == null) break missingId;

            id = R.id.loanActivateTxn;
            EditText loanActivateTxn = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateTxn == null) break missingId;

            id = R.id.loanActivateUpi;
            EditText loanActivateUpi = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateUpi == null) break missingId;

            id = R.id.loanActivateUpiLabel;
            TextView loanActivateUpiLabel = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateUpiLabel == null) break missingId;

            id = R.id.loanActivateUtr;
            EditText loanActivateUtr = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateUtr == null) break missingId;

            id = R.id.loanActivateX;
            TextView loanActivateX = ViewBindings.findChildViewById(rootView, id);
            if (loanActivateX == null) break missingId;

            // Reached only when all twenty-one lookups returned non-null; the cast requires the
            // root to be a LinearLayout, matching the private rootView field.
            return new DialogLoanActivateBinding(
                    (LinearLayout) rootView, loanActivateAmount, loanActivateAmountSub,
                    loanActivateCharge, loanActivateChargeSub, loanActivateCopy,
                    loanActivateNote, loanActivatePayGroup, loanActivatePayee,
                    loanActivateQr, loanActivateQrHint, loanActivateSameUpi, loanActivateStep1,
                    loanActivateStep2, loanActivateSub, loanActivateSubmit, loanActivateTitle,
                    loanActivateTxn, loanActivateUpi, loanActivateUpiLabel, loanActivateUtr,
                    loanActivateX);
        }
        // Turns the failing id into its full resource name. For example, if loanActivateCopy were
        // absent, the four lookups before it succeed, id is left at R.id.loanActivateCopy, and the
        // message ends with com.privetec.app:id/loanActivateCopy. Only the first absent view is
        // reported, even when several are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
