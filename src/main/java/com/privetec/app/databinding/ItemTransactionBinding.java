/*
 * Binds the item_transaction layout, a LinearLayout root with five required TextViews, to typed
 * fields. It follows the same inflate-then-bind path as the plan item. bind resolves txAmount,
 * txDate, txDesc, txDir and txStatus by id and throws NullPointerException naming the first one
 * that is absent. txRow is not looked up, because it is the root itself.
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

public final class ItemTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txAmount;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final TextView txDesc;

  @NonNull
  public final TextView txDir;

  /**
   * The same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout txRow;

  @NonNull
  public final TextView txStatus;

  private ItemTransactionBinding(@NonNull LinearLayout rootView, @NonNull TextView txAmount,
      @NonNull TextView txDate, @NonNull TextView txDesc, @NonNull TextView txDir,
      @NonNull LinearLayout txRow, @NonNull TextView txStatus) {
    this.rootView = rootView;
    this.txAmount = txAmount;
    this.txDate = txDate;
    this.txDesc = txDesc;
    this.txDir = txDir;
    this.txRow = txRow;
    this.txStatus = txStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_transaction, parent, false);
    // Same rule as the plan item: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.txAmount;
      TextView txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
        break missingId;
      }

      id = R.id.txDate;
      TextView txDate = ViewBindings.findChildViewById(rootView, id);
      if (txDate == null) {
        break missingId;
      }

      id = R.id.txDesc;
      TextView txDesc = ViewBindings.findChildViewById(rootView, id);
      if (txDesc == null) {
        break missingId;
      }

      id = R.id.txDir;
      TextView txDir = ViewBindings.findChildViewById(rootView, id);
      if (txDir == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so its place between txDir and txStatus does not
      // affect which id is reported. If the root is not a LinearLayout, the cast throws only after
      // the four lookups above have succeeded.
      LinearLayout txRow = (LinearLayout) rootView;

      id = R.id.txStatus;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      // Passes the root both as rootView and as txRow.
      return new ItemTransactionBinding((LinearLayout) rootView, txAmount, txDate, txDesc, txDir,
          txRow, txStatus);
    }
    // id is still R.id.txStatus here when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
