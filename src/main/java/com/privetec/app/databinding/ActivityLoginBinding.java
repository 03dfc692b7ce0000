/*
 * Binds the widgets of the activity_login layout to typed fields through the same path: inflate
 * builds the tree, and bind looks up six child views by ID, stopping with a NullPointerException
 * that names the first one missing. Unlike the other fields, loginRoot is not looked up; it is the
 * root ScrollView itself, so rootView and loginRoot hold the same object.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final TextView loginForgot;

  @NonNull
  public final EditText loginPassword;

  /**
   * Same object as rootView, given a public field of its own.
   */
  @NonNull
  public final ScrollView loginRoot;

  @NonNull
  public final TextView loginSupport;

  @NonNull
  public final TextView loginToRegister;

  @NonNull
  public final EditText loginUsername;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button loginBtn,
      @NonNull TextView loginForgot, @NonNull EditText loginPassword, @NonNull ScrollView loginRoot,
      @NonNull TextView loginSupport, @NonNull TextView loginToRegister,
      @NonNull EditText loginUsername) {
    this.rootView = rootView;
    this.loginBtn = loginBtn;
    this.loginForgot = loginForgot;
    this.loginPassword = loginPassword;
    this.loginRoot = loginRoot;
    this.loginSupport = loginSupport;
    this.loginToRegister = loginToRegister;
    this.loginUsername = loginUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a true attachToParent needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_btn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_forgot;
      TextView loginForgot = ViewBindings.findChildViewById(rootView, id);
      if (loginForgot == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches only the root's children,
      // so it is cast directly; a root that is not a ScrollView fails here with a
      // ClassCastException.
      ScrollView loginRoot = (ScrollView) rootView;

      id = R.id.login_support;
      TextView loginSupport = ViewBindings.findChildViewById(rootView, id);
      if (loginSupport == null) {
        break missingId;
      }

      id = R.id.login_to_register;
      TextView loginToRegister = ViewBindings.findChildViewById(rootView, id);
      if (loginToRegister == null) {
        break missingId;
      }

      id = R.id.login_username;
      EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ScrollView) rootView, loginBtn, loginForgot, loginPassword,
          loginRoot, loginSupport, loginToRegister, loginUsername);
    }
    // id still holds the ID whose lookup returned null, such as R.id.login_password when the first
    // two lookups succeed but that one fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
