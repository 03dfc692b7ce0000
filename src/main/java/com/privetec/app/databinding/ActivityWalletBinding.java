/*
 * Holds typed references to the wallet screen's views, all found once beneath a FrameLayout root
 * so callers need no repeated id lookups or casts. Both inflate overloads read
 * R.layout.activity_wallet and hand the new tree to bind. bind searches for each required view by
 * id, wraps the nav view in a NavBottomBinding, and passes everything to the private constructor.
 * Since bind is the only way to create an instance, each public field is set once and is non-null
 * afterward. If any id is absent, bind throws instead of returning a partial binding.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * View binding for the activity_wallet layout: typed references to every view with an id.
 */
public final class ActivityWalletBinding implements ViewBinding {
  /**
   * The view that bind received, cast to FrameLayout; every other field lives somewhere beneath
   * it, and getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a raw view but a NavBottomBinding built from the view with id nav, so that layout's own
   * children are reached through this object rather than through fields here.
   */
  @NonNull
  public final NavBottomBinding nav;

  @NonNull
  public final LinearLayout tileBank;

  @NonNull
  public final LinearLayout tileGpay;

  @NonNull
  public final LinearLayout tilePhonepe;

  @NonNull
  public final LinearLayout tileUpi;

  @NonNull
  public final Button walletAdd;

  @NonNull
  public final TextView walletBack;

  @NonNull
  public final TextView walletBalance;

  @NonNull
  public final TextView walletBankEdit;

  @NonNull
  public final TextView walletBankName;

  @NonNull
  public final TextView walletBankPill;

  @NonNull
  public final TextView walletBankUpi;

  @NonNull
  public final TextView walletChipAll;

  @NonNull
  public final TextView walletChipCredit;

  @NonNull
  public final TextView walletChipDebit;

  @NonNull
  public final TextView walletClaimBonus;

  @NonNull
  public final LinearLayout walletHeader;

  @NonNull
  public final TextView walletLoanAmount;

  @NonNull
  public final TextView walletLoanLabel;

  @NonNull
  public final LinearLayout walletLoanRow;

  @NonNull
  public final TextView walletLoanState;

  @NonNull
  public final Button walletPay;

  @NonNull
  public final TextView walletRefer;

  @NonNull
  public final FrameLayout walletScan;

  @NonNull
  public final ScrollView walletScroll;

  @NonNull
  public final TextView walletToday;

  @NonNull
  public final LinearLayout walletTx;

  @NonNull
  public final Button walletWithdrawBtn;

  @NonNull
  public final TextView walletWithdrawn;

  /**
   * Private, so bind is the only way in; the arguments are stored without further checks because
   * bind has already rejected every null lookup.
   */
  private ActivityWalletBinding(@NonNull FrameLayout rootView, @NonNull NavBottomBinding nav,
      @NonNull LinearLayout tileBank, @NonNull LinearLayout tileGpay,
      @NonNull LinearLayout tilePhonepe, @NonNull LinearLayout tileUpi, @NonNull Button walletAdd,
      @NonNull TextView walletBack, @NonNull TextView walletBalance,
      @NonNull TextView walletBankEdit, @NonNull TextView walletBankName,
      @NonNull TextView walletBankPill, @NonNull TextView walletBankUpi,
      @NonNull TextView walletChipAll, @NonNull TextView walletChipCredit,
      @NonNull TextView walletChipDebit, @NonNull TextView walletClaimBonus,
      @NonNull LinearLayout walletHeader, @NonNull TextView walletLoanAmount,
      @NonNull TextView walletLoanLabel, @NonNull LinearLayout walletLoanRow,
      @NonNull TextView walletLoanState, @NonNull Button walletPay, @NonNull TextView walletRefer,
      @NonNull FrameLayout walletScan, @NonNull ScrollView walletScroll,
      @NonNull TextView walletToday, @NonNull LinearLayout walletTx,
      @NonNull Button walletWithdrawBtn, @NonNull TextView walletWithdrawn) {
    this.rootView = rootView;
    this.nav = nav;
    this.tileBank = tileBank;
    this.tileGpay = tileGpay;
    this.tilePhonepe = tilePhonepe;
    this.tileUpi = tileUpi;
    this.walletAdd = walletAdd;
    this.walletBack = walletBack;
    this.walletBalance = walletBalance;
    this.walletBankEdit = walletBankEdit;
    this.walletBankName = walletBankName;
    this.walletBankPill = walletBankPill;
    this.walletBankUpi = walletBankUpi;
    this.walletChipAll = walletChipAll;
    this.walletChipCredit = walletChipCredit;
    this.walletChipDebit = walletChipDebit;
    this.walletClaimBonus = walletClaimBonus;
    this.walletHeader = walletHeader;
    this.walletLoanAmount = walletLoanAmount;
    this.walletLoanLabel = walletLoanLabel;
    this.walletLoanRow = walletLoanRow;
    this.walletLoanState = walletLoanState;
    this.walletPay = walletPay;
    this.walletRefer = walletRefer;
    this.walletScan = walletScan;
    this.walletScroll = walletScroll;
    this.walletToday = walletToday;
    this.walletTx = walletTx;
    this.walletWithdrawBtn = walletWithdrawBtn;
    this.walletWithdrawn = walletWithdrawn;
  }

