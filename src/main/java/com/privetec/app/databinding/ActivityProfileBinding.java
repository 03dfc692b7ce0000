/*
 * Holds typed references to the views of the activity_profile layout, plus a nested binding for its
 * bottom navigation view. bind looks up each id in turn under the root and stops at the first one it
 * cannot find, so each view field of a returned instance is non-null; the root must be a
 * FrameLayout because bind casts it to one.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * Only bind can create an instance, because the constructor is private. Both inflate overloads end
 * in bind, so every instance has passed the full id check. The class holds nothing beyond the
 * references handed to its constructor.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * This is the layout's root as given to bind, after the cast in the final constructor call.
   * getRoot hands back this same object, which is the view a caller sets as content, rather than
   * any of the child references below.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView profAvatar;

  @NonNull
  public final TextView profAvatarCam;

  /**
   * An ImageView, unlike profAvatar and profAvatarCam, which are TextViews. bind assigns whatever
   * the lookup finds to the declared type, so a different view class at this id throws
   * ClassCastException instead of the missing-id NullPointerException.
   */
  @NonNull
  public final ImageView profAvatarPhoto;

  @NonNull
  public final FrameLayout profAvatarRing;

  @NonNull
  public final TextView profBack;

  @NonNull
  public final EditText profBankAccount;

  @NonNull
  public final EditText profBankHolder;

  /**
   * Typed as a TextView, while the similarly named profIfsc is an EditText, so only profIfsc
   * offers EditText methods without a cast. The two are separate ids, each looked up on its own in
   * bind.
   */
  @NonNull
  public final TextView profBankIfsc;

  @NonNull
  public final EditText profBankName;

  @NonNull
  public final TextView profBankSummary;

  @NonNull
  public final TextView profCode;

  @NonNull
  public final EditText profDistrict;

  @NonNull
  public final TextView profEarned;

  @NonNull
  public final Button profEdit;

  @NonNull
  public final LinearLayout profForm;

  @NonNull
  public final LinearLayout profHeader;

  @NonNull
  public final EditText profIfsc;

  @NonNull
  public final TextView profKyc;

  @NonNull
  public final TextView profKycState;

  @NonNull
  public final Button profLogout;

  @NonNull
  public final LinearLayout profMenuCard;

  @NonNull
  public final TextView profMenuCardPill;

  @NonNull
  public final TextView profMenuCardSub;

  @NonNull
  public final Button profMenuCopy;

  @NonNull
  public final TextView profMenuLink;

  @NonNull
  public final Button profMenuPlans;

  @NonNull
  public final Button profMenuRefer;

  @NonNull
  public final LinearLayout profMenuWallet;

  @NonNull
  public final TextView profMenuWalletSub;

  @NonNull
  public final EditText profMobile;

  @NonNull
  public final TextView profName;

  @NonNull
  public final EditText profNameInput;

  @NonNull
  public final Button profSave;

  @NonNull
  public final ScrollView profScroll;

  @NonNull
  public final Button profSupport;

  @NonNull
  public final TextView profTeam;

  @NonNull
  public final TextView profThumbIncome;

  @NonNull
  public final TextView profThumbPayout;

  @NonNull
  public final FrameLayout profToggleIncome;

  @NonNull
  public final FrameLayout profTogglePayout;

  @NonNull
  public final EditText profUpi;

  @NonNull
  public final TextView profUsername;

  /**
   * Declared as a plain View, so bind accepts any view class at this id and callers get only View
   * methods without casting.
   */
  @NonNull
  public final View profVerifiedDot;

  @NonNull
  public final TextView profVersion;

  @NonNull
  public final TextView profVip;

  @NonNull
  public final TextView profWallet;

  /**
   * A nested binding rather than a single view. bind finds the view with id nav and passes it to
   * NavBottomBinding.bind, and that view's own children are reached through this object.
   */
  @NonNull
  public final NavBottomBinding nav;

  /**
   * Private and called only from bind, which passes arguments by position. The order here must
   * match bind's final call exactly, since many neighbouring parameters share a type and a swap
   * would still compile. nav comes last even though bind looks it up first.
   */
  private ActivityProfileBinding(@NonNull FrameLayout rootView, @NonNull TextView profAvatar,
      @NonNull TextView profAvatarCam, @NonNull ImageView profAvatarPhoto,
      @NonNull FrameLayout profAvatarRing, @NonNull TextView profBack,
      @NonNull EditText profBankAccount, @NonNull EditText profBankHolder,
      @NonNull TextView profBankIfsc, @NonNull EditText profBankName,
      @NonNull TextView profBankSummary, @NonNull TextView profCode, @NonNull EditText profDistrict,
      @NonNull TextView profEarned, @NonNull Button profEdit, @NonNull LinearLayout profForm,
      @NonNull LinearLayout profHeader, @NonNull EditText profIfsc, @NonNull TextView profKyc,
      @NonNull TextView profKycState, @NonNull Button profLogout,
      @NonNull LinearLayout profMenuCard, @NonNull TextView profMenuCardPill,
      @NonNull TextView profMenuCardSub, @NonNull Button profMenuCopy,
      @NonNull TextView profMenuLink, @NonNull Button profMenuPlans, @NonNull Button profMenuRefer,
      @NonNull LinearLayout profMenuWallet, @NonNull TextView profMenuWalletSub,
      @NonNull EditText profMobile, @NonNull TextView profName, @NonNull EditText profNameInput,
      @NonNull Button profSave, @NonNull ScrollView profScroll, @NonNull Button profSupport,
      @NonNull TextView profTeam, @NonNull TextView profThumbIncome,
      @NonNull TextView profThumbPayout, @NonNull FrameLayout profToggleIncome,
      @NonNull FrameLayout profTogglePayout, @NonNull EditText profUpi,
      @NonNull TextView profUsername, @NonNull View profVerifiedDot, @NonNull TextView profVersion,
      @NonNull TextView profVip, @NonNull TextView profWallet, @NonNull NavBottomBinding nav) {
    this.rootView = rootView;
    this.profAvatar = profAvatar;
    this.profAvatarCam = profAvatarCam;
    this.profAvatarPhoto = profAvatarPhoto;
    this.profAvatarRing = profAvatarRing;
    this.profBack = profBack;
    this.profBankAccount = profBankAccount;
    this.profBankHolder = profBankHolder;
    this.profBankIfsc = profBankIfsc;
    this.profBankName = profBankName;
    this.profBankSummary = profBankSummary;
    this.profCode = profCode;
    this.profDistrict = profDistrict;
    this.profEarned = profEarned;
    this.profEdit = profEdit;
    this.profForm = profForm;
    this.profHeader = profHeader;
    this.profIfsc = profIfsc;
    this.profKyc = profKyc;
    this.profKycState = profKycState;
    this.profLogout = profLogout;
    this.profMenuCard = profMenuCard;
    this.profMenuCardPill = profMenuCardPill;
    this.profMenuCardSub = profMenuCardSub;
    this.profMenuCopy = profMenuCopy;
    this.profMenuLink = profMenuLink;
    this.profMenuPlans = profMenuPlans;
    this.profMenuRefer = profMenuRefer;
    this.profMenuWallet = profMenuWallet;
    this.profMenuWalletSub = profMenuWalletSub;
    this.profMobile = profMobile;
    this.profName = profName;
    this.profNameInput = profNameInput;
    this.profSave = profSave;
    this.profScroll = profScroll;
    this.profSupport = profSupport;
    this.profTeam = profTeam;
    this.profThumbIncome = profThumbIncome;
    this.profThumbPayout = profThumbPayout;
    this.profToggleIncome = profToggleIncome;
    this.profTogglePayout = profTogglePayout;
    this.profUpi = profUpi;
    this.profUsername = profUsername;
    this.profVerifiedDot = profVerifiedDot;
    this.profVersion = profVersion;
    this.profVip = profVip;
    this.profWallet = profWallet;
    this.nav = nav;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, which holds because bind casts the root
   * before constructing.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the inflated root gets no layout params from any
   * container; use the three-argument form when a parent exists.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, a non-null parent still lets the inflater build layout params for the root without
   * adding it.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned View is the layout's own root,
    // which bind needs. Inflating attached would return parent instead, and bind would then search
    // and cast that view.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, adds the root together with the layout params the
      // inflater derived from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id in the fixed order written below, nav first, and returns a binding only when
   * all of them were found. Each step writes the id before searching, so when a lookup fails and
   * the labelled block is left, id names exactly that view. If several ids are missing, only the
   * first in this order is reported.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its value can still be read after a break reaches the
    // error path below.
    int id;
    // The block ends in a return, so the only way out of it is a break missingId; the code after
    // the block therefore runs only for a missing view.
    missingId: {
      id = R.id.nav;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, and
      // otherwise searches each child's subtree, so the root's own id never matches. A
      // non-ViewGroup root therefore fails at this first step and is reported as a missing nav.
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      // Built immediately, before any other id is checked, so whatever NavBottomBinding.bind does
      // with this view happens even if a later lookup in this method fails.
      NavBottomBinding binding_nav = NavBottomBinding.bind(nav);

      id = R.id.profAvatar;
      // The generic lookup result is cast to the local's declared type at this assignment, and the
      // same holds for every lookup below.
      TextView profAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profAvatar == null) {
        break missingId;
      }

      id = R.id.profAvatarCam;
      TextView profAvatarCam = ViewBindings.findChildViewById(rootView, id);
      if (profAvatarCam == null) {
        break missingId;
      }

      id = R.id.profAvatarPhoto;
      ImageView profAvatarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (profAvatarPhoto == null) {
        break missingId;
      }

      id = R.id.profAvatarRing;
      FrameLayout profAvatarRing = ViewBindings.findChildViewById(rootView, id);
      if (profAvatarRing == null) {
        break missingId;
      }

      id = R.id.profBack;
      TextView profBack = ViewBindings.findChildViewById(rootView, id);
      if (profBack == null) {
        break missingId;
      }

      id = R.id.profBankAccount;
      EditText profBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (profBankAccount == null) {
        break missingId;
      }

      id = R.id.profBankHolder;
      EditText profBankHolder = ViewBindings.findChildViewById(rootView, id);
      if (profBankHolder == null) {
        break missingId;
      }

      id = R.id.profBankIfsc;
      TextView profBankIfsc = ViewBindings.findChildViewById(rootView, id);
      if (profBankIfsc == null) {
        break missingId;
      }

      id = R.id.profBankName;
      EditText profBankName = ViewBindings.findChildViewById(rootView, id);
      if (profBankName == null) {
        break missingId;
      }

      id = R.id.profBankSummary;
      TextView profBankSummary = ViewBindings.findChildViewById(rootView, id);
      if (profBankSummary == null) {
        break missingId;
      }

      id = R.id.profCode;
      TextView profCode = ViewBindings.findChildViewById(rootView, id);
      if (profCode == null) {
        break missingId;
      }

      id = R.id.profDistrict;
      EditText profDistrict = ViewBindings.findChildViewById(rootView, id);
      if (profDistrict == null) {
        break missingId;
      }

      id = R.id.profEarned;
      TextView profEarned = ViewBindings.findChildViewById(rootView, id);
      if (profEarned == null) {
        break missingId;
      }

      id = R.id.profEdit;
      Button profEdit = ViewBindings.findChildViewById(rootView, id);
      if (profEdit == null) {
        break missingId;
      }

      id = R.id.profForm;
      LinearLayout profForm = ViewBindings.findChildViewById(rootView, id);
      if (profForm == null) {
        break missingId;
      }

      id = R.id.profHeader;
      LinearLayout profHeader = ViewBindings.findChildViewById(rootView, id);
      if (profHeader == null) {
        break missingId;
      }

      id = R.id.profIfsc;
      EditText profIfsc = ViewBindings.findChildViewById(rootView, id);
      if (profIfsc == null) {
        break missingId;
      }

      id = R.id.profKyc;
      TextView profKyc = ViewBindings.findChildViewById(rootView, id);
      if (profKyc == null) {
        break missingId;
      }

      id = R.id.profKycState;
      TextView profKycState = ViewBindings.findChildViewById(rootView, id);
      if (profKycState == null) {
        break missingId;
      }

      id = R.id.profLogout;
      Button profLogout = ViewBindings.findChildViewById(rootView, id);
      if (profLogout == null) {
        break missingId;
      }

      id = R.id.profMenuCard;
      LinearLayout profMenuCard = ViewBindings.findChildViewById(rootView, id);
      if (profMenuCard == null) {
        break missingId;
      }

      id = R.id.profMenuCardPill;
      TextView profMenuCardPill = ViewBindings.findChildViewById(rootView, id);
      if (profMenuCardPill == null) {
        break missingId;
      }

      id = R.id.profMenuCardSub;
      TextView profMenuCardSub = ViewBindings.findChildViewById(rootView, id);
      if (profMenuCardSub == null) {
        break missingId;
      }

      id = R.id.profMenuCopy;
      Button profMenuCopy = ViewBindings.findChildViewById(rootView, id);
      if (profMenuCopy == null) {
        break missingId;
      }

      id = R.id.profMenuLink;
      TextView profMenuLink = ViewBindings.findChildViewById(rootView, id);
      if (profMenuLink == null) {
        break missingId;
      }

      id = R.id.profMenuPlans;
      Button profMenuPlans = ViewBindings.findChildViewById(rootView, id);
      if (profMenuPlans == null) {
        break missingId;
      }

      id = R.id.profMenuRefer;
      Button profMenuRefer = ViewBindings.findChildViewById(rootView, id);
      if (profMenuRefer == null) {
        break missingId;
      }

      id = R.id.profMenuWallet;
      LinearLayout profMenuWallet = ViewBindings.findChildViewById(rootView, id);
      if (profMenuWallet == null) {
        break missingId;
      }

      id = R.id.profMenuWalletSub;
      TextView profMenuWalletSub = ViewBindings.findChildViewById(rootView, id);
      if (profMenuWalletSub == null) {
        break missingId;
      }

      id = R.id.profMobile;
      EditText profMobile = ViewBindings.findChildViewById(rootView, id);
      if (profMobile == null) {
        break missingId;
      }

      id = R.id.profName;
      TextView profName = ViewBindings.findChildViewById(rootView, id);
      if (profName == null) {
        break missingId;
      }

      id = R.id.profNameInput;
      EditText profNameInput = ViewBindings.findChildViewById(rootView, id);
      if (profNameInput == null) {
        break missingId;
      }

      id = R.id.profSave;
      Button profSave = ViewBindings.findChildViewById(rootView, id);
      if (profSave == null) {
        break missingId;
      }

      id = R.id.profScroll;
      ScrollView profScroll = ViewBindings.findChildViewById(rootView, id);
      if (profScroll == null) {
        break missingId;
      }

      id = R.id.profSupport;
      Button profSupport = ViewBindings.findChildViewById(rootView, id);
      if (profSupport == null) {
        break missingId;
      }

      id = R.id.profTeam;
      TextView profTeam = ViewBindings.findChildViewById(rootView, id);
      if (profTeam == null) {
        break missingId;
      }

      id = R.id.profThumbIncome;
      TextView profThumbIncome = ViewBindings.findChildViewById(rootView, id);
      if (profThumbIncome == null) {
        break missingId;
      }

      id = R.id.profThumbPayout;
      TextView profThumbPayout = ViewBindings.findChildViewById(rootView, id);
      if (profThumbPayout == null) {
        break missingId;
      }

      id = R.id.profToggleIncome;
      FrameLayout profToggleIncome = ViewBindings.findChildViewById(rootView, id);
      if (profToggleIncome == null) {
        break missingId;
      }

      id = R.id.profTogglePayout;
      FrameLayout profTogglePayout = ViewBindings.findChildViewById(rootView, id);
      if (profTogglePayout == null) {
        break missingId;
      }

      id = R.id.profUpi;
      EditText profUpi = ViewBindings.findChildViewById(rootView, id);
      if (profUpi == null) {
        break missingId;
      }

      id = R.id.profUsername;
      TextView profUsername = ViewBindings.findChildViewById(rootView, id);
      if (profUsername == null) {
        break missingId;
      }

      id = R.id.profVerifiedDot;
      // Assigned to View, so no class check applies to this id; only the view's presence is
      // required.
      View profVerifiedDot = ViewBindings.findChildViewById(rootView, id);
      if (profVerifiedDot == null) {
        break missingId;
      }

      id = R.id.profVersion;
      TextView profVersion = ViewBindings.findChildViewById(rootView, id);
      if (profVersion == null) {
        break missingId;
      }

      id = R.id.profVip;
      TextView profVip = ViewBindings.findChildViewById(rootView, id);
      if (profVip == null) {
        break missingId;
      }

      id = R.id.profWallet;
      TextView profWallet = ViewBindings.findChildViewById(rootView, id);
      if (profWallet == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after every lookup has succeeded, so a root of
      // another class with all ids present throws ClassCastException rather than the missing-id
      // error. binding_nav is passed last to match the constructor.
      return new ActivityProfileBinding((FrameLayout) rootView, profAvatar, profAvatarCam,
          profAvatarPhoto, profAvatarRing, profBack, profBankAccount, profBankHolder, profBankIfsc,
          profBankName, profBankSummary, profCode, profDistrict, profEarned, profEdit, profForm,
          profHeader, profIfsc, profKyc, profKycState, profLogout, profMenuCard, profMenuCardPill,
          profMenuCardSub, profMenuCopy, profMenuLink, profMenuPlans, profMenuRefer, profMenuWallet,
          profMenuWalletSub, profMobile, profName, profNameInput, profSave, profScroll, profSupport,
          profTeam, profThumbIncome, profThumbPayout, profToggleIncome, profTogglePayout, profUpi,
          profUsername, profVerifiedDot, profVersion, profVip, profWallet, binding_nav);
    }
    // Reached only through a break. getResourceName turns the recorded id into the full resource
    // name, of the form package:type/entry. For example, a layout lacking profKyc, with every
    // earlier id present, ends here with id equal to R.id.profKyc and a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and inflate never receive a binding
    // with a missing reference, and the NonNull on bind's return holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
