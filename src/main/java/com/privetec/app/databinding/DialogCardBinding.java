/*
 * Gives typed access to the card dialog's views beneath a LinearLayout root. inflate reads
 * R.layout.dialog_card and passes the tree to bind. bind looks up each required view by id in
 * field order and hands them all to the private constructor. A missing id stops the process with
 * an exception naming that id. Because bind is the only way to build an instance, no public field
 * is null once a binding exists.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

/**
 * View binding for the dialog_card layout: typed references to every view with an id.
 */
public final class DialogCardBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so dialog_card's root element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardHint;

  @NonNull
  public final ImageView cardImg;

  @NonNull
  public final TextView cardLoading;

  @NonNull
  public final Button cardSave;

  @NonNull
  public final TextView cardScopeMonth;

  @NonNull
  public final TextView cardScopeToday;

  @NonNull
  public final TextView cardScopeTotal;

  @NonNull
  public final TextView cardScopeWeek;

  @NonNull
  public final Button cardShare;

  @NonNull
  public final TextView cardSub;

  @NonNull
  public final TextView cardX;

  /**
   * Private and unchecked; bind guarantees that every argument is non-null before calling it.
   */
  private DialogCardBinding(@NonNull LinearLayout rootView, @NonNull TextView cardHint,
      @NonNull ImageView cardImg, @NonNull TextView cardLoading, @NonNull Button cardSave,
      @NonNull TextView cardScopeMonth, @NonNull TextView cardScopeToday,
      @NonNull TextView cardScopeTotal, @NonNull TextView cardScopeWeek, @NonNull Button cardShare,
      @NonNull TextView cardSub, @NonNull TextView cardX) {
    this.rootView = rootView;
    this.cardHint = cardHint;
    this.cardImg = cardImg;
    this.cardLoading = cardLoading;
    this.cardSave = cardSave;
    this.cardScopeMonth = cardScopeMonth;
    this.cardScopeToday = cardScopeToday;
    this.cardScopeTotal = cardScopeTotal;
    this.cardScopeWeek = cardScopeWeek;
    this.cardShare = cardShare;
    this.cardSub = cardSub;
    this.cardX = cardX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; the root is added to it afterward,
   * and only if attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static DialogCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks here with id left at the id just tried. For example, if cardSave is
    // missing, cardHint, cardImg and cardLoading are found, the break happens with id equal to
    // R.id.cardSave, and the scope, share, sub and close lookups never run.
    missingId: {
      id = R.id.cardHint;
      TextView cardHint = ViewBindings.findChildViewById(rootView, id);
      if (cardHint == null) {
        break missingId;
      }

      id = R.id.cardImg;
      // The generic lookup is checked against ImageView at this assignment, so a view of another
      // class with this id throws ClassCastException rather than being reported as missing.
      ImageView cardImg = ViewBindings.findChildViewById(rootView, id);
      if (cardImg == null) {
        break missingId;
      }

      id = R.id.cardLoading;
      TextView cardLoading = ViewBindings.findChildViewById(rootView, id);
      if (cardLoading == null) {
        break missingId;
      }

      id = R.id.cardSave;
      Button cardSave = ViewBindings.findChildViewById(rootView, id);
      if (cardSave == null) {
        break missingId;
      }

      id = R.id.cardScopeMonth;
      TextView cardScopeMonth = ViewBindings.findChildViewById(rootView, id);
      if (cardScopeMonth == null) {
        break missingId;
      }

      id = R.id.cardScopeToday;
      TextView cardScopeToday = ViewBindings.findChildViewById(rootView, id);
      if (cardScopeToday == null) {
        break missingId;
      }

      id = R.id.cardScopeTotal;
      TextView cardScopeTotal = ViewBindings.findChildViewById(rootView, id);
      if (cardScopeTotal == null) {
        break missingId;
      }

      id = R.id.cardScopeWeek;
      TextView cardScopeWeek = ViewBindings.findChildViewById(rootView, id);
      if (cardScopeWeek == null) {
        break missingId;
      }

      id = R.id.cardShare;
      Button cardShare = ViewBindings.findChildViewById(rootView, id);
      if (cardShare == null) {
        break missingId;
      }

      id = R.id.cardSub;
      TextView cardSub = ViewBindings.findChildViewById(rootView, id);
      if (cardSub == null) {
        break missingId;
      }

      id = R.id.cardX;
      TextView cardX = ViewBindings.findChildViewById(rootView, id);
      if (cardX == null) {
        break missingId;
      }

      // Eight of these arguments are TextViews, so a reordering would compile silently; the order
      // must track the constructor's parameters one for one.
      return new DialogCardBinding((LinearLayout) rootView, cardHint, cardImg, cardLoading,
          cardSave, cardScopeMonth, cardScopeToday, cardScopeTotal, cardScopeWeek, cardShare,
          cardSub, cardX);
    }
    // The message carries the resource's package:type/entry name, so it identifies the first
    // missing view; any others that are missing go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
