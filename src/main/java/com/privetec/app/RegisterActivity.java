/*
 * Creates an account: attemptRegister checks the form locally, sends it through
 * ApiClient.register, and when the response carries a token it saves the session with
 * SessionManager, opens HomeActivity and finishes this screen. Other buttons switch to the login
 * screen, replacing this one, or open SupportActivity in support mode.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityRegisterBinding;

import org.json.JSONObject;

public class RegisterActivity extends Activity {
  private ActivityRegisterBinding b;

  @Override protected void onCreate(Bundle s) {
    super.onCreate(s);
    b = ActivityRegisterBinding.inflate(getLayoutInflater());
    setContentView(b.getRoot());
    SystemInsets.fitScreen(this, b.getRoot());

    b.regBtn.setOnClickListener(v -> attemptRegister());
    b.regToLogin.setOnClickListener(v -> {
      startActivity(new Intent(this, LoginActivity.class));
      overridePendingTransition(0, 0);
      finish();
    });
    b.regSupport.setOnClickListener(v -> startActivity(new Intent(this, SupportActivity.class).putExtra(SupportActivity.EXTRA_MODE, SupportActivity.MODE_SUPPORT)));
  }

  private void attemptRegister() {
    String ref = b.regReferral.getText().toString().trim();
    String name = b.regUsername.getText().toString().trim();
    String mobile = b.regMobile.getText().toString().trim();
    String district = b.regDistrict.getText().toString().trim();
    // The password is not trimmed, so surrounding spaces count toward its length.
    String pass = b.regPassword.getText().toString();
    // Example: mobile "98765" (5 characters) or a 5-character password fails; an exact
    // 10-character mobile and a 6-character password pass.
    if (name.isEmpty() || mobile.length() != 10 || pass.length() < 6) {
      Toast.makeText(this, "Check username, 10-digit mobile and 6+ char password.", Toast.LENGTH_LONG).show();
      return;
    }
    // District is optional, but if given it must be at least 3 characters.
    if (!district.isEmpty() && district.length() < 3) {
      Toast.makeText(this, "Enter your full District Name, e.g. Kanpur Nagar.", Toast.LENGTH_LONG).show();
      return;
    }
    // The button is disabled and relabeled until either callback restores it, so one request is in
    // flight at a time.
    b.regBtn.setEnabled(false);
    b.regBtn.setText("Registering...");
    ApiClient.register(name, mobile, district, pass, ref, new ApiClient.Callback() {
      @Override public void onSuccess(JSONObject d, String msg) {
        b.regBtn.setEnabled(true);
        b.regBtn.setText("Register & Start Earning");
        // A success response without a token is still treated as a failure, and no session is
        // saved.
        if (d == null || !d.has("token")) { Toast.makeText(RegisterActivity.this, "Registration failed.", Toast.LENGTH_SHORT).show(); return; }
        JSONObject u = d.optJSONObject("user");
        // Without a user object, the username and name fall back to the typed name, the referral
        // code to empty, and the label to "GOLD VIP".
        new SessionManager(RegisterActivity.this).saveLogin(
            d.optString("token"), u == null ? name : u.optString("username"), u == null ? name : u.optString("name"),
            u == null ? "" : u.optString("referral_code"), u == null ? "GOLD VIP" : u.optString("vip_label", "GOLD VIP")
        );
        Toast.makeText(RegisterActivity.this, msg == null ? "Welcome to 50 Pay!" : msg, Toast.LENGTH_LONG).show();
        // Transitions are suppressed and finish removes registration from the back stack.
        startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
        overridePendingTransition(0, 0);
        finish();
      }
      @Override public void onError(String msg) {
        b.regBtn.setEnabled(true);
        b.regBtn.setText("Register & Start Earning");
        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
      }
    });
  }
}
