/*
 * Binds the activity_scan layout, rooted in a FrameLayout, to fields for a SurfaceView preview, a
 * plain View reticle, two LinearLayout panels and several TextViews. inflate creates the tree and
 * passes its root to bind. bind looks up the twelve children in a fixed order, leaves the labeled
 * block at the first one absent to throw a NullPointerException with its resource name, and
 * otherwise builds the binding through the private constructor. After that, callers use getRoot
 * for the tree and the public final fields for each child.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView scanBack;

  @NonNull
  public final TextView scanFrameLabel;

  @NonNull
  public final TextView scanGallery;

  @NonNull
  public final LinearLayout scanHeader;

  @NonNull
  public final TextView scanManual;

  @NonNull
  public final TextView scanMyQr;

  @NonNull
  public final LinearLayout scanPanel;

  /**
   * A SurfaceView's drawing surface is created by the platform later, so having this reference
   * does not mean the surface is ready; drawing or streaming into it has to wait for its
   * SurfaceHolder callbacks.
   */
  @NonNull
  public final SurfaceView scanPreview;

  /**
   * Typed only as View, so an element of any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View scanReticle;

  @NonNull
  public final TextView scanRetry;

  @NonNull
  public final TextView scanRewardLine;

  @NonNull
  public final TextView scanStatus;

  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull TextView scanBack,
      @NonNull TextView scanFrameLabel, @NonNull TextView scanGallery,
      @NonNull LinearLayout scanHeader, @NonNull TextView scanManual, @NonNull TextView scanMyQr,
      @NonNull LinearLayout scanPanel, @NonNull SurfaceView scanPreview, @NonNull View scanReticle,
      @NonNull TextView scanRetry, @NonNull TextView scanRewardLine, @NonNull TextView scanStatus) {
    this.rootView = rootView;
    this.scanBack = scanBack;
    this.scanFrameLabel = scanFrameLabel;
    this.scanGallery = scanGallery;
    this.scanHeader = scanHeader;
    this.scanManual = scanManual;
    this.scanMyQr = scanMyQr;
    this.scanPanel = scanPanel;
    this.scanPreview = scanPreview;
    this.scanReticle = scanReticle;
    this.scanRetry = scanRetry;
    this.scanRewardLine = scanRewardLine;
    this.scanStatus = scanStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value; the parent only supplies layout parameters
    // unless attachToParent asks for addView below.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    // attachToParent true with a null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.scanBack;
      TextView scanBack = ViewBindings.findChildViewById(rootView, id);
      if (scanBack == null) {
        break missingId;
      }

      id = R.id.scanFrameLabel;
      TextView scanFrameLabel = ViewBindings.findChildViewById(rootView, id);
      if (scanFrameLabel == null) {
        break missingId;
      }

      id = R.id.scanGallery;
      TextView scanGallery = ViewBindings.findChildViewById(rootView, id);
      if (scanGallery == null) {
        break missingId;
      }

      id = R.id.scanHeader;
      LinearLayout scanHeader = ViewBindings.findChildViewById(rootView, id);
      if (scanHeader == null) {
        break missingId;
      }

      id = R.id.scanManual;
      TextView scanManual = ViewBindings.findChildViewById(rootView, id);
      if (scanManual == null) {
        break missingId;
      }

      id = R.id.scanMyQr;
      TextView scanMyQr = ViewBindings.findChildViewById(rootView, id);
      if (scanMyQr == null) {
        break missingId;
      }

      id = R.id.scanPanel;
      LinearLayout scanPanel = ViewBindings.findChildViewById(rootView, id);
      if (scanPanel == null) {
        break missingId;
      }

      // Because the variable is a SurfaceView, an element of another class with this id throws
      // ClassCastException here rather than being reported as missing.
      id = R.id.scanPreview;
      SurfaceView scanPreview = ViewBindings.findChildViewById(rootView, id);
      if (scanPreview == null) {
        break missingId;
      }

      // With the plain View type, only absence can make this lookup fail.
      id = R.id.scanReticle;
      View scanReticle = ViewBindings.findChildViewById(rootView, id);
      if (scanReticle == null) {
        break missingId;
      }

      id = R.id.scanRetry;
      TextView scanRetry = ViewBindings.findChildViewById(rootView, id);
      if (scanRetry == null) {
        break missingId;
      }

      id = R.id.scanRewardLine;
      TextView scanRewardLine = ViewBindings.findChildViewById(rootView, id);
      if (scanRewardLine == null) {
        break missingId;
      }

      id = R.id.scanStatus;
      TextView scanStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanStatus == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's root is of another
      // class; every child is already known non-null here.
      return new ActivityScanBinding((FrameLayout) rootView, scanBack, scanFrameLabel, scanGallery,
          scanHeader, scanManual, scanMyQr, scanPanel, scanPreview, scanReticle, scanRetry,
          scanRewardLine, scanStatus);
    }
    // If only scanStatus is absent, the eleven earlier lookups pass, id holds R.id.scanStatus at
    // the break, and the message ends with com.privetec.app:id/scanStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
