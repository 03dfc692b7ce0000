/*
 * Holds typed references to the views of the activity_refer layout: a FrameLayout root, a nested
 * bottom-navigation binding, header, scroll and member containers, and many TextViews. The inflate
 * overloads build the view tree from the layout and pass its root to bind. bind finds each
 * required child by id, throws a NullPointerException naming the first one that is absent, and
 * otherwise calls the private constructor. Callers show the tree through getRoot and reach each
 * child through its public final field; no view is looked up again after construction, so the
 * fields stay tied to the tree that was bound.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Every field is set once in the constructor and never reassigned, so one instance always refers
 * to one inflated tree; binding a fresh tree means calling inflate or bind again.
 */
public final class ActivityReferBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and returned by getRoot as a FrameLayout so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a raw view but the binding built from the child with id nav, so that layout's own
   * views are reached through this object's fields.
   */
  @NonNull
  public final NavBottomBinding nav;

  @NonNull
  public final TextView refBack;

  @NonNull
  public final TextView refBalance;

  @NonNull
  public final TextView refClaim;

  @NonNull
  public final TextView refCode;

  @NonNull
  public final TextView refCopy;

  @NonNull
  public final LinearLayout refHeader;

  @NonNull
  public final TextView refL1;

  @NonNull
  public final TextView refL1Earned;

  @NonNull
  public final TextView refL2;

  @NonNull
  public final TextView refL2Earned;

  @NonNull
  public final TextView refL3;

  @NonNull
  public final TextView refL3Earned;

  @NonNull
  public final TextView refLink;

  /**
   * The LinearLayout type is enforced when bind looks the view up, so a layout element with this
   * id of another class makes bind fail rather than this field holding it.
   */
  @NonNull
  public final LinearLayout refMembers;

  @NonNull
  public final ScrollView refScroll;

  @NonNull
  public final TextView refShare;

  @NonNull
  public final TextView refShareCode;

  @NonNull
  public final TextView refShareTg;

  @NonNull
  public final TextView refShareWa;

  @NonNull
  public final TextView refTabAll;

  @NonNull
  public final TextView refTabL1;

  @NonNull
  public final TextView refTabL2;

  @NonNull
  public final TextView refTabL3;

  @NonNull
  public final TextView refTeamBonus;

  @NonNull
  public final TextView refTeamSize;

  @NonNull
  public final TextView refUnclaimed;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ActivityReferBinding(@NonNull FrameLayout rootView, @NonNull NavBottomBinding nav,
      @NonNull TextView refBack, @NonNull TextView refBalance, @NonNull TextView refClaim,
      @NonNull TextView refCode, @NonNull TextView refCopy, @NonNull LinearLayout refHeader,
      @NonNull TextView refL1, @NonNull TextView refL1Earned, @NonNull TextView refL2,
      @NonNull TextView refL2Earned, @NonNull TextView refL3, @NonNull TextView refL3Earned,
      @NonNull TextView refLink, @NonNull LinearLayout refMembers, @NonNull ScrollView refScroll,
      @NonNull TextView refShare, @NonNull TextView refShareCode, @NonNull TextView refShareTg,
      @NonNull TextView refShareWa, @NonNull TextView refTabAll, @NonNull TextView refTabL1,
      @NonNull TextView refTabL2, @NonNull TextView refTabL3, @NonNull TextView refTeamBonus,
      @NonNull TextView refTeamSize, @NonNull TextView refUnclaimed) {
    this.rootView = rootView;
    this.nav = nav;
    this.refBack = refBack;
    this.refBalance = refBalance;
    this.refClaim = refClaim;
    this.refCode = refCode;
    this.refCopy = refCopy;
    this.refHeader = refHeader;
    this.refL1 = refL1;
    this.refL1Earned = refL1Earned;
    this.refL2 = refL2;
    this.refL2Earned = refL2Earned;
    this.refL3 = refL3;
    this.refL3Earned = refL3Earned;
    this.refLink = refLink;
    this.refMembers = refMembers;
    this.refScroll = refScroll;
    this.refShare = refShare;
    this.refShareCode = refShareCode;
    this.refShareTg = refShareTg;
    this.refShareWa = refShareWa;
    this.refTabAll = refTabAll;
    this.refTabL1 = refTabL1;
    this.refTabL2 = refTabL2;
    this.refTabL3 = refTabL3;
    this.refTeamBonus = refTeamBonus;
    this.refTeamSize = refTeamSize;
    this.refUnclaimed = refUnclaimed;
  }

  /**
   * Returns the same root object on every call; this is the view to place in a window or parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityReferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so the inflater returns the layout root
    // rather than the parent; parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_refer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a FrameLayout and which contains every listed id below
   * it; it does not inflate anything itself.
   */
  @NonNull
  public static ActivityReferBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block sends every failed lookup to one error path after it; the return inside
    // the block runs only when all lookups succeed.
    missingId: {
      // Lookup order decides which id is reported when several are absent: if both refCode and
      // refLink are missing, the search stops at refCode because it is checked first.
      id = R.id.nav;
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      // The nav child is wrapped in its own binding at once, before the remaining lookups run.
      NavBottomBinding binding_nav = NavBottomBinding.bind(nav);

      id = R.id.refBack;
      TextView refBack = ViewBindings.findChildViewById(rootView, id);
      if (refBack == null) {
        break missingId;
      }

      id = R.id.refBalance;
      TextView refBalance = ViewBindings.findChildViewById(rootView, id);
      if (refBalance == null) {
        break missingId;
      }

      id = R.id.refClaim;
      TextView refClaim = ViewBindings.findChildViewById(rootView, id);
      if (refClaim == null) {
        break missingId;
      }

      id = R.id.refCode;
      TextView refCode = ViewBindings.findChildViewById(rootView, id);
      if (refCode == null) {
        break missingId;
      }

      id = R.id.refCopy;
      TextView refCopy = ViewBindings.findChildViewById(rootView, id);
      if (refCopy == null) {
        break missingId;
      }

      id = R.id.refHeader;
      // The lookup returns whatever type the variable declares, so a view with this id that is not
      // a LinearLayout throws ClassCastException here instead of giving null.
      LinearLayout refHeader = ViewBindings.findChildViewById(rootView, id);
      if (refHeader == null) {
        break missingId;
      }

      id = R.id.refL1;
      TextView refL1 = ViewBindings.findChildViewById(rootView, id);
      if (refL1 == null) {
        break missingId;
      }

      id = R.id.refL1Earned;
      TextView refL1Earned = ViewBindings.findChildViewById(rootView, id);
      if (refL1Earned == null) {
        break missingId;
      }

      id = R.id.refL2;
      TextView refL2 = ViewBindings.findChildViewById(rootView, id);
      if (refL2 == null) {
        break missingId;
      }

      id = R.id.refL2Earned;
      TextView refL2Earned = ViewBindings.findChildViewById(rootView, id);
      if (refL2Earned == null) {
        break missingId;
      }

      id = R.id.refL3;
      TextView refL3 = ViewBindings.findChildViewById(rootView, id);
      if (refL3 == null) {
        break missingId;
      }

      id = R.id.refL3Earned;
      TextView refL3Earned = ViewBindings.findChildViewById(rootView, id);
      if (refL3Earned == null) {
        break missingId;
      }

      id = R.id.refLink;
      TextView refLink = ViewBindings.findChildViewById(rootView, id);
      if (refLink == null) {
        break missingId;
      }

      id = R.id.refMembers;
      LinearLayout refMembers = ViewBindings.findChildViewById(rootView, id);
      if (refMembers == null) {
        break missingId;
      }

      id = R.id.refScroll;
      ScrollView refScroll = ViewBindings.findChildViewById(rootView, id);
      if (refScroll == null) {
        break missingId;
      }

      id = R.id.refShare;
      TextView refShare = ViewBindings.findChildViewById(rootView, id);
      if (refShare == null) {
        break missingId;
      }

      id = R.id.refShareCode;
      TextView refShareCode = ViewBindings.findChildViewById(rootView, id);
      if (refShareCode == null) {
        break missingId;
      }

      id = R.id.refShareTg;
      TextView refShareTg = ViewBindings.findChildViewById(rootView, id);
      if (refShareTg == null) {
        break missingId;
      }

      id = R.id.refShareWa;
      TextView refShareWa = ViewBindings.findChildViewById(rootView, id);
      if (refShareWa == null) {
        break missingId;
      }

      id = R.id.refTabAll;
      TextView refTabAll = ViewBindings.findChildViewById(rootView, id);
      if (refTabAll == null) {
        break missingId;
      }

      id = R.id.refTabL1;
      TextView refTabL1 = ViewBindings.findChildViewById(rootView, id);
      if (refTabL1 == null) {
        break missingId;
      }

      id = R.id.refTabL2;
      TextView refTabL2 = ViewBindings.findChildViewById(rootView, id);
      if (refTabL2 == null) {
        break missingId;
      }

      id = R.id.refTabL3;
      TextView refTabL3 = ViewBindings.findChildViewById(rootView, id);
      if (refTabL3 == null) {
        break missingId;
      }

      id = R.id.refTeamBonus;
      TextView refTeamBonus = ViewBindings.findChildViewById(rootView, id);
      if (refTeamBonus == null) {
        break missingId;
      }

      id = R.id.refTeamSize;
      TextView refTeamSize = ViewBindings.findChildViewById(rootView, id);
      if (refTeamSize == null) {
        break missingId;
      }

      id = R.id.refUnclaimed;
      TextView refUnclaimed = ViewBindings.findChildViewById(rootView, id);
      if (refUnclaimed == null) {
        break missingId;
      }

      // All children were found; the cast to FrameLayout is the only place the root's class is
      // checked, and it throws ClassCastException for any other root type.
      return new ActivityReferBinding((FrameLayout) rootView, binding_nav, refBack, refBalance,
          refClaim, refCode, refCopy, refHeader, refL1, refL1Earned, refL2, refL2Earned, refL3,
          refL3Earned, refLink, refMembers, refScroll, refShare, refShareCode, refShareTg, refShareWa,
          refTabAll, refTabL1, refTabL2, refTabL3, refTeamBonus, refTeamSize, refUnclaimed);
    }
    // Reached only through a break, with id still holding the failed lookup's resource id;
    // getResourceName turns it into a package:type/entry name such as com.privetec.app:id/refCode.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial object means callers never hold a binding with an
    // absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
