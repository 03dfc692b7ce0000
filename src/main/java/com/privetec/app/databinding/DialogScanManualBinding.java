/*
 * Binds the dialog_scan_manual layout, a LinearLayout root with one EditText, one Button and one
 * TextView. inflate inflates the layout and calls bind, which finds all three children by id in
 * turn or throws NullPointerException naming the first one missing.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class DialogScanManualBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must start with one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText manualCode;

  @NonNull
  public final Button manualFind;

  @NonNull
  public final TextView manualX;

  private DialogScanManualBinding(@NonNull LinearLayout rootView, @NonNull EditText manualCode,
      @NonNull Button manualFind, @NonNull TextView manualX) {
    this.rootView = rootView;
    this.manualCode = manualCode;
    this.manualFind = manualFind;
    this.manualX = manualX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with false keeps the returned view as the layout root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scan_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanManualBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here, with id still holding that lookup's id for the exception
    // message.
    missingId: {
      id = R.id.manualCode;
      EditText manualCode = ViewBindings.findChildViewById(rootView, id);
      if (manualCode == null) {
        break missingId;
      }

      id = R.id.manualFind;
      Button manualFind = ViewBindings.findChildViewById(rootView, id);
      if (manualFind == null) {
        break missingId;
      }

      id = R.id.manualX;
      TextView manualX = ViewBindings.findChildViewById(rootView, id);
      if (manualX == null) {
        break missingId;
      }

      // Reached only when manualCode, manualFind and manualX were all found.
      return new DialogScanManualBinding((LinearLayout) rootView, manualCode, manualFind, manualX);
    }
    // The missing id becomes a readable resource name before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
