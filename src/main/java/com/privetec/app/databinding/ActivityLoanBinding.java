/*
 * Binds the widgets of the activity_loan layout to typed public fields so callers reach each one
 * without their own ID lookups. Either inflate method builds the view tree from that layout and
 * passes its root to bind. bind looks up 38 descendant views by ID, one after another, and hands
 * them all to the private constructor. The first lookup that finds nothing ends the search with a
 * NullPointerException naming that ID, so no instance is ever built with a missing view. The root
 * is cast to FrameLayout at the end, so the layout's top element must be one.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class ActivityLoanBinding implements ViewBinding {
  /**
   * Private and read only through getRoot; it is the view that every public field below was found
   * inside.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final and assigned once by the constructor from a lookup in bind, so
   * it keeps pointing at the same view for the life of the binding.
   */
  @NonNull
  public final TextView loanAmount;

  @NonNull
  public final EditText loanAmountInput;

  @NonNull
  public final TextView loanBack;

  /**
   * Container fields such as this LinearLayout are bound like leaf views; bind checks only that
   * the ID exists and the class fits, not what the container holds.
   */
  @NonNull
  public final LinearLayout loanCalcInputs;

  @NonNull
  public final TextView loanCalcOut;

  @NonNull
  public final TextView loanCaption;

  @NonNull
  public final TextView loanCeiling;

  /**
   * This is one of four EditText fields, with loanAmountInput, loanOccupation and loanPurpose; as
   * with the others, the layout must declare it as an EditText or a subclass for the cast in bind
   * to hold.
   */
  @NonNull
  public final EditText loanCity;

  @NonNull
  public final TextView loanDocProgress;

  @NonNull
  public final LinearLayout loanDocs;

  @NonNull
  public final LinearLayout loanDocsHead;

  @NonNull
  public final LinearLayout loanDocsMetaRow;

  @NonNull
  public final TextView loanDueTotal;

  @NonNull
  public final LinearLayout loanHeader;

  @NonNull
  public final LinearLayout loanInstallments;

  /**
   * The four month views each have their own ID and are checked one by one in bind, so removing
   * any of them from the layout makes bind throw rather than leave a gap.
   */
  @NonNull
  public final TextView loanMonths1;

  @NonNull
  public final TextView loanMonths2;

  @NonNull
  public final TextView loanMonths3;

  @NonNull
  public final TextView loanMonths6;

  @NonNull
  public final TextView loanNote;

  @NonNull
  public final EditText loanOccupation;

  @NonNull
  public final TextView loanPayoutNote;

  @NonNull
  public final TextView loanPayoutPill;

  @NonNull
  public final LinearLayout loanPayoutWrap;

  @NonNull
  public final TextView loanPlan100;

  @NonNull
  public final TextView loanPlan150;

  @NonNull
  public final TextView loanPlan300;

  @NonNull
  public final Button loanPrimary;

  @NonNull
  public final EditText loanPurpose;

  @NonNull
  public final TextView loanRules;

  /**
   * Held apart from rootView: the root of this layout is the FrameLayout, and this ScrollView is
   * one of its descendants.
   */
  @NonNull
  public final ScrollView loanScroll;

  @NonNull
  public final TextView loanStatusPill;

  @NonNull
  public final Button loanSubmit;

  @NonNull
  public final TextView loanTenureLabel;

  @NonNull
  public final TextView loanTimer;

  @NonNull
  public final TextView loanTrackHead;

  @NonNull
  public final TextView loanTrackPill;

  @NonNull
  public final LinearLayout loanTrackWrap;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityLoanBinding(@NonNull FrameLayout rootView, @NonNull TextView loanAmount,
      @NonNull EditText loanAmountInput, @NonNull TextView loanBack,
      @NonNull LinearLayout loanCalcInputs, @NonNull TextView loanCalcOut,
      @NonNull TextView loanCaption, @NonNull TextView loanCeiling, @NonNull EditText loanCity,
      @NonNull TextView loanDocProgress, @NonNull LinearLayout loanDocs,
      @NonNull LinearLayout loanDocsHead, @NonNull LinearLayout loanDocsMetaRow,
      @NonNull TextView loanDueTotal, @NonNull LinearLayout loanHeader,
      @NonNull LinearLayout loanInstallments, @NonNull TextView loanMonths1,
      @NonNull TextView loanMonths2, @NonNull TextView loanMonths3, @NonNull TextView loanMonths6,
      @NonNull TextView loanNote, @NonNull EditText loanOccupation, @NonNull TextView loanPayoutNote,
      @NonNull TextView loanPayoutPill, @NonNull LinearLayout loanPayoutWrap,
      @NonNull TextView loanPlan100, @NonNull TextView loanPlan150, @NonNull TextView loanPlan300,
      @NonNull Button loanPrimary, @NonNull EditText loanPurpose, @NonNull TextView loanRules,
      @NonNull ScrollView loanScroll, @NonNull TextView loanStatusPill, @NonNull Button loanSubmit,
      @NonNull TextView loanTenureLabel, @NonNull TextView loanTimer,
      @NonNull TextView loanTrackHead, @NonNull TextView loanTrackPill,
      @NonNull LinearLayout loanTrackWrap) {
    // Only stores references; no view is created, measured or changed here.
    this.rootView = rootView;
    this.loanAmount = loanAmount;
    this.loanAmountInput = loanAmountInput;
    this.loanBack = loanBack;
    this.loanCalcInputs = loanCalcInputs;
    this.loanCalcOut = loanCalcOut;
    this.loanCaption = loanCaption;
    this.loanCeiling = loanCeiling;
    this.loanCity = loanCity;
    this.loanDocProgress = loanDocProgress;
    this.loanDocs = loanDocs;
    this.loanDocsHead = loanDocsHead;
    this.loanDocsMetaRow = loanDocsMetaRow;
    this.loanDueTotal = loanDueTotal;
    this.loanHeader = loanHeader;
    this.loanInstallments = loanInstallments;
    this.loanMonths1 = loanMonths1;
    this.loanMonths2 = loanMonths2;
    this.loanMonths3 = loanMonths3;
    this.loanMonths6 = loanMonths6;
    this.loanNote = loanNote;
    this.loanOccupation = loanOccupation;
    this.loanPayoutNote = loanPayoutNote;
    this.loanPayoutPill = loanPayoutPill;
    this.loanPayoutWrap = loanPayoutWrap;
    this.loanPlan100 = loanPlan100;
    this.loanPlan150 = loanPlan150;
    this.loanPlan300 = loanPlan300;
    this.loanPrimary = loanPrimary;
    this.loanPurpose = loanPurpose;
    this.loanRules = loanRules;
    this.loanScroll = loanScroll;
    this.loanStatusPill = loanStatusPill;
    this.loanSubmit = loanSubmit;
    this.loanTenureLabel = loanTenureLabel;
    this.loanTimer = loanTimer;
    this.loanTrackHead = loanTrackHead;
    this.loanTrackPill = loanTrackPill;
    this.loanTrackWrap = loanTrackWrap;
  }

  /**
   * Returns the same FrameLayout that bind received, so a caller that adds it to a window also
   * shows every view held in the public fields.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no parent to be resolved against
   * and the root is not attached anywhere; the caller must attach it itself.
   */
  @NonNull
  public static ActivityLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so LayoutInflater returns the layout's own root
    // rather than the parent; the parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_loan, parent, false);
    // Attaching is done here instead, so a true flag with a null parent throws a
    // NullPointerException from addView after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityLoanBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the ID of the last lookup tried is still known after a
    // break.
    int id;
    // Each step sets id, searches the children of rootView for it and breaks out on null; reaching
    // the return means all 38 were found. For example, if loanCity is absent, the seven lookups
    // before it succeed, id is left at R.id.loanCity, and control jumps to the throw below.
    missingId: {
      id = R.id.loanAmount;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class under this ID fails with a ClassCastException rather than yielding
      // null.
      TextView loanAmount = ViewBindings.findChildViewById(rootView, id);
      if (loanAmount == null) {
        break missingId;
      }

      id = R.id.loanAmountInput;
      EditText loanAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (loanAmountInput == null) {
        break missingId;
      }

      id = R.id.loanBack;
      TextView loanBack = ViewBindings.findChildViewById(rootView, id);
      if (loanBack == null) {
        break missingId;
      }

      id = R.id.loanCalcInputs;
      LinearLayout loanCalcInputs = ViewBindings.findChildViewById(rootView, id);
      if (loanCalcInputs == null) {
        break missingId;
      }

      id = R.id.loanCalcOut;
      TextView loanCalcOut = ViewBindings.findChildViewById(rootView, id);
      if (loanCalcOut == null) {
        break missingId;
      }

      id = R.id.loanCaption;
      TextView loanCaption = ViewBindings.findChildViewById(rootView, id);
      if (loanCaption == null) {
        break missingId;
      }

      id = R.id.loanCeiling;
      TextView loanCeiling = ViewBindings.findChildViewById(rootView, id);
      if (loanCeiling == null) {
        break missingId;
      }

      id = R.id.loanCity;
      EditText loanCity = ViewBindings.findChildViewById(rootView, id);
      if (loanCity == null) {
        break missingId;
      }

      id = R.id.loanDocProgress;
      TextView loanDocProgress = ViewBindings.findChildViewById(rootView, id);
      if (loanDocProgress == null) {
        break missingId;
      }

      id = R.id.loanDocs;
      LinearLayout loanDocs = ViewBindings.findChildViewById(rootView, id);
      if (loanDocs == null) {
        break missingId;
      }

      id = R.id.loanDocsHead;
      LinearLayout loanDocsHead = ViewBindings.findChildViewById(rootView, id);
      if (loanDocsHead == null) {
        break missingId;
      }

      id = R.id.loanDocsMetaRow;
      LinearLayout loanDocsMetaRow = ViewBindings.findChildViewById(rootView, id);
      if (loanDocsMetaRow == null) {
        break missingId;
      }

      id = R.id.loanDueTotal;
      TextView loanDueTotal = ViewBindings.findChildViewById(rootView, id);
      if (loanDueTotal == null) {
        break missingId;
      }

      id = R.id.loanHeader;
      LinearLayout loanHeader = ViewBindings.findChildViewById(rootView, id);
      if (loanHeader == null) {
        break missingId;
      }

      id = R.id.loanInstallments;
      LinearLayout loanInstallments = ViewBindings.findChildViewById(rootView, id);
      if (loanInstallments == null) {
        break missingId;
      }

      id = R.id.loanMonths1;
      TextView loanMonths1 = ViewBindings.findChildViewById(rootView, id);
      if (loanMonths1 == null) {
        break missingId;
      }

      id = R.id.loanMonths2;
      TextView loanMonths2 = ViewBindings.findChildViewById(rootView, id);
      if (loanMonths2 == null) {
        break missingId;
      }

      id = R.id.loanMonths3;
      TextView loanMonths3 = ViewBindings.findChildViewById(rootView, id);
      if (loanMonths3 == null) {
        break missingId;
      }

      id = R.id.loanMonths6;
      TextView loanMonths6 = ViewBindings.findChildViewById(rootView, id);
      if (loanMonths6 == null) {
        break missingId;
      }

      id = R.id.loanNote;
      TextView loanNote = ViewBindings.findChildViewById(rootView, id);
      if (loanNote == null) {
        break missingId;
      }

      id = R.id.loanOccupation;
      EditText loanOccupation = ViewBindings.findChildViewById(rootView, id);
      if (loanOccupation == null) {
        break missingId;
      }

      id = R.id.loanPayoutNote;
      TextView loanPayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (loanPayoutNote == null) {
        break missingId;
      }

      id = R.id.loanPayoutPill;
      TextView loanPayoutPill = ViewBindings.findChildViewById(rootView, id);
      if (loanPayoutPill == null) {
        break missingId;
      }

      id = R.id.loanPayoutWrap;
      LinearLayout loanPayoutWrap = ViewBindings.findChildViewById(rootView, id);
      if (loanPayoutWrap == null) {
        break missingId;
      }

      id = R.id.loanPlan100;
      TextView loanPlan100 = ViewBindings.findChildViewById(rootView, id);
      if (loanPlan100 == null) {
        break missingId;
      }

      id = R.id.loanPlan150;
      TextView loanPlan150 = ViewBindings.findChildViewById(rootView, id);
      if (loanPlan150 == null) {
        break missingId;
      }

      id = R.id.loanPlan300;
      TextView loanPlan300 = ViewBindings.findChildViewById(rootView, id);
      if (loanPlan300 == null) {
        break missingId;
      }

      id = R.id.loanPrimary;
      Button loanPrimary = ViewBindings.findChildViewById(rootView, id);
      if (loanPrimary == null) {
        break missingId;
      }

      id = R.id.loanPurpose;
      EditText loanPurpose = ViewBindings.findChildViewById(rootView, id);
      if (loanPurpose == null) {
        break missingId;
      }

      id = R.id.loanRules;
      TextView loanRules = ViewBindings.findChildViewById(rootView, id);
      if (loanRules == null) {
        break missingId;
      }

      id = R.id.loanScroll;
      // loanScroll is a ScrollView inside the root, not the root itself; the root is handled
      // separately by the cast at the return.
      ScrollView loanScroll = ViewBindings.findChildViewById(rootView, id);
      if (loanScroll == null) {
        break missingId;
      }

      id = R.id.loanStatusPill;
      TextView loanStatusPill = ViewBindings.findChildViewById(rootView, id);
      if (loanStatusPill == null) {
        break missingId;
      }

      id = R.id.loanSubmit;
      Button loanSubmit = ViewBindings.findChildViewById(rootView, id);
      if (loanSubmit == null) {
        break missingId;
      }

      id = R.id.loanTenureLabel;
      TextView loanTenureLabel = ViewBindings.findChildViewById(rootView, id);
      if (loanTenureLabel == null) {
        break missingId;
      }

      id = R.id.loanTimer;
      TextView loanTimer = ViewBindings.findChildViewById(rootView, id);
      if (loanTimer == null) {
        break missingId;
      }

      id = R.id.loanTrackHead;
      TextView loanTrackHead = ViewBindings.findChildViewById(rootView, id);
      if (loanTrackHead == null) {
        break missingId;
      }

      id = R.id.loanTrackPill;
      TextView loanTrackPill = ViewBindings.findChildViewById(rootView, id);
      if (loanTrackPill == null) {
        break missingId;
      }

      id = R.id.loanTrackWrap;
      LinearLayout loanTrackWrap = ViewBindings.findChildViewById(rootView, id);
      if (loanTrackWrap == null) {
        break missingId;
      }

      // Reached only after all 38 lookups succeed; the cast is where a root that is not a
      // FrameLayout fails, after every child has already been found.
      return new ActivityLoanBinding((FrameLayout) rootView, loanAmount, loanAmountInput, loanBack,
          loanCalcInputs, loanCalcOut, loanCaption, loanCeiling, loanCity, loanDocProgress, loanDocs,
          loanDocsHead, loanDocsMetaRow, loanDueTotal, loanHeader, loanInstallments, loanMonths1,
          loanMonths2, loanMonths3, loanMonths6, loanNote, loanOccupation, loanPayoutNote,
          loanPayoutPill, loanPayoutWrap, loanPlan100, loanPlan150, loanPlan300, loanPrimary,
          loanPurpose, loanRules, loanScroll, loanStatusPill, loanSubmit, loanTenureLabel,
          loanTimer, loanTrackHead, loanTrackPill, loanTrackWrap);
    }
    // getResourceName turns the stored id into its full resource name of package, type and entry,
    // so the message says which view the layout lacks, ending in id/loanCity for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception, not a null return, is how bind reports an incomplete layout, so callers never
    // need a null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
