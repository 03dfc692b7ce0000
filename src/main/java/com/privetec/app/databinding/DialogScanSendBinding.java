/*
 * Binds the dialog_scan_send layout: a LinearLayout root with one EditText, one Button and ten
 * TextViews, four of them separate chip fields. inflate inflates the layout and passes its root to
 * bind, which looks up all twelve children by id and throws NullPointerException naming the first
 * that is absent. An instance only exists after every lookup succeeded, so all public fields are
 * non-null.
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

public final class DialogScanSendBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the view it receives to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an EditText in the layout; the assignment in bind throws ClassCastException for any
   * other widget type.
   */
  @NonNull
  public final EditText sendAmount;

  @NonNull
  public final TextView sendAvailable;

  @NonNull
  public final TextView sendAvatar;

  /**
   * The four chips are separate fields with separate ids rather than a list, so adding or removing
   * one means changing the field, the constructor and bind together.
   */
  @NonNull
  public final TextView sendChip1;

  @NonNull
  public final TextView sendChip2;

  @NonNull
  public final TextView sendChip3;

  @NonNull
  public final TextView sendChip4;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final TextView sendName;

  @NonNull
  public final TextView sendReward;

  @NonNull
  public final Button sendSubmit;

  @NonNull
  public final TextView sendX;

  /**
   * Arguments are positional and eleven of the twelve views share TextView-compatible types, so a
   * reordering here must be mirrored exactly in bind's call.
   */
  private DialogScanSendBinding(@NonNull LinearLayout rootView, @NonNull EditText sendAmount,
      @NonNull TextView sendAvailable, @NonNull TextView sendAvatar, @NonNull TextView sendChip1,
      @NonNull TextView sendChip2, @NonNull TextView sendChip3, @NonNull TextView sendChip4,
      @NonNull TextView sendCode, @NonNull TextView sendName, @NonNull TextView sendReward,
      @NonNull Button sendSubmit, @NonNull TextView sendX) {
    this.rootView = rootView;
    this.sendAmount = sendAmount;
    this.sendAvailable = sendAvailable;
    this.sendAvatar = sendAvatar;
    this.sendChip1 = sendChip1;
    this.sendChip2 = sendChip2;
    this.sendChip3 = sendChip3;
    this.sendChip4 = sendChip4;
    this.sendCode = sendCode;
    this.sendName = sendName;
    this.sendReward = sendReward;
    this.sendSubmit = sendSubmit;
    this.sendX = sendX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, then added to parent when
    // asked; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scan_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanSendBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id naming that view, so the return below is skipped.
    missingId: {
      id = R.id.sendAmount;
      EditText sendAmount = ViewBindings.findChildViewById(rootView, id);
      if (sendAmount == null) {
        break missingId;
      }

      id = R.id.sendAvailable;
      TextView sendAvailable = ViewBindings.findChildViewById(rootView, id);
      if (sendAvailable == null) {
        break missingId;
      }

      id = R.id.sendAvatar;
      TextView sendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sendAvatar == null) {
        break missingId;
      }

      // Chips are looked up in numeric order; with both sendChip2 and sendChip4 missing, the
      // exception names sendChip2.
      id = R.id.sendChip1;
      TextView sendChip1 = ViewBindings.findChildViewById(rootView, id);
      if (sendChip1 == null) {
        break missingId;
      }

      id = R.id.sendChip2;
      TextView sendChip2 = ViewBindings.findChildViewById(rootView, id);
      if (sendChip2 == null) {
        break missingId;
      }

      id = R.id.sendChip3;
      TextView sendChip3 = ViewBindings.findChildViewById(rootView, id);
      if (sendChip3 == null) {
        break missingId;
      }

      id = R.id.sendChip4;
      TextView sendChip4 = ViewBindings.findChildViewById(rootView, id);
      if (sendChip4 == null) {
        break missingId;
      }

      id = R.id.sendCode;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      id = R.id.sendName;
      TextView sendName = ViewBindings.findChildViewById(rootView, id);
      if (sendName == null) {
        break missingId;
      }

      id = R.id.sendReward;
      TextView sendReward = ViewBindings.findChildViewById(rootView, id);
      if (sendReward == null) {
        break missingId;
      }

      id = R.id.sendSubmit;
      Button sendSubmit = ViewBindings.findChildViewById(rootView, id);
      if (sendSubmit == null) {
        break missingId;
      }

      // Last required lookup; passing it means all twelve children were found.
      id = R.id.sendX;
      TextView sendX = ViewBindings.findChildViewById(rootView, id);
      if (sendX == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups, so a wrong root type fails here
      // rather than earlier.
      return new DialogScanSendBinding((LinearLayout) rootView, sendAmount, sendAvailable,
          sendAvatar, sendChip1, sendChip2, sendChip3, sendChip4, sendCode, sendName, sendReward,
          sendSubmit, sendX);
    }
    // Converts the failing id to its resource name for the exception message, so a layout lacking
    // any listed view fails at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
