/*
 * Binds the send dialog layout's ten required child views to typed fields: two EditText inputs,
 * two buttons and six TextViews, four of them chip views. inflate hands the inflated root to bind,
 * which checks each id in turn and throws on the first one absent. Otherwise it builds the
 * binding, whose getRoot returns the LinearLayout root.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * Send dialog. ViewBinding wrapper around dialog_pay.xml.
 * Field names mirror the layout IDs and must stay in lockstep with it.
 */
public final class DialogPayBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot; bind's cast requires the layout
     * root to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull public final EditText payAmount;
    @NonNull public final TextView payBalance;
    @NonNull public final Button payCancel;
    /**
     * The four chips share one type, so only the order of the constructor call keeps payChip1
     * through payChip4 on their matching views; bind passes them in numeric order.
     */
    @NonNull public final TextView payChip1;
    @NonNull public final TextView payChip2;
    @NonNull public final TextView payChip3;
    @NonNull public final TextView payChip4;
    @NonNull public final EditText payRecipient;
    @NonNull public final Button paySubmit;
    @NonNull public final TextView payX;

    /**
     * Stores references only; bind makes sure none is null before calling.
     */
    private DialogPayBinding(
            @NonNull LinearLayout rootView,
            @NonNull EditText payAmount,
            @NonNull TextView payBalance,
            @NonNull Button payCancel,
            @NonNull TextView payChip1,
            @NonNull TextView payChip2,
            @NonNull TextView payChip3,
            @NonNull TextView payChip4,
            @NonNull EditText payRecipient,
            @NonNull Button paySubmit,
            @NonNull TextView payX) {
        this.rootView = rootView;
        this.payAmount = payAmount;
        this.payBalance = payBalance;
        this.payCancel = payCancel;
        this.payChip1 = payChip1;
        this.payChip2 = payChip2;
        this.payChip3 = payChip3;
        this.payChip4 = payChip4;
        this.payRecipient = payRecipient;
        this.paySubmit = paySubmit;
        this.payX = payX;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means LayoutInflater ignores the root's layout_ attributes and
        // attaches nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated layout root, not the parent, is returned and
        // bound.
        View root = inflater.inflate(R.layout.dialog_pay, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPayBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id left at that view. Say payChip3 is missing:
        // payAmount, payBalance, payCancel, payChip1 and payChip2 are found, then the message
        // names com.privetec.app:id/payChip3.
        missingId: {
            id = R.id.payAmount;
            EditText payAmount = ViewBindings.findChildViewById(rootView, id);
            if (payAmount == null) break missingId;

            id = R.id.payBalance;
            TextView payBalance = ViewBindings.findChildViewById(rootView, id);
            if (payBalance == null) break missingId;

            id = R.id.payCancel;
            Button payCancel = ViewBindings.findChildViewById(rootView, id);
            if (payCancel == null) break missingId;

            id = R.id.payChip1;
            TextView payChip1 = ViewBindings.findChildViewById(rootView, id);
            if (payChip1 == null) break missingId;

            id = R.id.payChip2;
            TextView payChip2 = ViewBindings.findChildViewById(rootView, id);
            if (payChip2 == null) break missingId;

            id = R.id.payChip3;
            TextView payChip3 = ViewBindings.findChildViewById(rootView, id);
            if (payChip3 == null) break missingId;

            id = R.id.payChip4;
            TextView payChip4 = ViewBindings.findChildViewById(rootView, id);
            if (payChip4 == null) break missingId;

            id = R.id.payRecipient;
            EditText payRecipient = ViewBindings.findChildViewById(rootView, id);
            if (payRecipient == null) break missingId;

            id = R.id.paySubmit;
            Button paySubmit = ViewBindings.findChildViewById(rootView, id);
            if (paySubmit == null) break missingId;

            id = R.id.payX;
            TextView payX = ViewBindings.findChildViewById(rootView, id);
            if (payX == null) break missingId;

            return new DialogPayBinding(
                    (LinearLayout) rootView,
                    payAmount,
                    payBalance,
                    payCancel,
                    payChip1,
                    payChip2,
                    payChip3,
                    payChip4,
                    payRecipient,
                    paySubmit,
                    payX);
        }
        // getResourceName gives the package, type and entry name of the id, so the message
        // identifies the view by name rather than by its raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
