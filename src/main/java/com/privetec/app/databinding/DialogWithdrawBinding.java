/*
 * Connects the dialog_withdraw layout to typed references for thirty-three of its views plus the
 * root LinearLayout. Callers get an instance through inflate, which inflates the layout and passes
 * the result to bind, or by calling bind directly on a view tree inflated elsewhere. bind looks up
 * every required view in a fixed order and either builds the binding from all of them or throws,
 * naming the first one it could not find. Once built, the fields never change, so code that holds
 * the binding can read any view without null checks.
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

/** ViewBinding for dialog_withdraw */
public final class DialogWithdrawBinding implements ViewBinding {
    /**
     * getRoot returns this reference so the caller can place the whole view tree; every public
     * field below is a view found beneath it.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * Each public field holds the view found under the root with the matching id, set once by the
     * constructor. A few ids use underscores where the field is camelCase: withdraw_amount here,
     * and also withdraw_note, withdraw_submit and withdraw_upi. A search of the layout by field
     * name will not find those four ids, so check the lookups in bind when renaming them.
     */
    @NonNull public final EditText withdrawAmount;
    @NonNull public final EditText withdrawBankAccount;
    @NonNull public final LinearLayout withdrawBankGroup;
    @NonNull public final EditText withdrawBankHolder;
    @NonNull public final EditText withdrawBankIfsc;
    @NonNull public final EditText withdrawBankName;
    @NonNull public final TextView withdrawBankNote;
    @NonNull public final TextView withdrawBankTabSub;
    @NonNull public final TextView withdrawBankTabTitle;
    @NonNull public final LinearLayout withdrawFeeBox;
    @NonNull public final TextView withdrawFeeCopy;
    @NonNull public final LinearLayout withdrawFeeGroup;
    @NonNull public final TextView withdrawFeeNote;
    /**
     * The only ImageView in this binding. bind assigns whatever view carries the withdrawFeeQr id
     * to an ImageView variable, so changing that view's class in the layout to one that is not an
     * ImageView makes bind fail with ClassCastException.
     */
    @NonNull public final ImageView withdrawFeeQr;
    @NonNull public final TextView withdrawFeeQrHint;
    @NonNull public final TextView withdrawFeeTag;
    @NonNull public final TextView withdrawFeeUpi;
    @NonNull public final TextView withdrawHeadSub;
    @NonNull public final LinearLayout withdrawModeBank;
    @NonNull public final LinearLayout withdrawModeUpi;
    @NonNull public final TextView withdrawNote;
    @NonNull public final LinearLayout withdrawProofGroup;
    @NonNull public final TextView withdrawProofTitle;
    @NonNull public final TextView withdrawSameUpiNote;
    /**
     * The only Button here. The binding only holds the reference; any click handling has to be set
     * by the code that uses the binding.
     */
    @NonNull public final Button withdrawSubmit;
    @NonNull public final EditText withdrawTxnNo;
    @NonNull public final EditText withdrawUpi;
    @NonNull public final LinearLayout withdrawUpiGroup;
    @NonNull public final TextView withdrawUpiLabel;
    @NonNull public final TextView withdrawUpiTabSub;
    @NonNull public final TextView withdrawUpiTabTitle;
    @NonNull public final EditText withdrawUtr;
    @NonNull public final TextView withdrawX;