  /**
   * Returns the FrameLayout type rather than plain View, so callers can use root-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not applied and the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the root
   * explicitly when asked; this way the binding is always built from the inflated root, never from
   * the parent.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it;
    // the one-argument overload never reaches this branch since it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, provided its root is a FrameLayout and every required
   * id exists beneath it.
   */
  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this block and skips the return, while id still holds the
    // id just tried. For example, if tileGpay is absent, id equals R.id.tileGpay at the break, the
    // views after it are never searched, and the message names tileGpay.
    missingId: {
      id = R.id.nav;
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      // The nav view is wrapped at once, before any later lookup runs, so anything
      // NavBottomBinding.bind throws escapes here rather than through the missing-id path.
      NavBottomBinding binding_nav = NavBottomBinding.bind(nav);

      id = R.id.tileBank;
      // findChildViewById is generic, so the declared LinearLayout type is checked at this
      // assignment; a view of another class with this id throws ClassCastException instead of
      // taking the missing-id path.
      LinearLayout tileBank = ViewBindings.findChildViewById(rootView, id);
      if (tileBank == null) {
        break missingId;
      }

      id = R.id.tileGpay;
      LinearLayout tileGpay = ViewBindings.findChildViewById(rootView, id);
      if (tileGpay == null) {
        break missingId;
      }

      id = R.id.tilePhonepe;
      LinearLayout tilePhonepe = ViewBindings.findChildViewById(rootView, id);
      if (tilePhonepe == null) {
        break missingId;
      }

      id = R.id.tileUpi;
      LinearLayout tileUpi = ViewBindings.findChildViewById(rootView, id);
      if (tileUpi == null) {
        break missingId;
      }

      id = R.id.walletAdd;
      Button walletAdd = ViewBindings.findChildViewById(rootView, id);
      if (walletAdd == null) {
        break missingId;
      }

      id = R.id.walletBack;
      TextView walletBack = ViewBindings.findChildViewById(rootView, id);
      if (walletBack == null) {
        break missingId;
      }

      id = R.id.walletBalance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.walletBankEdit;
      TextView walletBankEdit = ViewBindings.findChildViewById(rootView, id);
      if (walletBankEdit == null) {
        break missingId;
      }

      id = R.id.walletBankName;
      TextView walletBankName = ViewBindings.findChildViewById(rootView, id);
      if (walletBankName == null) {
        break missingId;
      }

      id = R.id.walletBankPill;
      TextView walletBankPill = ViewBindings.findChildViewById(rootView, id);
      if (walletBankPill == null) {
        break missingId;
      }

      id = R.id.walletBankUpi;
      TextView walletBankUpi = ViewBindings.findChildViewById(rootView, id);
      if (walletBankUpi == null) {
        break missingId;
      }

      id = R.id.walletChipAll;
      TextView walletChipAll = ViewBindings.findChildViewById(rootView, id);
      if (walletChipAll == null) {
        break missingId;
      }

      id = R.id.walletChipCredit;
      TextView walletChipCredit = ViewBindings.findChildViewById(rootView, id);
      if (walletChipCredit == null) {
        break missingId;
      }

      id = R.id.walletChipDebit;
      TextView walletChipDebit = ViewBindings.findChildViewById(rootView, id);
      if (walletChipDebit == null) {
        break missingId;
      }

      id = R.id.walletClaimBonus;
      TextView walletClaimBonus = ViewBindings.findChildViewById(rootView, id);
      if (walletClaimBonus == null) {
        break missingId;
      }

      id = R.id.walletHeader;
      LinearLayout walletHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletHeader == null) {
        break missingId;
      }

