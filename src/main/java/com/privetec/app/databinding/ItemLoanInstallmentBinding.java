/*
 * Binds the item_loan_installment layout, whose root LinearLayout is also exposed as instRow,
 * together with six TextViews found beneath it. bind checks the views in a fixed order and throws
 * NullPointerException with the first missing id. inflate is a thin wrapper that builds the tree
 * and calls bind.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/** ViewBinding for item_loan_installment */
public final class ItemLoanInstallmentBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView instAction;
    @NonNull public final TextView instAmount;
    @NonNull public final TextView instDate;
    /**
     * This is the same object as rootView, not a separate child, so any change made through
     * instRow affects the whole item.
     */
    @NonNull public final LinearLayout instRow;
    @NonNull public final TextView instState;
    @NonNull public final TextView instSub;
    @NonNull public final TextView instWeek;

    /**
     * Takes rootView and instRow as separate parameters, although bind passes the same
     * LinearLayout for both.
     */
    private ItemLoanInstallmentBinding(
        @NonNull LinearLayout rootView, @NonNull TextView instAction, @NonNull TextView instAmount,
        @NonNull TextView instDate, @NonNull LinearLayout instRow, @NonNull TextView instState,
        @NonNull TextView instSub, @NonNull TextView instWeek) {
        this.rootView = rootView;
        this.instAction = instAction;
        this.instAmount = instAmount;
        this.instDate = instDate;
        this.instRow = instRow;
        this.instState = instState;
        this.instSub = instSub;
        this.instWeek = instWeek;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoanInstallmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLoanInstallmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here and done by hand, so bind receives the item root.
        // attachToParent true with a null parent throws at addView.
        @NonNull View root = inflater.inflate(R.layout.item_loan_installment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoanInstallmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Each lookup sets id first, so a break leaves the right id for the message. For
            // example, with instDate missing, the error names instDate and the later views go
            // unchecked.
            id = R.id.instAction;
            TextView instAction = ViewBindings.findChildViewById(rootView, id);
            if (instAction == null) {
                break missingId;
            }

            id = R.id.instAmount;
            TextView instAmount = ViewBindings.findChildViewById(rootView, id);
            if (instAmount == null) {
                break missingId;
            }

            id = R.id.instDate;
            TextView instDate = ViewBindings.findChildViewById(rootView, id);
            if (instDate == null) {
                break missingId;
            }

            // The row is the root view itself.
            LinearLayout instRow = (LinearLayout) rootView;

            // The root is cast to LinearLayout just before this lookup. A root of another type
            // therefore fails with ClassCastException before instState, instSub and instWeek are
            // checked, even if they are missing.
            id = R.id.instState;
            TextView instState = ViewBindings.findChildViewById(rootView, id);
            if (instState == null) {
                break missingId;
            }

            id = R.id.instSub;
            TextView instSub = ViewBindings.findChildViewById(rootView, id);
            if (instSub == null) {
                break missingId;
            }

            id = R.id.instWeek;
            TextView instWeek = ViewBindings.findChildViewById(rootView, id);
            if (instWeek == null) {
                break missingId;
            }

            return new ItemLoanInstallmentBinding((LinearLayout) rootView, instAction, instAmount,
                instDate, instRow, instState, instSub, instWeek);
        }
        // Reached only through a break, with id still holding the id of the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
