/*
 * Binds the activity_support layout, whose root is a ScrollView, to fields for a submit Button,
 * two EditTexts and five TextViews. inflate builds the tree and passes its root to bind. bind
 * checks the children in a fixed order, throws a NullPointerException naming the first one absent,
 * and otherwise builds the binding through the private constructor. supRoot is the same ScrollView
 * that getRoot returns.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView supBack;

  @NonNull
  public final TextView supDesc;

  @NonNull
  public final EditText supMessage;

  @NonNull
  public final EditText supMobile;

  @NonNull
  public final TextView supMsgLabel;

  @NonNull
  public final ScrollView supRoot;

  @NonNull
  public final TextView supStatus;

  @NonNull
  public final Button supSubmit;

  @NonNull
  public final TextView supTitle;

  private ActivitySupportBinding(@NonNull ScrollView rootView, @NonNull TextView supBack,
      @NonNull TextView supDesc, @NonNull EditText supMessage, @NonNull EditText supMobile,
      @NonNull TextView supMsgLabel, @NonNull ScrollView supRoot, @NonNull TextView supStatus,
      @NonNull Button supSubmit, @NonNull TextView supTitle) {
    this.rootView = rootView;
    this.supBack = supBack;
    this.supDesc = supDesc;
    this.supMessage = supMessage;
    this.supMobile = supMobile;
    this.supMsgLabel = supMsgLabel;
    this.supRoot = supRoot;
    this.supStatus = supStatus;
    this.supSubmit = supSubmit;
    this.supTitle = supTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value; attaching happens through addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.supBack;
      TextView supBack = ViewBindings.findChildViewById(rootView, id);
      if (supBack == null) {
        break missingId;
      }

      id = R.id.supDesc;
      TextView supDesc = ViewBindings.findChildViewById(rootView, id);
      if (supDesc == null) {
        break missingId;
      }

      // The ids in this layout mix camel case and snake case; each field uses the camel-cased id,
      // so supMessage reads R.id.sup_message.
      id = R.id.sup_message;
      EditText supMessage = ViewBindings.findChildViewById(rootView, id);
      if (supMessage == null) {
        break missingId;
      }

      id = R.id.sup_mobile;
      EditText supMobile = ViewBindings.findChildViewById(rootView, id);
      if (supMobile == null) {
        break missingId;
      }

      id = R.id.sup_msg_label;
      TextView supMsgLabel = ViewBindings.findChildViewById(rootView, id);
      if (supMsgLabel == null) {
        break missingId;
      }

      // This cast sits between lookups but cannot leave the block, so it does not change which id
      // gets reported; a root of another class throws ClassCastException here, before sup_status
      // is checked.
      ScrollView supRoot = (ScrollView) rootView;

      id = R.id.sup_status;
      TextView supStatus = ViewBindings.findChildViewById(rootView, id);
      if (supStatus == null) {
        break missingId;
      }

      id = R.id.sup_submit;
      Button supSubmit = ViewBindings.findChildViewById(rootView, id);
      if (supSubmit == null) {
        break missingId;
      }

      id = R.id.supTitle;
      TextView supTitle = ViewBindings.findChildViewById(rootView, id);
      if (supTitle == null) {
        break missingId;
      }

      return new ActivitySupportBinding((ScrollView) rootView, supBack, supDesc, supMessage,
          supMobile, supMsgLabel, supRoot, supStatus, supSubmit, supTitle);
    }
    // If sup_submit and supTitle are both absent, the search stops at sup_submit, so the message
    // ends with com.privetec.app:id/sup_submit and supTitle is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
