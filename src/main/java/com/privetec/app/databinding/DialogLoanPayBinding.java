/*
 * Binds the loan repayment dialog layout's fifteen required child views to typed public fields.
 * inflate loads dialog_loan_pay and passes its root to bind, which looks each view up by id in
 * declaration order and either constructs the binding or throws, naming the first id it could not
 * find. The root must be a LinearLayout, and getRoot hands back that same instance.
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
 * Loan repayment dialog (dialog_loan_pay.xml). Every field here must exist as an id in the
 * layout.
 */
public final class DialogLoanPayBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    /**
     * A view of a different class under one of these ids fails with ClassCastException at the
     * assignment in bind, before its null check, because findChildViewById's generic result is
     * cast there.
     */
    @NonNull public final TextView loanPayAmount;
    @NonNull public final TextView loanPayFee;
    @NonNull public final TextView loanPayHint;
    @NonNull public final ImageView loanPayQr;
    @NonNull public final TextView loanPayQrHint;
    @NonNull public final TextView loanPaySub;
    /**
     * loanPaySubmit and loanPayWallet are both Buttons, so the compiler cannot catch them being
     * swapped in the constructor call; bind passes them in field order.
     */
    @NonNull public final Button loanPaySubmit;
    @NonNull public final TextView loanPayTitle;
    @NonNull public final TextView loanPayUpiId;
    @NonNull public final TextView loanPayUpiToggle;
    @NonNull public final LinearLayout loanPayUpiWrap;
    @NonNull public final EditText loanPayUtr;
    @NonNull public final Button loanPayWallet;
    @NonNull public final TextView loanPayWalletSub;
    @NonNull public final TextView loanPayX;

    /**
     * Assigns each argument to the field of the same name; there is no validation here, as bind
     * has already ruled out nulls.
     */
    private DialogLoanPayBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView loanPayAmount,
            @NonNull TextView loanPayFee,
            @NonNull TextView loanPayHint,
            @NonNull ImageView loanPayQr,
            @NonNull TextView loanPayQrHint,
            @NonNull TextView loanPaySub,
            @NonNull Button loanPaySubmit,
            @NonNull TextView loanPayTitle,
            @NonNull TextView loanPayUpiId,
            @NonNull TextView loanPayUpiToggle,
            @NonNull LinearLayout loanPayUpiWrap,
            @NonNull EditText loanPayUtr,
            @NonNull Button loanPayWallet,
            @NonNull TextView loanPayWalletSub,
            @NonNull TextView loanPayX) {
        this.rootView = rootView;
        this.loanPayAmount = loanPayAmount;
        this.loanPayFee = loanPayFee;
        this.loanPayHint = loanPayHint;
        this.loanPayQr = loanPayQr;
        this.loanPayQrHint = loanPayQrHint;
        this.loanPaySub = loanPaySub;
        this.loanPaySubmit = loanPaySubmit;
        this.loanPayTitle = loanPayTitle;
        this.loanPayUpiId = loanPayUpiId;
        this.loanPayUpiToggle = loanPayUpiToggle;
        this.loanPayUpiWrap = loanPayUpiWrap;
        this.loanPayUtr = loanPayUtr;
        this.loanPayWallet = loanPayWallet;
        this.loanPayWalletSub = loanPayWalletSub;
        this.loanPayX = loanPayX;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoanPayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater drops the root's layout_ attributes, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoanPayBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, not the parent;
        // attaching is done on the next line instead.
        View root = inflater.inflate(R.layout.dialog_loan_pay, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogLoanPayBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out of this block with id still set to the view just tried; the
        // return at its end runs only when every lookup succeeded.
        missingId: {
            id = R.id.loanPayAmount;
            TextView loanPayAmount = ViewBindings.findChildViewById(rootView, id);
            if (loanPayAmount == null) break missingId;
            id = R.id.loanPayFee;
            TextView loanPayFee = ViewBindings.findChildViewById(rootView, id);
            if (loanPayFee == null) break missingId;
            id = R.id.loanPayHint;
            TextView loanPayHint = ViewBindings.findChildViewById(rootView, id);
            if (loanPayHint == null) break missingId;
            id = R.id.loanPayQr;
            ImageView loanPayQr = ViewBindings.findChildViewById(rootView, id);
            if (loanPayQr == null) break missingId;
            id = R.id.loanPayQrHint;
            TextView loanPayQrHint = ViewBindings.findChildViewById(rootView, id);
            if (loanPayQrHint == null) break missingId;
            id = R.id.loanPaySub;
            TextView loanPaySub = ViewBindings.findChildViewById(rootView, id);
            if (loanPaySub == null) break missingId;
            id = R.id.loanPaySubmit;
            Button loanPaySubmit = ViewBindings.findChildViewById(rootView, id);
            if (loanPaySubmit == null) break missingId;
            id = R.id.loanPayTitle;
            TextView loanPayTitle = ViewBindings.findChildViewById(rootView, id);
            if (loanPayTitle == null) break missingId;
            id = R.id.loanPayUpiId;
            TextView loanPayUpiId = ViewBindings.findChildViewById(rootView, id);
            if (loanPayUpiId == null) break missingId;
            id = R.id.loanPayUpiToggle;
            TextView loanPayUpiToggle = ViewBindings.findChildViewById(rootView, id);
            if (loanPayUpiToggle == null) break missingId;
            id = R.id.loanPayUpiWrap;
            LinearLayout loanPayUpiWrap = ViewBindings.findChildViewById(rootView, id);
            if (loanPayUpiWrap == null) break missingId;
            id = R.id.loanPayUtr;
            EditText loanPayUtr = ViewBindings.findChildViewById(rootView, id);
            if (loanPayUtr == null) break missingId;
            id = R.id.loanPayWallet;
            Button loanPayWallet = ViewBindings.findChildViewById(rootView, id);
            if (loanPayWallet == null) break missingId;
            id = R.id.loanPayWalletSub;
            TextView loanPayWalletSub = ViewBindings.findChildViewById(rootView, id);
            if (loanPayWalletSub == null) break missingId;
            id = R.id.loanPayX;
            TextView loanPayX = ViewBindings.findChildViewById(rootView, id);
            if (loanPayX == null) break missingId;
            // Argument order must match the constructor's parameter order exactly, since many
            // neighbouring parameters share a type.
            return new DialogLoanPayBinding((LinearLayout) rootView, loanPayAmount, loanPayFee,
                    loanPayHint, loanPayQr, loanPayQrHint, loanPaySub, loanPaySubmit, loanPayTitle,
                    loanPayUpiId, loanPayUpiToggle, loanPayUpiWrap, loanPayUtr, loanPayWallet,
                    loanPayWalletSub, loanPayX);
        }
        // For instance, if only loanPayUpiWrap were missing, ten lookups succeed, id stays
        // R.id.loanPayUpiWrap, and the exception message ends in
        // com.privetec.app:id/loanPayUpiWrap.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
