/*
 * Binds the item_loan_doc layout: a LinearLayout root and eight views found beneath it, which are
 * three ImageViews, four TextViews and one FrameLayout. inflate builds the tree and passes it to
 * bind. bind looks up each view in a fixed order and either constructs the binding or throws,
 * naming the first missing id.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/** ViewBinding for item_loan_doc */
public final class ItemLoanDocBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView docCam;
    @NonNull public final TextView docDone;
    @NonNull public final ImageView docGal;
    /**
     * docIcon is a TextView, not an ImageView, so the layout view with this id must be a TextView
     * or a subclass of it, or bind fails the cast.
     */
    @NonNull public final TextView docIcon;
    @NonNull public final ImageView docImg;
    @NonNull public final TextView docLabel;
    @NonNull public final FrameLayout docSlot;
    @NonNull public final TextView docSub;

    /**
     * Private, so bind is the only caller, and each argument is already known to be non-null.
     */
    private ItemLoanDocBinding(
        @NonNull LinearLayout rootView, @NonNull ImageView docCam, @NonNull TextView docDone,
        @NonNull ImageView docGal, @NonNull TextView docIcon, @NonNull ImageView docImg,
        @NonNull TextView docLabel, @NonNull FrameLayout docSlot, @NonNull TextView docSub) {
        this.rootView = rootView;
        this.docCam = docCam;
        this.docDone = docDone;
        this.docGal = docGal;
        this.docIcon = docIcon;
        this.docImg = docImg;
        this.docLabel = docLabel;
        this.docSlot = docSlot;
        this.docSub = docSub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoanDocBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no LayoutParams; the container
        // that later adds the view supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLoanDocBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the LayoutParams. Attaching is done below, so the item root, not
        // parent, reaches bind. A true attachToParent with a null parent throws at addView.
        @NonNull View root = inflater.inflate(R.layout.item_loan_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoanDocBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first null, so only that id is reported.
            // For example, if docGal and docSub are both absent, the error names docGal.
            id = R.id.docCam;
            ImageView docCam = ViewBindings.findChildViewById(rootView, id);
            if (docCam == null) {
                break missingId;
            }

            id = R.id.docDone;
            TextView docDone = ViewBindings.findChildViewById(rootView, id);
            if (docDone == null) {
                break missingId;
            }

            id = R.id.docGal;
            ImageView docGal = ViewBindings.findChildViewById(rootView, id);
            if (docGal == null) {
                break missingId;
            }

            id = R.id.docIcon;
            TextView docIcon = ViewBindings.findChildViewById(rootView, id);
            if (docIcon == null) {
                break missingId;
            }

            id = R.id.docImg;
            ImageView docImg = ViewBindings.findChildViewById(rootView, id);
            if (docImg == null) {
                break missingId;
            }

            id = R.id.docLabel;
            TextView docLabel = ViewBindings.findChildViewById(rootView, id);
            if (docLabel == null) {
                break missingId;
            }

            id = R.id.docSlot;
            FrameLayout docSlot = ViewBindings.findChildViewById(rootView, id);
            if (docSlot == null) {
                break missingId;
            }

            id = R.id.docSub;
            TextView docSub = ViewBindings.findChildViewById(rootView, id);
            if (docSub == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all eight lookups have succeeded.
            return new ItemLoanDocBinding((LinearLayout) rootView, docCam, docDone, docGal, docIcon,
                docImg, docLabel, docSlot, docSub);
        }
        // Reached only through a break, with id still holding the failed lookup's id, which is
        // turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
