/*
 * Gives typed access to the deposit dialog's views beneath a LinearLayout root. inflate reads
 * R.layout.dialog_deposit and passes the tree to bind. bind finds each required view by id, in
 * field order, and hands them to the private constructor. A missing id ends in an exception naming
 * it. The layout mixes underscore ids such as deposit_amount with camelCase ids such as
 * depositQuick1, while every field name here is camelCase. As a result, a field's name does not
 * always match its id in the layout.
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
 * View binding for the dialog_deposit layout: typed references to every view with an id.
 */
public final class DialogDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id deposit_amount; ids with underscores become camelCase field names, so the layout
   * file uses the underscore form.
   */
  @NonNull
  public final EditText depositAmount;

  @NonNull
  public final ImageView depositQr;

  @NonNull
  public final TextView depositQrHint;

  /**
   * These four ids are already camelCase in the layout, unlike deposit_amount or deposit_utr, so
   * the field name and the id are identical here.
   */
  @NonNull
  public final TextView depositQuick1;

  @NonNull
  public final TextView depositQuick2;

  @NonNull
  public final TextView depositQuick3;

  @NonNull
  public final TextView depositQuick4;

  @NonNull
  public final Button depositSubmit;

  @NonNull
  public final TextView depositUpi;

  /**
   * Bound from id deposit_utr; it is the second EditText, so it and depositAmount can be swapped
   * in a call without a type error.
   */
  @NonNull
  public final EditText depositUtr;

  @NonNull
  public final TextView depositX;

  /**
   * Private, so bind is the only caller; the arguments arrive already checked as non-null, and
   * their order must match the call in bind exactly.
   */
  private DialogDepositBinding(@NonNull LinearLayout rootView, @NonNull EditText depositAmount,
      @NonNull ImageView depositQr, @NonNull TextView depositQrHint,
      @NonNull TextView depositQuick1, @NonNull TextView depositQuick2,
      @NonNull TextView depositQuick3, @NonNull TextView depositQuick4, @NonNull Button depositSubmit,
      @NonNull TextView depositUpi, @NonNull EditText depositUtr, @NonNull TextView depositX) {
    this.rootView = rootView;
    this.depositAmount = depositAmount;
    this.depositQr = depositQr;
    this.depositQrHint = depositQrHint;
    this.depositQuick1 = depositQuick1;
    this.depositQuick2 = depositQuick2;
    this.depositQuick3 = depositQuick3;
    this.depositQuick4 = depositQuick4;
    this.depositSubmit = depositSubmit;
    this.depositUpi = depositUpi;
    this.depositUtr = depositUtr;
    this.depositX = depositX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent is used only for layout params, then adds the
   * root itself when attachToParent is true; parent must be non-null in that case.
   */
  @NonNull
  public static DialogDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDepositBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks here with id left at the id just tried. For example, if
    // deposit_qr_hint is missing, the amount and QR views are found, the break happens with id
    // equal to R.id.deposit_qr_hint, and the quick, submit, UPI, UTR and close lookups never run.
    missingId: {
      id = R.id.deposit_amount;
      EditText depositAmount = ViewBindings.findChildViewById(rootView, id);
      if (depositAmount == null) {
        break missingId;
      }

      id = R.id.deposit_qr;
      ImageView depositQr = ViewBindings.findChildViewById(rootView, id);
      if (depositQr == null) {
        break missingId;
      }

      id = R.id.deposit_qr_hint;
      TextView depositQrHint = ViewBindings.findChildViewById(rootView, id);
      if (depositQrHint == null) {
        break missingId;
      }

      id = R.id.depositQuick1;
      TextView depositQuick1 = ViewBindings.findChildViewById(rootView, id);
      if (depositQuick1 == null) {
        break missingId;
      }

      id = R.id.depositQuick2;
      TextView depositQuick2 = ViewBindings.findChildViewById(rootView, id);
      if (depositQuick2 == null) {
        break missingId;
      }

      id = R.id.depositQuick3;
      TextView depositQuick3 = ViewBindings.findChildViewById(rootView, id);
      if (depositQuick3 == null) {
        break missingId;
      }

      id = R.id.depositQuick4;
      TextView depositQuick4 = ViewBindings.findChildViewById(rootView, id);
      if (depositQuick4 == null) {
        break missingId;
      }

      id = R.id.deposit_submit;
      Button depositSubmit = ViewBindings.findChildViewById(rootView, id);
      if (depositSubmit == null) {
        break missingId;
      }

      id = R.id.deposit_upi;
      TextView depositUpi = ViewBindings.findChildViewById(rootView, id);
      if (depositUpi == null) {
        break missingId;
      }

      id = R.id.deposit_utr;
      EditText depositUtr = ViewBindings.findChildViewById(rootView, id);
      if (depositUtr == null) {
        break missingId;
      }

      id = R.id.depositX;
      TextView depositX = ViewBindings.findChildViewById(rootView, id);
      if (depositX == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast requires dialog_deposit's root element
      // to be a LinearLayout.
      return new DialogDepositBinding((LinearLayout) rootView, depositAmount, depositQr,
          depositQrHint, depositQuick1, depositQuick2, depositQuick3, depositQuick4, depositSubmit,
          depositUpi, depositUtr, depositX);
    }
    // The name comes from the resource table, so the message shows the layout's form, such as
    // deposit_utr with underscores, rather than the field name depositUtr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
