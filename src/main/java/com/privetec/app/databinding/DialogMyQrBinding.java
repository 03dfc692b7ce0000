/*
 * Binds the seven required child views of the my-QR dialog layout to typed fields. inflate feeds
 * the inflated root to bind, which resolves the ids one by one and throws on the first that is
 * absent. Otherwise the constructor stores the references, and getRoot returns the LinearLayout
 * root.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * My-QR dialog (dialog_my_qr.xml). Every field here must exist as an id in the layout.
 */
public final class DialogMyQrBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    /**
     * myQrCopy and myQrShare share the type Button, as do several TextViews, so only their
     * positions in the constructor call keep each field bound to the right view.
     */
    @NonNull public final Button myQrCopy;
    @NonNull public final ImageView myQrImg;
    @NonNull public final TextView myQrLoading;
    @NonNull public final TextView myQrName;
    @NonNull public final TextView myQrPayload;
    @NonNull public final Button myQrShare;
    @NonNull public final TextView myQrX;

    private DialogMyQrBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button myQrCopy,
            @NonNull ImageView myQrImg,
            @NonNull TextView myQrLoading,
            @NonNull TextView myQrName,
            @NonNull TextView myQrPayload,
            @NonNull Button myQrShare,
            @NonNull TextView myQrX) {
        this.rootView = rootView;
        this.myQrCopy = myQrCopy;
        this.myQrImg = myQrImg;
        this.myQrLoading = myQrLoading;
        this.myQrName = myQrName;
        this.myQrPayload = myQrPayload;
        this.myQrShare = myQrShare;
        this.myQrX = myQrX;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMyQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMyQrBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind needs; a
        // given parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.dialog_my_qr, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMyQrBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the code after this block with id still holding the missing
        // view's id. For example, a layout without myQrLoading gets past myQrCopy and myQrImg,
        // then reports com.privetec.app:id/myQrLoading.
        missingId: {
            id = R.id.myQrCopy;
            Button myQrCopy = ViewBindings.findChildViewById(rootView, id);
            if (myQrCopy == null) break missingId;

            id = R.id.myQrImg;
            ImageView myQrImg = ViewBindings.findChildViewById(rootView, id);
            if (myQrImg == null) break missingId;

            id = R.id.myQrLoading;
            TextView myQrLoading = ViewBindings.findChildViewById(rootView, id);
            if (myQrLoading == null) break missingId;

            id = R.id.myQrName;
            TextView myQrName = ViewBindings.findChildViewById(rootView, id);
            if (myQrName == null) break missingId;

            id = R.id.myQrPayload;
            TextView myQrPayload = ViewBindings.findChildViewById(rootView, id);
            if (myQrPayload == null) break missingId;

            id = R.id.myQrShare;
            Button myQrShare = ViewBindings.findChildViewById(rootView, id);
            if (myQrShare == null) break missingId;

            id = R.id.myQrX;
            TextView myQrX = ViewBindings.findChildViewById(rootView, id);
            if (myQrX == null) break missingId;

            // The cast requires the layout's top element to be a LinearLayout, or binding ends in
            // ClassCastException.
            return new DialogMyQrBinding(
                    (LinearLayout) rootView, myQrCopy, myQrImg, myQrLoading, myQrName,
                    myQrPayload, myQrShare, myQrX);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
