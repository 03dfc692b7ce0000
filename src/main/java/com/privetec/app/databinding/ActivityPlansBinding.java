/*
 * Binds the widgets of the activity_plans layout to typed fields, including a nested binding for
 * the bottom navigation. inflate builds the tree from the layout and passes the root to bind. bind
 * first finds the nav view and wraps it with NavBottomBinding.bind, then looks up 16 more views by
 * ID in a fixed order. The first lookup that returns null ends the search with a
 * NullPointerException naming that ID; otherwise every result goes to the private constructor and
 * the root is cast to FrameLayout.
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

public final class ActivityPlansBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike the view fields, this holds another binding object, so whatever views it exposes are
   * reached through nav rather than through fields of this class.
   */
  @NonNull
  public final NavBottomBinding nav;

  @NonNull
  public final TextView plansActiveCount;

  @NonNull
  public final TextView plansBack;

  @NonNull
  public final TextView plansBalance;

  @NonNull
  public final TextView plansCopyLink;

  @NonNull
  public final TextView plansDaily;

  @NonNull
  public final LinearLayout plansDurationBar;

  @NonNull
  public final LinearLayout plansHeader;

  @NonNull
  public final TextView plansInvested;

  @NonNull
  public final LinearLayout plansList;

  @NonNull
  public final TextView plansReturn;

  @NonNull
  public final ScrollView plansScroll;

  /**
   * The five tab fields are bound one by one like the rest; bind requires all five IDs in the
   * layout.
   */
  @NonNull
  public final TextView tabPlansAll;

  @NonNull
  public final TextView tabPlansD15;

  @NonNull
  public final TextView tabPlansD30;

  @NonNull
  public final TextView tabPlansRoyal;

  @NonNull
  public final TextView tabPlansStarter;

  /**
   * Private, so instances come only from bind after every argument has been found.
   */
  private ActivityPlansBinding(@NonNull FrameLayout rootView, @NonNull NavBottomBinding nav,
      @NonNull TextView plansActiveCount, @NonNull TextView plansBack,
      @NonNull TextView plansBalance, @NonNull TextView plansCopyLink, @NonNull TextView plansDaily,
      @NonNull LinearLayout plansDurationBar, @NonNull LinearLayout plansHeader,
      @NonNull TextView plansInvested, @NonNull LinearLayout plansList,
      @NonNull TextView plansReturn, @NonNull ScrollView plansScroll, @NonNull TextView tabPlansAll,
      @NonNull TextView tabPlansD15, @NonNull TextView tabPlansD30,
      @NonNull TextView tabPlansRoyal, @NonNull TextView tabPlansStarter) {
    this.rootView = rootView;
    this.nav = nav;
    this.plansActiveCount = plansActiveCount;
    this.plansBack = plansBack;
    this.plansBalance = plansBalance;
    this.plansCopyLink = plansCopyLink;
    this.plansDaily = plansDaily;
    this.plansDurationBar = plansDurationBar;
    this.plansHeader = plansHeader;
    this.plansInvested = plansInvested;
    this.plansList = plansList;
    this.plansReturn = plansReturn;
    this.plansScroll = plansScroll;
    this.tabPlansAll = tabPlansAll;
    this.tabPlansD15 = tabPlansD15;
    this.tabPlansD30 = tabPlansD30;
    this.tabPlansRoyal = tabPlansRoyal;
    this.tabPlansStarter = tabPlansStarter;
  }

  /**
   * Returns the FrameLayout given to bind; the navigation's views sit inside it as well.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attaching happens next
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlansBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the message after the block can name the one that failed.
    int id;
    missingId: {
      id = R.id.nav;
      // Found as a plain View because only its ID is checked here; its contents are handled by the
      // nested binding next.
      View nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }
      // Called before the remaining lookups, so anything it throws leaves this method directly,
      // bypassing the missing-ID message below, and none of the later IDs are checked.
      NavBottomBinding binding_nav = NavBottomBinding.bind(nav);

      id = R.id.plansActiveCount;
      TextView plansActiveCount = ViewBindings.findChildViewById(rootView, id);
      if (plansActiveCount == null) {
        break missingId;
      }

      id = R.id.plansBack;
      TextView plansBack = ViewBindings.findChildViewById(rootView, id);
      if (plansBack == null) {
        break missingId;
      }

      id = R.id.plansBalance;
      TextView plansBalance = ViewBindings.findChildViewById(rootView, id);
      if (plansBalance == null) {
        break missingId;
      }

      id = R.id.plansCopyLink;
      TextView plansCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (plansCopyLink == null) {
        break missingId;
      }

      id = R.id.plansDaily;
      TextView plansDaily = ViewBindings.findChildViewById(rootView, id);
      if (plansDaily == null) {
        break missingId;
      }

      id = R.id.plansDurationBar;
      LinearLayout plansDurationBar = ViewBindings.findChildViewById(rootView, id);
      if (plansDurationBar == null) {
        break missingId;
      }

      id = R.id.plansHeader;
      LinearLayout plansHeader = ViewBindings.findChildViewById(rootView, id);
      if (plansHeader == null) {
        break missingId;
      }

      id = R.id.plansInvested;
      TextView plansInvested = ViewBindings.findChildViewById(rootView, id);
      if (plansInvested == null) {
        break missingId;
      }

      id = R.id.plansList;
      LinearLayout plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.plansReturn;
      TextView plansReturn = ViewBindings.findChildViewById(rootView, id);
      if (plansReturn == null) {
        break missingId;
      }

      id = R.id.plansScroll;
      // plansScroll is a descendant ScrollView; the root is a FrameLayout, cast only at the
      // return.
      ScrollView plansScroll = ViewBindings.findChildViewById(rootView, id);
      if (plansScroll == null) {
        break missingId;
      }

      id = R.id.tabPlansAll;
      TextView tabPlansAll = ViewBindings.findChildViewById(rootView, id);
      if (tabPlansAll == null) {
        break missingId;
      }

      id = R.id.tabPlansD15;
      TextView tabPlansD15 = ViewBindings.findChildViewById(rootView, id);
      if (tabPlansD15 == null) {
        break missingId;
      }

      id = R.id.tabPlansD30;
      TextView tabPlansD30 = ViewBindings.findChildViewById(rootView, id);
      if (tabPlansD30 == null) {
        break missingId;
      }

      id = R.id.tabPlansRoyal;
      TextView tabPlansRoyal = ViewBindings.findChildViewById(rootView, id);
      if (tabPlansRoyal == null) {
        break missingId;
      }

      id = R.id.tabPlansStarter;
      TextView tabPlansStarter = ViewBindings.findChildViewById(rootView, id);
      if (tabPlansStarter == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; binding_nav is passed in place of the raw nav view,
      // which the class does not keep.
      return new ActivityPlansBinding((FrameLayout) rootView, binding_nav, plansActiveCount,
          plansBack, plansBalance, plansCopyLink, plansDaily, plansDurationBar, plansHeader,
          plansInvested, plansList, plansReturn, plansScroll, tabPlansAll, tabPlansD15, tabPlansD30,
          tabPlansRoyal, tabPlansStarter);
    }
    // For example, if plansDaily is missing, nav and the four views before it are found, id is
    // left at R.id.plansDaily, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
