/*
 * Holds typed references to the views of the dialog_plan_activate layout: a LinearLayout root,
 * three Buttons and seventeen TextViews. An instance comes either from inflate, which inflates the
 * layout and then hands its root to bind, or from bind on a view that is already inflated. bind
 * looks up each required child by id in a fixed order and throws NullPointerException naming the
 * first id it cannot find. The constructor is private and only bind calls it, so every public
 * field of an instance that exists is non-null and refers to a view inside getRoot().
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root view
 * through getRoot.
 */
public final class DialogPlanActivateBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to LinearLayout, so the layout's
   * top element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are declared in the same alphabetical order as the ids that bind looks up, and the
   * constructor parameters follow that order too.
   */
  @NonNull
  public final Button actSheetActivate;

  @NonNull
  public final TextView actSheetAfter;

  @NonNull
  public final TextView actSheetBalance;

  @NonNull
  public final Button actSheetCancel;

  @NonNull
  public final TextView actSheetD15;

  @NonNull
  public final TextView actSheetD30;

  @NonNull
  public final TextView actSheetDaily;

  @NonNull
  public final TextView actSheetDaysChip;

  @NonNull
  public final TextView actSheetIcon;

  @NonNull
  public final TextView actSheetNote;

  @NonNull
  public final TextView actSheetPrice;

  @NonNull
  public final TextView actSheetReturn;

  @NonNull
  public final TextView actSheetRoi;

  @NonNull
  public final TextView actSheetSub;

  @NonNull
  public final TextView actSheetTier;

  @NonNull
  public final TextView actSheetTitle;

  /**
   * Declared as Button, so the element with this id in the layout must be a Button; any other
   * widget type fails with ClassCastException during bind rather than returning null.
   */
  @NonNull
  public final Button actSheetUpi;

  @NonNull
  public final TextView actSheetValidity;

  @NonNull
  public final TextView actSheetWarn;

  @NonNull
  public final TextView actSheetX;

  /**
   * Arguments are positional and most share the type TextView, so swapping two of them at the call
   * in bind would still compile but wire each field to the wrong view.
   */
  private DialogPlanActivateBinding(@NonNull LinearLayout rootView, @NonNull Button actSheetActivate,
      @NonNull TextView actSheetAfter, @NonNull TextView actSheetBalance,
      @NonNull Button actSheetCancel, @NonNull TextView actSheetD15,
      @NonNull TextView actSheetD30, @NonNull TextView actSheetDaily,
      @NonNull TextView actSheetDaysChip, @NonNull TextView actSheetIcon,
      @NonNull TextView actSheetNote, @NonNull TextView actSheetPrice,
      @NonNull TextView actSheetReturn, @NonNull TextView actSheetRoi,
      @NonNull TextView actSheetSub, @NonNull TextView actSheetTier,
      @NonNull TextView actSheetTitle, @NonNull Button actSheetUpi,
      @NonNull TextView actSheetValidity, @NonNull TextView actSheetWarn,
      @NonNull TextView actSheetX) {
    // No checks happen here; the @NonNull contract on the fields rests entirely on the null checks
    // in bind.
    this.rootView = rootView;
    this.actSheetActivate = actSheetActivate;
    this.actSheetAfter = actSheetAfter;
    this.actSheetBalance = actSheetBalance;
    this.actSheetCancel = actSheetCancel;
    this.actSheetD15 = actSheetD15;
    this.actSheetD30 = actSheetD30;
    this.actSheetDaily = actSheetDaily;
    this.actSheetDaysChip = actSheetDaysChip;
    this.actSheetIcon = actSheetIcon;
    this.actSheetNote = actSheetNote;
    this.actSheetPrice = actSheetPrice;
    this.actSheetReturn = actSheetReturn;
    this.actSheetRoi = actSheetRoi;
    this.actSheetSub = actSheetSub;
    this.actSheetTier = actSheetTier;
    this.actSheetTitle = actSheetTitle;
    this.actSheetUpi = actSheetUpi;
    this.actSheetValidity = actSheetValidity;
    this.actSheetWarn = actSheetWarn;
    this.actSheetX = actSheetX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout on every call; the field views are descendants of it, so
    // showing this view shows all of them.
    return rootView;
  }

  @NonNull
  public static DialogPlanActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_* attributes on the XML root are not turned into
    // LayoutParams until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, because LayoutInflater returns the parent
    // rather than the inflated root when it attaches, and bind needs the root.
    View root = inflater.inflate(R.layout.dialog_plan_activate, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanActivateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw after it.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: if both actSheetAfter and
      // actSheetX were absent, the break at the second lookup means the exception names
      // actSheetAfter only.
      id = R.id.actSheetActivate;
      Button actSheetActivate = ViewBindings.findChildViewById(rootView, id);
      if (actSheetActivate == null) {
        break missingId;
      }

      id = R.id.actSheetAfter;
      TextView actSheetAfter = ViewBindings.findChildViewById(rootView, id);
      if (actSheetAfter == null) {
        break missingId;
      }

      id = R.id.actSheetBalance;
      TextView actSheetBalance = ViewBindings.findChildViewById(rootView, id);
      if (actSheetBalance == null) {
        break missingId;
      }

      id = R.id.actSheetCancel;
      Button actSheetCancel = ViewBindings.findChildViewById(rootView, id);
      if (actSheetCancel == null) {
        break missingId;
      }

      id = R.id.actSheetD15;
      TextView actSheetD15 = ViewBindings.findChildViewById(rootView, id);
      if (actSheetD15 == null) {
        break missingId;
      }

      id = R.id.actSheetD30;
      TextView actSheetD30 = ViewBindings.findChildViewById(rootView, id);
      if (actSheetD30 == null) {
        break missingId;
      }

      id = R.id.actSheetDaily;
      TextView actSheetDaily = ViewBindings.findChildViewById(rootView, id);
      if (actSheetDaily == null) {
        break missingId;
      }

      id = R.id.actSheetDaysChip;
      TextView actSheetDaysChip = ViewBindings.findChildViewById(rootView, id);
      if (actSheetDaysChip == null) {
        break missingId;
      }

      id = R.id.actSheetIcon;
      TextView actSheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (actSheetIcon == null) {
        break missingId;
      }

      id = R.id.actSheetNote;
      TextView actSheetNote = ViewBindings.findChildViewById(rootView, id);
      if (actSheetNote == null) {
        break missingId;
      }

      id = R.id.actSheetPrice;
      TextView actSheetPrice = ViewBindings.findChildViewById(rootView, id);
      if (actSheetPrice == null) {
        break missingId;
      }

      id = R.id.actSheetReturn;
      TextView actSheetReturn = ViewBindings.findChildViewById(rootView, id);
      if (actSheetReturn == null) {
        break missingId;
      }

      id = R.id.actSheetRoi;
      TextView actSheetRoi = ViewBindings.findChildViewById(rootView, id);
      if (actSheetRoi == null) {
        break missingId;
      }

      id = R.id.actSheetSub;
      TextView actSheetSub = ViewBindings.findChildViewById(rootView, id);
      if (actSheetSub == null) {
        break missingId;
      }

      id = R.id.actSheetTier;
      TextView actSheetTier = ViewBindings.findChildViewById(rootView, id);
      if (actSheetTier == null) {
        break missingId;
      }

      id = R.id.actSheetTitle;
      TextView actSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (actSheetTitle == null) {
        break missingId;
      }

      id = R.id.actSheetUpi;
      // The generic lookup result is assigned to Button here, which is where a widget-type
      // mismatch in the layout would surface.
      Button actSheetUpi = ViewBindings.findChildViewById(rootView, id);
      if (actSheetUpi == null) {
        break missingId;
      }

      id = R.id.actSheetValidity;
      TextView actSheetValidity = ViewBindings.findChildViewById(rootView, id);
      if (actSheetValidity == null) {
        break missingId;
      }

      id = R.id.actSheetWarn;
      TextView actSheetWarn = ViewBindings.findChildViewById(rootView, id);
      if (actSheetWarn == null) {
        break missingId;
      }

      id = R.id.actSheetX;
      TextView actSheetX = ViewBindings.findChildViewById(rootView, id);
      if (actSheetX == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast happens after them, so a root
      // that is not a LinearLayout fails here even though every child was found.
      return new DialogPlanActivateBinding((LinearLayout) rootView, actSheetActivate, actSheetAfter,
          actSheetBalance, actSheetCancel, actSheetD15, actSheetD30, actSheetDaily,
          actSheetDaysChip, actSheetIcon, actSheetNote, actSheetPrice, actSheetReturn, actSheetRoi,
          actSheetSub, actSheetTier, actSheetTitle, actSheetUpi, actSheetValidity, actSheetWarn,
          actSheetX);
    }
    // Converts the integer id into its full resource name in package:type/entry form so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing inside bind means a layout lacking any required view is caught at inflation time
    // instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