    /**
     * Private, so bind is the only way to get an instance, and bind reaches this call only after
     * each lookup has returned a view; that is why every field can be marked NonNull. Parameters
     * follow the field order, which is also the argument order at the end of bind. Since most of
     * them share a type, swapping two adjacent arguments of the same type would still compile and
     * bind the wrong view.
     */
    private DialogWithdrawBinding(
        @NonNull LinearLayout rootView, @NonNull EditText withdrawAmount, @NonNull EditText withdrawBankAccount,
        @NonNull LinearLayout withdrawBankGroup, @NonNull EditText withdrawBankHolder,
        @NonNull EditText withdrawBankIfsc, @NonNull EditText withdrawBankName,
        @NonNull TextView withdrawBankNote, @NonNull TextView withdrawBankTabSub,
        @NonNull TextView withdrawBankTabTitle, @NonNull LinearLayout withdrawFeeBox,
        @NonNull TextView withdrawFeeCopy, @NonNull LinearLayout withdrawFeeGroup,
        @NonNull TextView withdrawFeeNote, @NonNull ImageView withdrawFeeQr,
        @NonNull TextView withdrawFeeQrHint, @NonNull TextView withdrawFeeTag,
        @NonNull TextView withdrawFeeUpi, @NonNull TextView withdrawHeadSub,
        @NonNull LinearLayout withdrawModeBank, @NonNull LinearLayout withdrawModeUpi,
        @NonNull TextView withdrawNote, @NonNull LinearLayout withdrawProofGroup,
        @NonNull TextView withdrawProofTitle, @NonNull TextView withdrawSameUpiNote,
        @NonNull Button withdrawSubmit, @NonNull EditText withdrawTxnNo, @NonNull EditText withdrawUpi,
        @NonNull LinearLayout withdrawUpiGroup, @NonNull TextView withdrawUpiLabel,
        @NonNull TextView withdrawUpiTabSub, @NonNull TextView withdrawUpiTabTitle,
        @NonNull EditText withdrawUtr, @NonNull TextView withdrawX) {
        // These are plain reference assignments; no view is copied, configured or read here.
        this.rootView = rootView;
        this.withdrawAmount = withdrawAmount;
        this.withdrawBankAccount = withdrawBankAccount;
        this.withdrawBankGroup = withdrawBankGroup;
        this.withdrawBankHolder = withdrawBankHolder;
        this.withdrawBankIfsc = withdrawBankIfsc;
        this.withdrawBankName = withdrawBankName;
        this.withdrawBankNote = withdrawBankNote;
        this.withdrawBankTabSub = withdrawBankTabSub;
        this.withdrawBankTabTitle = withdrawBankTabTitle;
        this.withdrawFeeBox = withdrawFeeBox;
        this.withdrawFeeCopy = withdrawFeeCopy;
        this.withdrawFeeGroup = withdrawFeeGroup;
        this.withdrawFeeNote = withdrawFeeNote;
        this.withdrawFeeQr = withdrawFeeQr;
        this.withdrawFeeQrHint = withdrawFeeQrHint;
        this.withdrawFeeTag = withdrawFeeTag;
        this.withdrawFeeUpi = withdrawFeeUpi;
        this.withdrawHeadSub = withdrawHeadSub;
        this.withdrawModeBank = withdrawModeBank;
        this.withdrawModeUpi = withdrawModeUpi;
        this.withdrawNote = withdrawNote;
        this.withdrawProofGroup = withdrawProofGroup;
        this.withdrawProofTitle = withdrawProofTitle;
        this.withdrawSameUpiNote = withdrawSameUpiNote;
        this.withdrawSubmit = withdrawSubmit;
        this.withdrawTxnNo = withdrawTxnNo;
        this.withdrawUpi = withdrawUpi;
        this.withdrawUpiGroup = withdrawUpiGroup;
        this.withdrawUpiLabel = withdrawUpiLabel;
        this.withdrawUpiTabSub = withdrawUpiTabSub;
        this.withdrawUpiTabTitle = withdrawUpiTabTitle;
        this.withdrawUtr = withdrawUtr;
        this.withdrawX = withdrawX;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
     * methods on the root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until a
     * container adds the view. Use the three-argument form when a parent is available.
     */
    @NonNull
    public static DialogWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because the view is added with
     * parent.addView; a null parent with true throws NullPointerException there.
     */
    @NonNull
    public static DialogWithdrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build LayoutParams of the parent's type from
        // the root's layout_ attributes. Attaching is always false here and done by hand below, so
        // the View returned is the layout root rather than parent, which is what bind needs.
        @NonNull View root = inflater.inflate(R.layout.dialog_withdraw, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the view stays attached
            // to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a LinearLayout holding all thirty-three ids. It throws
     * NullPointerException naming the first missing id. It throws ClassCastException if a found
     * view has the wrong class, or if the root is not a LinearLayout.
     */
    @NonNull
    public static DialogWithdrawBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        // The block ends in a return, so code after it runs only after a break. Because the
        // lookups run in this fixed order, a layout missing several views reports only the first:
        // with both withdrawBankIfsc and withdrawUtr absent, the sequence stops at
        // withdrawBankIfsc and withdrawUtr is never checked.
        missingId: {
            id = R.id.withdraw_amount;
            // findChildViewById searches the views beneath rootView for this id and returns null
            // when none matches. The result is assigned to an EditText variable, so a match of
            // another class fails with ClassCastException here instead of yielding null.
            EditText withdrawAmount = ViewBindings.findChildViewById(rootView, id);
            if (withdrawAmount == null) {
                break missingId;
            }

            // Setting id before each lookup keeps the error accurate; if it were set afterwards, a
            // break would report the previous view's id.
            id = R.id.withdrawBankAccount;
            EditText withdrawBankAccount = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankAccount == null) {
                break missingId;
            }

            id = R.id.withdrawBankGroup;
            LinearLayout withdrawBankGroup = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankGroup == null) {
                break missingId;
            }

            id = R.id.withdrawBankHolder;
            EditText withdrawBankHolder = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankHolder == null) {
                break missingId;
            }

