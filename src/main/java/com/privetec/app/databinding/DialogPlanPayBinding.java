/*
 * Binds the dialog_plan_pay layout: a LinearLayout root holding six TextViews, two Buttons, one
 * ImageView and one EditText. inflate inflates the layout and passes its root to bind; bind finds
 * each child by id, stopping at the first missing one with a NullPointerException that names it.
 * Only bind calls the private constructor, so an instance exists only once all ten views were
 * found.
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

public final class DialogPlanPayBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind requires the passed view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView planPayAmount;

  @NonNull
  public final Button planPayClose;

  @NonNull
  public final TextView planPayHint;

  /**
   * Typed as ImageView, so the layout element with this id must be an ImageView or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final ImageView planPayQr;

  @NonNull
  public final TextView planPayQrHint;

  @NonNull
  public final Button planPaySubmit;

  @NonNull
  public final TextView planPayTitle;

  @NonNull
  public final TextView planPayUpi;

  /**
   * The one editable field in this layout; it must be an EditText, a mismatched widget type makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final EditText planPayUtr;

  @NonNull
  public final TextView planPayX;

  /**
   * Parameter order must match the argument order in bind's constructor call, since several
   * neighbours share the TextView type.
   */
  private DialogPlanPayBinding(@NonNull LinearLayout rootView, @NonNull TextView planPayAmount,
      @NonNull Button planPayClose, @NonNull TextView planPayHint, @NonNull ImageView planPayQr,
      @NonNull TextView planPayQrHint, @NonNull Button planPaySubmit, @NonNull TextView planPayTitle,
      @NonNull TextView planPayUpi, @NonNull EditText planPayUtr, @NonNull TextView planPayX) {
    this.rootView = rootView;
    this.planPayAmount = planPayAmount;
    this.planPayClose = planPayClose;
    this.planPayHint = planPayHint;
    this.planPayQr = planPayQr;
    this.planPayQrHint = planPayQrHint;
    this.planPaySubmit = planPaySubmit;
    this.planPayTitle = planPayTitle;
    this.planPayUpi = planPayUpi;
    this.planPayUtr = planPayUtr;
    this.planPayX = planPayX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the return value is the layout root, then the root is added
    // below when requested.
    View root = inflater.inflate(R.layout.dialog_plan_pay, parent, false);
    // With attachToParent true a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanPayBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup leaves id set to the failing view's id and skips straight to the
    // throw.
    missingId: {
      id = R.id.plan_pay_amount;
      TextView planPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (planPayAmount == null) {
        break missingId;
      }

      id = R.id.plan_pay_close;
      Button planPayClose = ViewBindings.findChildViewById(rootView, id);
      if (planPayClose == null) {
        break missingId;
      }

      id = R.id.plan_pay_hint;
      TextView planPayHint = ViewBindings.findChildViewById(rootView, id);
      if (planPayHint == null) {
        break missingId;
      }

      id = R.id.plan_pay_qr;
      ImageView planPayQr = ViewBindings.findChildViewById(rootView, id);
      if (planPayQr == null) {
        break missingId;
      }

      id = R.id.plan_pay_qr_hint;
      TextView planPayQrHint = ViewBindings.findChildViewById(rootView, id);
      if (planPayQrHint == null) {
        break missingId;
      }

      id = R.id.plan_pay_submit;
      Button planPaySubmit = ViewBindings.findChildViewById(rootView, id);
      if (planPaySubmit == null) {
        break missingId;
      }

      id = R.id.plan_pay_title;
      TextView planPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (planPayTitle == null) {
        break missingId;
      }

      id = R.id.plan_pay_upi;
      TextView planPayUpi = ViewBindings.findChildViewById(rootView, id);
      if (planPayUpi == null) {
        break missingId;
      }

      id = R.id.plan_pay_utr;
      EditText planPayUtr = ViewBindings.findChildViewById(rootView, id);
      if (planPayUtr == null) {
        break missingId;
      }

      // Ids are looked up exactly as R names them: most here use underscores, this one is
      // camelCase, and the field names are camelCase either way.
      id = R.id.planPayX;
      TextView planPayX = ViewBindings.findChildViewById(rootView, id);
      if (planPayX == null) {
        break missingId;
      }

      // Runs only after all ten lookups found their view; the LinearLayout cast can still fail if
      // the layout root has another type.
      return new DialogPlanPayBinding((LinearLayout) rootView, planPayAmount, planPayClose,
          planPayHint, planPayQr, planPayQrHint, planPaySubmit, planPayTitle, planPayUpi,
          planPayUtr, planPayX);
    }
    // Resolves the failing id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
