/*
 * Binds the item_member layout: seven TextViews under a LinearLayout root, with the root also
 * exposed as memberRow. bind looks up each TextView in a fixed order and throws
 * NullPointerException with the first missing id; otherwise it builds the binding. inflate only
 * creates the tree and delegates to bind.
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

/** ViewBinding for item_member */
public final class ItemMemberBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * memberAvatar is a TextView, so the layout view with that id must be a TextView or bind fails
     * its cast.
     */
    @NonNull public final TextView memberAvatar;
    @NonNull public final TextView memberBonus;
    @NonNull public final TextView memberEarned;
    @NonNull public final TextView memberJoined;
    @NonNull public final TextView memberLevel;
    @NonNull public final TextView memberName;
    @NonNull public final TextView memberPurchase;
    /**
     * Refers to the same LinearLayout as rootView; it is never looked up by id.
     */
    @NonNull public final LinearLayout memberRow;

    /**
     * Private; bind is the only caller, and it passes the root twice, as rootView and as
     * memberRow.
     */
    private ItemMemberBinding(
        @NonNull LinearLayout rootView, @NonNull TextView memberAvatar, @NonNull TextView memberBonus,
        @NonNull TextView memberEarned, @NonNull TextView memberJoined, @NonNull TextView memberLevel,
        @NonNull TextView memberName, @NonNull TextView memberPurchase,
        @NonNull LinearLayout memberRow) {
        this.rootView = rootView;
        this.memberAvatar = memberAvatar;
        this.memberBonus = memberBonus;
        this.memberEarned = memberEarned;
        this.memberJoined = memberJoined;
        this.memberLevel = memberLevel;
        this.memberName = memberName;
        this.memberPurchase = memberPurchase;
        this.memberRow = memberRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes yield no LayoutParams until a
        // container adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument only shapes the LayoutParams; the view is attached by hand below, so
        // bind always gets the item root. attachToParent true needs a non-null parent.
        @NonNull View root = inflater.inflate(R.layout.item_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMemberBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error below.
        int id;
        missingId: {
            // There are seven lookups in field order, and the first null stops the sequence. For
            // example, if memberLevel and memberName are both missing, only memberLevel is named.
            id = R.id.memberAvatar;
            TextView memberAvatar = ViewBindings.findChildViewById(rootView, id);
            if (memberAvatar == null) {
                break missingId;
            }

            id = R.id.memberBonus;
            TextView memberBonus = ViewBindings.findChildViewById(rootView, id);
            if (memberBonus == null) {
                break missingId;
            }

            id = R.id.memberEarned;
            TextView memberEarned = ViewBindings.findChildViewById(rootView, id);
            if (memberEarned == null) {
                break missingId;
            }

            id = R.id.memberJoined;
            TextView memberJoined = ViewBindings.findChildViewById(rootView, id);
            if (memberJoined == null) {
                break missingId;
            }

            id = R.id.memberLevel;
            TextView memberLevel = ViewBindings.findChildViewById(rootView, id);
            if (memberLevel == null) {
                break missingId;
            }

            id = R.id.memberName;
            TextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            id = R.id.memberPurchase;
            TextView memberPurchase = ViewBindings.findChildViewById(rootView, id);
            if (memberPurchase == null) {
                break missingId;
            }

            // The row is the root view itself.
            LinearLayout memberRow = (LinearLayout) rootView;

            // Both casts of the root, here and just above, come after every lookup, so a wrong
            // root type shows up only once all seven ids are found.
            return new ItemMemberBinding((LinearLayout) rootView, memberAvatar, memberBonus,
                memberEarned, memberJoined, memberLevel, memberName, memberPurchase, memberRow);
        }
        // Converts the failed id back to its resource name, which is the only detail the message
        // carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
