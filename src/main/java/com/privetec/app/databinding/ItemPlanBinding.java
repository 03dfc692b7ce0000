/*
 * Binds the item_plan layout to 25 public view fields so callers reach each view directly rather
 * than looking it up by id. One of those fields, planAccent, is the root LinearLayout itself. Both
 * inflate overloads end in bind, and callers can also pass an existing view tree straight to bind.
 * bind resolves all 24 child ids in a fixed order and throws on the first one that is absent. Only
 * after every id resolves does it call the private constructor, so an instance never holds a null
 * view.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class ItemPlanBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. In this layout it is the same LinearLayout object as
   * planAccent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind stores the root view here, so any change made through this field is a
   * change to the root.
   */
  @NonNull
  public final LinearLayout planAccent;

  @NonNull
  public final Button planActivate;

  @NonNull
  public final TextView planBadge;

  @NonNull
  public final TextView planDaily;

  @NonNull
  public final TextView planDailyLabel;

  @NonNull
  public final TextView planDurLabel;

  @NonNull
  public final TextView planDuration;

  @NonNull
  public final TextView planFeat1;

  @NonNull
  public final TextView planFeat2;

  @NonNull
  public final LinearLayout planFeatures;

  @NonNull
  public final LinearLayout planInner;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView planRetLabel;

  @NonNull
  public final TextView planReturn;

  @NonNull
  public final LinearLayout planRunning;

  @NonNull
  public final ProgressBar planRunningBar;

  @NonNull
  public final TextView planRunningDay;

  @NonNull
  public final TextView planRunningDays;

  @NonNull
  public final TextView planRunningEnds;

  @NonNull
  public final TextView planRunningPayout;

  @NonNull
  public final TextView planRunningPct;

  @NonNull
  public final TextView planRunningPill;

  @NonNull
  public final LinearLayout planStats;

  @NonNull
  public final TextView planTier;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null. It only stores references and does no lookups of its own.
   */
  private ItemPlanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout planAccent,
      @NonNull Button planActivate, @NonNull TextView planBadge, @NonNull TextView planDaily,
      @NonNull TextView planDailyLabel, @NonNull TextView planDurLabel,
      @NonNull TextView planDuration, @NonNull TextView planFeat1, @NonNull TextView planFeat2,
      @NonNull LinearLayout planFeatures, @NonNull LinearLayout planInner,
      @NonNull TextView planName, @NonNull TextView planPrice, @NonNull TextView planRetLabel,
      @NonNull TextView planReturn, @NonNull LinearLayout planRunning,
      @NonNull ProgressBar planRunningBar, @NonNull TextView planRunningDay,
      @NonNull TextView planRunningDays, @NonNull TextView planRunningEnds,
      @NonNull TextView planRunningPayout, @NonNull TextView planRunningPct,
      @NonNull TextView planRunningPill, @NonNull LinearLayout planStats,
      @NonNull TextView planTier) {
    this.rootView = rootView;
    this.planAccent = planAccent;
    this.planActivate = planActivate;
    this.planBadge = planBadge;
    this.planDaily = planDaily;
    this.planDailyLabel = planDailyLabel;
    this.planDurLabel = planDurLabel;
    this.planDuration = planDuration;
    this.planFeat1 = planFeat1;
    this.planFeat2 = planFeat2;
    this.planFeatures = planFeatures;
    this.planInner = planInner;
    this.planName = planName;
    this.planPrice = planPrice;
    this.planRetLabel = planRetLabel;
    this.planReturn = planReturn;
    this.planRunning = planRunning;
    this.planRunningBar = planRunningBar;
    this.planRunningDay = planRunningDay;
    this.planRunningDays = planRunningDays;
    this.planRunningEnds = planRunningEnds;
    this.planRunningPayout = planRunningPayout;
    this.planRunningPct = planRunningPct;
    this.planRunningPill = planRunningPill;
    this.planStats = planStats;
    this.planTier = planTier;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes, and nothing is attached
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The returned view is therefore the item root rather than the
    // parent, which the casts in bind rely on.
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    // The root is attached only after inflation, so the binding stays rooted at the item, and
    // addView uses the layout params set during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout and that contains every id below. A root of
   * another type fails the cast with ClassCastException before any lookup is made.
   */
  @NonNull
  public static ItemPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The root doubles as planAccent, so this step has no null check. It still throws
      // ClassCastException if rootView is not a LinearLayout.
      LinearLayout planAccent = (LinearLayout) rootView;

      // id is set before each lookup so that, after a break, it names the view that was not found.
      // For example, if planActivate is found but planBadge is absent, the break leaves id equal
      // to R.id.planBadge.
      id = R.id.planActivate;
      // The result type comes from the local variable's type. A view that has this id but is of a
      // different class fails with ClassCastException instead of being reported as missing.
      Button planActivate = ViewBindings.findChildViewById(rootView, id);
      if (planActivate == null) {
        break missingId;
      }

      id = R.id.planBadge;
      TextView planBadge = ViewBindings.findChildViewById(rootView, id);
      if (planBadge == null) {
        break missingId;
      }

      id = R.id.planDaily;
      TextView planDaily = ViewBindings.findChildViewById(rootView, id);
      if (planDaily == null) {
        break missingId;
      }

      id = R.id.planDailyLabel;
      TextView planDailyLabel = ViewBindings.findChildViewById(rootView, id);
      if (planDailyLabel == null) {
        break missingId;
      }

      id = R.id.planDurLabel;
      TextView planDurLabel = ViewBindings.findChildViewById(rootView, id);
      if (planDurLabel == null) {
        break missingId;
      }

      id = R.id.planDuration;
      TextView planDuration = ViewBindings.findChildViewById(rootView, id);
      if (planDuration == null) {
        break missingId;
      }

      id = R.id.planFeat1;
      TextView planFeat1 = ViewBindings.findChildViewById(rootView, id);
      if (planFeat1 == null) {
        break missingId;
      }

      id = R.id.planFeat2;
      TextView planFeat2 = ViewBindings.findChildViewById(rootView, id);
      if (planFeat2 == null) {
        break missingId;
      }

      id = R.id.planFeatures;
      LinearLayout planFeatures = ViewBindings.findChildViewById(rootView, id);
      if (planFeatures == null) {
        break missingId;
      }

      id = R.id.planInner;
      LinearLayout planInner = ViewBindings.findChildViewById(rootView, id);
      if (planInner == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPrice;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.planRetLabel;
      TextView planRetLabel = ViewBindings.findChildViewById(rootView, id);
      if (planRetLabel == null) {
        break missingId;
      }

      id = R.id.planReturn;
      TextView planReturn = ViewBindings.findChildViewById(rootView, id);
      if (planReturn == null) {
        break missingId;
      }

      // Container views such as planRunning are checked the same way as leaf views. Each lookup
      // searches the whole tree below the root, so nesting does not change which ids are found.
      id = R.id.planRunning;
      LinearLayout planRunning = ViewBindings.findChildViewById(rootView, id);
      if (planRunning == null) {
        break missingId;
      }

      id = R.id.planRunningBar;
      // The declared type must match the element in the layout, here a ProgressBar.
      ProgressBar planRunningBar = ViewBindings.findChildViewById(rootView, id);
      if (planRunningBar == null) {
        break missingId;
      }

      id = R.id.planRunningDay;
      TextView planRunningDay = ViewBindings.findChildViewById(rootView, id);
      if (planRunningDay == null) {
        break missingId;
      }

      id = R.id.planRunningDays;
      TextView planRunningDays = ViewBindings.findChildViewById(rootView, id);
      if (planRunningDays == null) {
        break missingId;
      }

      id = R.id.planRunningEnds;
      TextView planRunningEnds = ViewBindings.findChildViewById(rootView, id);
      if (planRunningEnds == null) {
        break missingId;
      }

      id = R.id.planRunningPayout;
      TextView planRunningPayout = ViewBindings.findChildViewById(rootView, id);
      if (planRunningPayout == null) {
        break missingId;
      }

      id = R.id.planRunningPct;
      TextView planRunningPct = ViewBindings.findChildViewById(rootView, id);
      if (planRunningPct == null) {
        break missingId;
      }

      id = R.id.planRunningPill;
      TextView planRunningPill = ViewBindings.findChildViewById(rootView, id);
      if (planRunningPill == null) {
        break missingId;
      }

      id = R.id.planStats;
      LinearLayout planStats = ViewBindings.findChildViewById(rootView, id);
      if (planStats == null) {
        break missingId;
      }

      // Last lookup: getting past it means all 24 ids resolved.
      id = R.id.planTier;
      TextView planTier = ViewBindings.findChildViewById(rootView, id);
      if (planTier == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as planAccent, so both fields refer to one
      // LinearLayout.
      return new ItemPlanBinding((LinearLayout) rootView, planAccent, planActivate, planBadge,
          planDaily, planDailyLabel, planDurLabel, planDuration, planFeat1, planFeat2, planFeatures,
          planInner, planName, planPrice, planRetLabel, planReturn, planRunning, planRunningBar,
          planRunningDay, planRunningDays, planRunningEnds, planRunningPayout, planRunningPct,
          planRunningPill, planStats, planTier);
    }
    // Reached only through a break. getResourceName turns the int id into a full name, for example
    // com.privetec.app:id/planTier when planTier is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time, rather than later when a field
    // would be dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
