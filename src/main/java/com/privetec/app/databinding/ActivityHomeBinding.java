/*
 * Holds typed references to the views of the activity_home layout, plus a nested binding for its
 * bottom navigation view. Callers either inflate the layout through one of the two inflate methods
 * or pass an existing view tree to bind; both routes end in bind. bind looks up each id in turn
 * under the root and stops at the first one it cannot find. Only when every lookup succeeds does
 * the private constructor run, so each view field of a returned instance is non-null, and the root
 * must be a FrameLayout because bind casts it to one.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * Every field is final and set once, so an instance is a fixed snapshot of one inflated view tree;
 * binding a new tree needs a new instance from bind or inflate.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The top-level view of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field's declared type has to match the class of the view with the same id in the
   * layout, since bind assigns every lookup result straight into a variable of this type.
   */
  @NonNull
  public final Button actAdd;

  @NonNull
  public final Button actWithdraw;

  @NonNull
  public final TextView homeAnnouncement;

  @NonNull
  public final TextView homeBalance;

  @NonNull
  public final TextView homeBellBadge;

  @NonNull
  public final Button homeClaimIncome;

  @NonNull
  public final TextView homeCopyCode;

  @NonNull
  public final ProgressBar homeCycle;

  @NonNull
  public final TextView homeCycleTime;

  @NonNull
  public final LinearLayout homeHeader;

  @NonNull
  public final Button homeLoanAction;

  @NonNull
  public final TextView homeLoanAmount;

  @NonNull
  public final LinearLayout homeLoanCard;

  @NonNull
  public final TextView homeLoanLabel;

  @NonNull
  public final TextView homeLoanState;

  @NonNull
  public final TextView homeLoanTag;

  @NonNull
  public final LinearLayout homePlanCard;

  @NonNull
  public final TextView homePlanLabel;

  @NonNull
  public final TextView homePlanRoi;

  @NonNull
  public final LinearLayout homePlans;

  @NonNull
  public final TextView homePlansAll;

  @NonNull
  public final TextView homePlansCount;

  @NonNull
  public final TextView homePlansFrom;

  @NonNull
  public final LinearLayout homeReferCard;

  @NonNull
  public final TextView homeReferCode;

  @NonNull
  public final FrameLayout homeScan;

  @NonNull
  public final ScrollView homeScroll;

  @NonNull
  public final TextView homeTeam;

  @NonNull
  public final TextView homeTicker;

  @NonNull
  public final TextView homeToday;

  @NonNull
  public final TextView homeTotal;

  @NonNull
  public final TextView homeVip;

  /**
   * Reaches the views inside the navigation view; this class holds no fields for them itself.
   */
  @NonNull
  public final NavBottomBinding nav;

  /**
   * Private so that instances come only from bind, which passes each argument after its null
   * check; the values are stored as given, with no further checks.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull Button actAdd,
      @NonNull Button actWithdraw, @NonNull TextView homeAnnouncement,
      @NonNull TextView homeBalance, @NonNull TextView homeBellBadge,
      @NonNull Button homeClaimIncome, @NonNull TextView homeCopyCode,
      @NonNull ProgressBar homeCycle, @NonNull TextView homeCycleTime,
      @NonNull LinearLayout homeHeader, @NonNull Button homeLoanAction,
      @NonNull TextView homeLoanAmount, @NonNull LinearLayout homeLoanCard,
      @NonNull TextView homeLoanLabel, @NonNull TextView homeLoanState,
      @NonNull TextView homeLoanTag, @NonNull LinearLayout homePlanCard,
      @NonNull TextView homePlanLabel, @NonNull TextView homePlanRoi,
      @NonNull LinearLayout homePlans, @NonNull TextView homePlansAll,
      @NonNull TextView homePlansCount, @NonNull TextView homePlansFrom,
      @NonNull LinearLayout homeReferCard, @NonNull TextView homeReferCode,
      @NonNull FrameLayout homeScan, @NonNull ScrollView homeScroll, @NonNull TextView homeTeam,
      @NonNull TextView homeTicker, @NonNull TextView homeToday, @NonNull TextView homeTotal,
      @NonNull TextView homeVip, @NonNull NavBottomBinding nav) {
    this.rootView = rootView;
    this.actAdd = actAdd;
    this.actWithdraw = actWithdraw;
    this.homeAnnouncement = homeAnnouncement;
    this.homeBalance = homeBalance;
    this.homeBellBadge = homeBellBadge;
    this.homeClaimIncome = homeClaimIncome;
    this.homeCopyCode = homeCopyCode;
    this.homeCycle = homeCycle;
    this.homeCycleTime = homeCycleTime;
    this.homeHeader = homeHeader;
    this.homeLoanAction = homeLoanAction;
    this.homeLoanAmount = homeLoanAmount;
    this.homeLoanCard = homeLoanCard;
    this.homeLoanLabel = homeLoanLabel;
    this.homeLoanState = homeLoanState;
    this.homeLoanTag = homeLoanTag;
    this.homePlanCard = homePlanCard;
    this.homePlanLabel = homePlanLabel;
    this.homePlanRoi = homePlanRoi;
    this.homePlans = homePlans;
    this.homePlansAll = homePlansAll;
    this.homePlansCount = homePlansCount;
    this.homePlansFrom = homePlansFrom;
    this.homeReferCard = homeReferCard;
    this.homeReferCode = homeReferCode;
    this.homeScan = homeScan;
    this.homeScroll = homeScroll;
    this.homeTeam = homeTeam;
    this.homeTicker = homeTicker;
    this.homeToday = homeToday;
    this.homeTotal = homeTotal;
    this.homeVip = homeVip;
    this.nav = nav;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call, the one whose descendants the public fields
    // refer to.
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout parameters are not resolved against any container
    // and the view is not attached anywhere; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, because with true inflate would
    // return parent instead of the layout's own root, and bind would then search the wrong tree;
    // parent here only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether inflated here or supplied by the caller, the tree goes through the same checks, so
    // both inflate overloads fail in the same way on a missing view.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception below.
    int id;
    // A failed lookup breaks out of this labeled block to the error path after it; a pass in which
    // every view is found returns from inside, so the code below the block runs only after a
    // break.
    missingId: {
      // Lookups follow the field declaration order, so when several views are missing, the
      // exception names the first missing one in this sequence, not every missing id.
      id = R.id.actAdd;
      // findChildViewById searches the children of rootView and their descendants, and its generic
      // result is cast on assignment, so a view of another class under this id fails with
      // ClassCastException rather than reaching the null check.
      Button actAdd = ViewBindings.findChildViewById(rootView, id);
      if (actAdd == null) {
        break missingId;
      }

      id = R.id.actWithdraw;
      Button actWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (actWithdraw == null) {
        break missingId;
      }

      id = R.id.homeAnnouncement;
      TextView homeAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (homeAnnouncement == null) {
        break missingId;
      }

      id = R.id.homeBalance;
      TextView homeBalance = ViewBindings.findChildViewById(rootView, id);
      if (homeBalance == null) {
        break missingId;
      }

      id = R.id.homeBellBadge;
      TextView homeBellBadge = ViewBindings.findChildViewById(rootView, id);
      if (homeBellBadge == null) {
        break missingId;
      }

      id = R.id.homeClaimIncome;
      Button homeClaimIncome = ViewBindings.findChildViewById(rootView, id);
      if (homeClaimIncome == null) {
        break missingId;
      }

      id = R.id.homeCopyCode;
      TextView homeCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (homeCopyCode == null) {
        break missingId;
      }

      id = R.id.homeCycle;
      ProgressBar homeCycle = ViewBindings.findChildViewById(rootView, id);
      if (homeCycle == null) {
        break missingId;
      }

      id = R.id.homeCycleTime;
      TextView homeCycleTime = ViewBindings.findChildViewById(rootView, id);
      if (homeCycleTime == null) {
        break missingId;
      }

      id = R.id.homeHeader;
      LinearLayout homeHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanAction;
      Button homeLoanAction = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanAction == null) {
        break missingId;
      }

      id = R.id.homeLoanAmount;
      TextView homeLoanAmount = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanAmount == null) {
        break missingId;
      }

      id = R.id.homeLoanCard;
      LinearLayout homeLoanCard = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanCard == null) {
        break missingId;
      }

      id = R.id.homeLoanLabel;
      TextView homeLoanLabel = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanLabel == null) {
        break missingId;
      }

      id = R.id.homeLoanState;
      TextView homeLoanState = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanState == null) {
        break missingId;
      }

      id = R.id.homeLoanTag;
      TextView homeLoanTag = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanTag == null) {
        break missingId;
      }

      id = R.id.homePlanCard;
      LinearLayout homePlanCard = ViewBindings.findChildViewById(rootView, id);
      if (homePlanCard == null) {
        break missingId;
      }

      id = R.id.homePlanLabel;
      TextView homePlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (homePlanLabel == null) {
        break missingId;
      }

      id = R.id.homePlanRoi;
      TextView homePlanRoi = ViewBindings.findChildViewById(rootView, id);
      if (homePlanRoi == null) {
        break missingId;
      }

      id = R.id.homePlans;
      LinearLayout homePlans = ViewBindings.findChildViewById(rootView, id);
      if (homePlans == null) {
        break missingId;
      }

      id = R.id.homePlansAll;
      TextView homePlansAll = ViewBindings.findChildViewById(rootView, id);
      if (homePlansAll == null) {
        break missingId;
      }

      id = R.id.homePlansCount;
      TextView homePlansCount = ViewBindings.findChildViewById(rootView, id);
      if (homePlansCount == null) {
        break missingId;
      }

      id = R.id.homePlansFrom;
      TextView homePlansFrom = ViewBindings.findChildViewById(rootView, id);
      if (homePlansFrom == null) {
        break missingId;
      }

      id = R.id.homeReferCard;
      LinearLayout homeReferCard = ViewBindings.findChildViewById(rootView, id);
      if (homeReferCard == null) {
        break missingId;
      }

      id = R.id.homeReferCode;
      TextView homeReferCode = ViewBindings.findChildViewById(rootView, id);
      if (homeReferCode == null) {
        break missingId;
      }

      id = R.id.homeScan;
      FrameLayout homeScan = ViewBindings.findChildViewById(rootView, id);
      if (homeScan == null) {
        break missingId;
      }

      id = R.id.homeScroll;
      ScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.homeTeam;
      TextView homeTeam = ViewBindings.findChildViewById(rootView, id);
      if (homeTeam == null) {
        break missingId;
      }

      id = R.id.homeTicker;
      TextView homeTicker = ViewBindings.findChildViewById(rootView, id);
      if (homeTicker == null) {
        break missingId;
      }

      id = R.id.homeToday;
      TextView homeToday = ViewBindings.findChildViewById(rootView, id);
      if (homeToday == null) {
        break missingId;
      }

      id = R.id.homeTotal;
      TextView homeTotal = ViewBindings.findChildViewById(rootView, id);
      if (homeTotal == null) {
        break missingId;
      }

      id = R.id.homeVip;
      TextView homeVip = ViewBindings.findChildViewById(rootView, id);
      if (homeVip == null) {
        break missingId;
      }

      // nav is fetched as a plain View and then handed to NavBottomBinding.bind, which resolves
      // the views inside it.
      id = R.id.nav;
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      // Runs only after nav is found; any failure inside this call comes out of that call itself,
      // not through the missingId path here.
      NavBottomBinding binding_nav = NavBottomBinding.bind(nav);

      // The argument order must match the constructor's parameter list exactly, since most
      // neighbours share a type and a swap would still compile. The FrameLayout cast runs last, so
      // a root of another type throws ClassCastException only after every lookup has succeeded.
      return new ActivityHomeBinding((FrameLayout) rootView, actAdd, actWithdraw, homeAnnouncement,
          homeBalance, homeBellBadge, homeClaimIncome, homeCopyCode, homeCycle, homeCycleTime,
          homeHeader, homeLoanAction, homeLoanAmount, homeLoanCard, homeLoanLabel, homeLoanState,
          homeLoanTag, homePlanCard, homePlanLabel, homePlanRoi, homePlans, homePlansAll,
          homePlansCount, homePlansFrom, homeReferCard, homeReferCode, homeScan, homeScroll,
          homeTeam, homeTicker, homeToday, homeTotal, homeVip, binding_nav);
    }
    // id still holds the last id tried, which is the one that was missing; getResourceName turns
    // it into its full resource name, for example a missing homeVip yields a message ending in
    // id/homeVip.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads get
    // either a complete binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
