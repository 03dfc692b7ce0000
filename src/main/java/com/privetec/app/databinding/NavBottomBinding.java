/*
 * Binds the nav_bottom layout, whose root is a FrameLayout, to 14 typed child fields. They are
 * fab_refer, nav_bar, and a tab container, an icon and a label for each of home, plans, profile
 * and wallet. Callers inflate through either inflate overload or bind an existing view. bind
 * resolves every id, throws on the first absent one, and only then builds the instance. No field
 * aliases the root, unlike in the item bindings, so the FrameLayout is reachable only through
 * getRoot.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class NavBottomBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fabRefer;

  @NonNull
  public final ImageView icHome;

  @NonNull
  public final ImageView icPlans;

  @NonNull
  public final ImageView icProfile;

  @NonNull
  public final ImageView icWallet;

  @NonNull
  public final LinearLayout navBar;

  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final LinearLayout tabPlans;

  @NonNull
  public final LinearLayout tabProfile;

  @NonNull
  public final LinearLayout tabWallet;

  @NonNull
  public final TextView txHome;

  @NonNull
  public final TextView txPlans;

  @NonNull
  public final TextView txProfile;

  @NonNull
  public final TextView txWallet;

  private NavBottomBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout fabRefer,
      @NonNull ImageView icHome, @NonNull ImageView icPlans, @NonNull ImageView icProfile,
      @NonNull ImageView icWallet, @NonNull LinearLayout navBar, @NonNull LinearLayout tabHome,
      @NonNull LinearLayout tabPlans, @NonNull LinearLayout tabProfile,
      @NonNull LinearLayout tabWallet, @NonNull TextView txHome, @NonNull TextView txPlans,
      @NonNull TextView txProfile, @NonNull TextView txWallet) {
    this.rootView = rootView;
    this.fabRefer = fabRefer;
    this.icHome = icHome;
    this.icPlans = icPlans;
    this.icProfile = icProfile;
    this.icWallet = icWallet;
    this.navBar = navBar;
    this.tabHome = tabHome;
    this.tabPlans = tabPlans;
    this.tabProfile = tabProfile;
    this.tabWallet = tabWallet;
    this.txHome = txHome;
    this.txPlans = txPlans;
    this.txProfile = txProfile;
    this.txWallet = txWallet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are ignored until the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static NavBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the nav root, not the parent, is returned and can be cast to
    // FrameLayout in bind.
    View root = inflater.inflate(R.layout.nav_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a FrameLayout root. The cast happens only in the final return, so a root of another
   * type still has all 14 ids checked and then fails with ClassCastException.
   */
  @NonNull
  public static NavBottomBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // Fields are the camel-case forms of snake_case ids, so R.id.fab_refer is bound to fabRefer.
      // Renaming an id in the layout means changing the matching lookup here. id is set before
      // each lookup so that a break reports the right name.
      id = R.id.fab_refer;
      LinearLayout fabRefer = ViewBindings.findChildViewById(rootView, id);
      if (fabRefer == null) {
        break missingId;
      }

      id = R.id.ic_home;
      ImageView icHome = ViewBindings.findChildViewById(rootView, id);
      if (icHome == null) {
        break missingId;
      }

      id = R.id.ic_plans;
      ImageView icPlans = ViewBindings.findChildViewById(rootView, id);
      if (icPlans == null) {
        break missingId;
      }

      id = R.id.ic_profile;
      ImageView icProfile = ViewBindings.findChildViewById(rootView, id);
      if (icProfile == null) {
        break missingId;
      }

      id = R.id.ic_wallet;
      ImageView icWallet = ViewBindings.findChildViewById(rootView, id);
      if (icWallet == null) {
        break missingId;
      }

      // nav_bar is found by id like the tabs, so it must be a descendant of the root, not the root
      // itself.
      id = R.id.nav_bar;
      LinearLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.tab_home;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_plans;
      LinearLayout tabPlans = ViewBindings.findChildViewById(rootView, id);
      if (tabPlans == null) {
        break missingId;
      }

      id = R.id.tab_profile;
      LinearLayout tabProfile = ViewBindings.findChildViewById(rootView, id);
      if (tabProfile == null) {
        break missingId;
      }

      id = R.id.tab_wallet;
      LinearLayout tabWallet = ViewBindings.findChildViewById(rootView, id);
      if (tabWallet == null) {
        break missingId;
      }

      // The labels use TextView lookups. A label of any other class in the layout would fail with
      // ClassCastException here.
      id = R.id.tx_home;
      TextView txHome = ViewBindings.findChildViewById(rootView, id);
      if (txHome == null) {
        break missingId;
      }

      id = R.id.tx_plans;
      TextView txPlans = ViewBindings.findChildViewById(rootView, id);
      if (txPlans == null) {
        break missingId;
      }

      id = R.id.tx_profile;
      TextView txProfile = ViewBindings.findChildViewById(rootView, id);
      if (txProfile == null) {
        break missingId;
      }

      // Last check: past it, every local is non-null.
      id = R.id.tx_wallet;
      TextView txWallet = ViewBindings.findChildViewById(rootView, id);
      if (txWallet == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many of them share a type, so a
      // swap would still compile but bind the wrong views.
      return new NavBottomBinding((FrameLayout) rootView, fabRefer, icHome, icPlans, icProfile,
          icWallet, navBar, tabHome, tabPlans, tabProfile, tabWallet, txHome, txPlans, txProfile,
          txWallet);
    }
    // id names the first failed lookup. For example, R.id.ic_plans resolves to
    // com.privetec.app:id/ic_plans.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time so that no instance exists with a missing tab, icon or label.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