            id = R.id.withdrawBankIfsc;
            EditText withdrawBankIfsc = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankIfsc == null) {
                break missingId;
            }

            id = R.id.withdrawBankName;
            EditText withdrawBankName = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankName == null) {
                break missingId;
            }

            id = R.id.withdrawBankNote;
            TextView withdrawBankNote = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankNote == null) {
                break missingId;
            }

            id = R.id.withdrawBankTabSub;
            TextView withdrawBankTabSub = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankTabSub == null) {
                break missingId;
            }

            id = R.id.withdrawBankTabTitle;
            TextView withdrawBankTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBankTabTitle == null) {
                break missingId;
            }

            id = R.id.withdrawFeeBox;
            LinearLayout withdrawFeeBox = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeBox == null) {
                break missingId;
            }

            id = R.id.withdrawFeeCopy;
            TextView withdrawFeeCopy = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeCopy == null) {
                break missingId;
            }

            id = R.id.withdrawFeeGroup;
            LinearLayout withdrawFeeGroup = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeGroup == null) {
                break missingId;
            }

            id = R.id.withdrawFeeNote;
            TextView withdrawFeeNote = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeNote == null) {
                break missingId;
            }

            id = R.id.withdrawFeeQr;
            ImageView withdrawFeeQr = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeQr == null) {
                break missingId;
            }

            id = R.id.withdrawFeeQrHint;
            TextView withdrawFeeQrHint = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeQrHint == null) {
                break missingId;
            }

            id = R.id.withdrawFeeTag;
            TextView withdrawFeeTag = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeTag == null) {
                break missingId;
            }

            id = R.id.withdrawFeeUpi;
            TextView withdrawFeeUpi = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFeeUpi == null) {
                break missingId;
            }

            id = R.id.withdrawHeadSub;
            TextView withdrawHeadSub = ViewBindings.findChildViewById(rootView, id);
            if (withdrawHeadSub == null) {
                break missingId;
            }

            id = R.id.withdrawModeBank;
            LinearLayout withdrawModeBank = ViewBindings.findChildViewById(rootView, id);
            if (withdrawModeBank == null) {
                break missingId;
            }

            id = R.id.withdrawModeUpi;
            LinearLayout withdrawModeUpi = ViewBindings.findChildViewById(rootView, id);
            if (withdrawModeUpi == null) {
                break missingId;
            }

            id = R.id.withdraw_note;
            TextView withdrawNote = ViewBindings.findChildViewById(rootView, id);
            if (withdrawNote == null) {
                break missingId;
            }

            id = R.id.withdrawProofGroup;
            LinearLayout withdrawProofGroup = ViewBindings.findChildViewById(rootView, id);
            if (withdrawProofGroup == null) {
                break missingId;
            }

            id = R.id.withdrawProofTitle;
            TextView withdrawProofTitle = ViewBindings.findChildViewById(rootView, id);
            if (withdrawProofTitle == null) {
                break missingId;
            }

            id = R.id.withdrawSameUpiNote;
            TextView withdrawSameUpiNote = ViewBindings.findChildViewById(rootView, id);
            if (withdrawSameUpiNote == null) {
                break missingId;
            }

            id = R.id.withdraw_submit;
            Button withdrawSubmit = ViewBindings.findChildViewById(rootView, id);
            if (withdrawSubmit == null) {
                break missingId;
            }

            id = R.id.withdrawTxnNo;
            EditText withdrawTxnNo = ViewBindings.findChildViewById(rootView, id);
            if (withdrawTxnNo == null) {
                break missingId;
            }

            id = R.id.withdraw_upi;
            EditText withdrawUpi = ViewBindings.findChildViewById(rootView, id);
            if (withdrawUpi == null) {
                break missingId;
            }

            id = R.id.withdrawUpiGroup;
            LinearLayout withdrawUpiGroup = ViewBindings.findChildViewById(rootView, id);
            if (withdrawUpiGroup == null) {
                break missingId;
            }

            id = R.id.withdrawUpiLabel;
            TextView withdrawUpiLabel = ViewBindings.findChildViewById(rootView, id);
            if (withdrawUpiLabel == null) {
                break missingId;
            }

            id = R.id.withdrawUpiTabSub;
            TextView withdrawUpiTabSub = ViewBindings.findChildViewById(rootView, id);
            if (withdrawUpiTabSub == null) {
                break missingId;
            }

            id = R.id.withdrawUpiTabTitle;
            TextView withdrawUpiTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (withdrawUpiTabTitle == null) {
                break missingId;
            }

            id = R.id.withdrawUtr;
            EditText withdrawUtr = ViewBindings.findChildViewById(rootView, id);
            if (withdrawUtr == null) {
                break missingId;
            }

            id = R.id.withdrawX;
            TextView withdrawX = ViewBindings.findChildViewById(rootView, id);
            if (withdrawX == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The root cast comes after all
            // lookups, so a root of the wrong type shows up as ClassCastException only in a tree
            // that has every required id. The arguments follow the constructor's parameter order
            // exactly.
            return new DialogWithdrawBinding((LinearLayout) rootView, withdrawAmount,
                withdrawBankAccount, withdrawBankGroup, withdrawBankHolder, withdrawBankIfsc,
                withdrawBankName, withdrawBankNote, withdrawBankTabSub, withdrawBankTabTitle,
                withdrawFeeBox, withdrawFeeCopy, withdrawFeeGroup, withdrawFeeNote, withdrawFeeQr,
                withdrawFeeQrHint, withdrawFeeTag, withdrawFeeUpi, withdrawHeadSub,
                withdrawModeBank, withdrawModeUpi, withdrawNote, withdrawProofGroup,
                withdrawProofTitle, withdrawSameUpiNote, withdrawSubmit, withdrawTxnNo, withdrawUpi,
                withdrawUpiGroup, withdrawUpiLabel, withdrawUpiTabSub, withdrawUpiTabTitle,
                withdrawUtr, withdrawX);
        }
        // getResourceName turns the numeric id back into its full name. For example, a tree
        // missing withdrawBankIfsc gives a name ending in id/withdrawBankIfsc, so the message
        // points at the layout entry rather than at a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown as NullPointerException and no partial binding is returned, so
        // callers that handle binding failures must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
