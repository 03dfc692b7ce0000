/*
 * Binds the activity_register layout, whose root is a ScrollView, to typed fields: one Button,
 * five EditTexts and two TextViews. inflate creates the tree and hands its root to bind. bind
 * checks each child id in turn, throws a NullPointerException naming the first one absent, and
 * otherwise passes the views to the private constructor. registerRoot and the private rootView end
 * up as the same ScrollView object.
 */
package com.privetec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.app.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button regBtn;

  @NonNull
  public final EditText regDistrict;

  @NonNull
  public final EditText regMobile;

  @NonNull
  public final EditText regPassword;

  @NonNull
  public final EditText regReferral;

  @NonNull
  public final TextView regSupport;

  @NonNull
  public final TextView regToLogin;

  @NonNull
  public final EditText regUsername;

  /**
   * Refers to the very object that getRoot returns; bind fills it by casting the root, not by a
   * lookup.
   */
  @NonNull
  public final ScrollView registerRoot;

  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull Button regBtn,
      @NonNull EditText regDistrict, @NonNull EditText regMobile, @NonNull EditText regPassword,
      @NonNull EditText regReferral, @NonNull TextView regSupport,
      @NonNull TextView regToLogin, @NonNull EditText regUsername, @NonNull ScrollView registerRoot) {
    this.rootView = rootView;
    this.regBtn = regBtn;
    this.regDistrict = regDistrict;
    this.regMobile = regMobile;
    this.regPassword = regPassword;
    this.regReferral = regReferral;
    this.regSupport = regSupport;
    this.regToLogin = regToLogin;
    this.regUsername = regUsername;
    this.registerRoot = registerRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching, if requested, is done
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Field names are camel-cased forms of the snake_case ids, so regBtn reads R.id.reg_btn.
      id = R.id.reg_btn;
      Button regBtn = ViewBindings.findChildViewById(rootView, id);
      if (regBtn == null) {
        break missingId;
      }

      id = R.id.reg_district;
      EditText regDistrict = ViewBindings.findChildViewById(rootView, id);
      if (regDistrict == null) {
        break missingId;
      }

      id = R.id.reg_mobile;
      EditText regMobile = ViewBindings.findChildViewById(rootView, id);
      if (regMobile == null) {
        break missingId;
      }

      id = R.id.reg_password;
      EditText regPassword = ViewBindings.findChildViewById(rootView, id);
      if (regPassword == null) {
        break missingId;
      }

      id = R.id.reg_referral;
      EditText regReferral = ViewBindings.findChildViewById(rootView, id);
      if (regReferral == null) {
        break missingId;
      }

      id = R.id.reg_support;
      TextView regSupport = ViewBindings.findChildViewById(rootView, id);
      if (regSupport == null) {
        break missingId;
      }

      id = R.id.reg_to_login;
      TextView regToLogin = ViewBindings.findChildViewById(rootView, id);
      if (regToLogin == null) {
        break missingId;
      }

      id = R.id.reg_username;
      EditText regUsername = ViewBindings.findChildViewById(rootView, id);
      if (regUsername == null) {
        break missingId;
      }

      // The child lookup does not examine the root view itself, so the root is obtained by a cast;
      // it throws ClassCastException if the root is not a ScrollView.
      ScrollView registerRoot = (ScrollView) rootView;

      return new ActivityRegisterBinding((ScrollView) rootView, regBtn, regDistrict, regMobile,
          regPassword, regReferral, regSupport, regToLogin, regUsername, registerRoot);
    }
    // If reg_username is the only missing id, every earlier lookup passes, id equals
    // R.id.reg_username at the break, and the message ends with com.privetec.app:id/reg_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