      id = R.id.walletLoanAmount;
      TextView walletLoanAmount = ViewBindings.findChildViewById(rootView, id);
      if (walletLoanAmount == null) {
        break missingId;
      }

      id = R.id.walletLoanLabel;
      TextView walletLoanLabel = ViewBindings.findChildViewById(rootView, id);
      if (walletLoanLabel == null) {
        break missingId;
      }

      id = R.id.walletLoanRow;
      LinearLayout walletLoanRow = ViewBindings.findChildViewById(rootView, id);
      if (walletLoanRow == null) {
        break missingId;
      }

      id = R.id.walletLoanState;
      TextView walletLoanState = ViewBindings.findChildViewById(rootView, id);
      if (walletLoanState == null) {
        break missingId;
      }

      id = R.id.walletPay;
      Button walletPay = ViewBindings.findChildViewById(rootView, id);
      if (walletPay == null) {
        break missingId;
      }

      id = R.id.walletRefer;
      TextView walletRefer = ViewBindings.findChildViewById(rootView, id);
      if (walletRefer == null) {
        break missingId;
      }

      id = R.id.walletScan;
      FrameLayout walletScan = ViewBindings.findChildViewById(rootView, id);
      if (walletScan == null) {
        break missingId;
      }

      id = R.id.walletScroll;
      ScrollView walletScroll = ViewBindings.findChildViewById(rootView, id);
      if (walletScroll == null) {
        break missingId;
      }

      id = R.id.walletToday;
      TextView walletToday = ViewBindings.findChildViewById(rootView, id);
      if (walletToday == null) {
        break missingId;
      }

      id = R.id.walletTx;
      LinearLayout walletTx = ViewBindings.findChildViewById(rootView, id);
      if (walletTx == null) {
        break missingId;
      }

      id = R.id.walletWithdrawBtn;
      Button walletWithdrawBtn = ViewBindings.findChildViewById(rootView, id);
      if (walletWithdrawBtn == null) {
        break missingId;
      }

      id = R.id.walletWithdrawn;
      TextView walletWithdrawn = ViewBindings.findChildViewById(rootView, id);
      if (walletWithdrawn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root element to
      // be a FrameLayout. Many arguments share the TextView type, so the order must match the
      // constructor's parameter list exactly, because a swap would still compile.
      return new ActivityWalletBinding((FrameLayout) rootView, binding_nav, tileBank, tileGpay,
          tilePhonepe, tileUpi, walletAdd, walletBack, walletBalance, walletBankEdit, walletBankName,
          walletBankPill, walletBankUpi, walletChipAll, walletChipCredit, walletChipDebit,
          walletClaimBonus, walletHeader, walletLoanAmount, walletLoanLabel, walletLoanRow,
          walletLoanState, walletPay, walletRefer, walletScan, walletScroll, walletToday, walletTx,
          walletWithdrawBtn, walletWithdrawn);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message ends
    // in something like id/walletPay rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch therefore surfaces here, with the view's name, instead of later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
