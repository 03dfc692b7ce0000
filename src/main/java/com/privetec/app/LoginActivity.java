/*
 * Signs a user in. attemptLogin requires both fields, disables the button while ApiClient.login
 * runs, and on a response carrying a token stores the token and profile through SessionManager. It
 * then opens HomeActivity and finishes itself, so Back does not return to this screen. The
 * forgot-password and support links both open SupportActivity and differ only in the mode extra.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityLoginBinding;

import org.json.JSONObject;

/**
 * Login screen. Authenticates and persists the session token + profile, then moves
 * to the Home dashboard.
 */
public class LoginActivity extends Activity {

    private ActivityLoginBinding binding;

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SystemInsets.fitScreen(this, binding.getRoot());

        binding.loginBtn.setOnClickListener(v -> attemptLogin());
        binding.loginToRegister.setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
        binding.loginForgot.setOnClickListener(v ->
                startActivity(new Intent(this, SupportActivity.class).putExtra(SupportActivity.EXTRA_MODE, SupportActivity.MODE_FORGOT)));
        // Support reachable even before signing in.
        binding.loginSupport.setOnClickListener(v ->
                startActivity(new Intent(this, SupportActivity.class).putExtra(SupportActivity.EXTRA_MODE, SupportActivity.MODE_SUPPORT)));
    }

    private void attemptLogin() {
        // The username is trimmed, but the password is sent as typed, so spaces in it count.
        String username = binding.loginUsername.getText().toString().trim();
        String password = binding.loginPassword.getText().toString();

        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter username and password.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabling the button blocks duplicate submissions until either callback restores it.
        binding.loginBtn.setEnabled(false);
        binding.loginBtn.setText("Logging in...");
        ApiClient.login(username, password, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject data, String message) {
                binding.loginBtn.setEnabled(true);
                binding.loginBtn.setText("Login");
                // A success response without a token is treated as a failed login.
                if (data != null && data.has("token")) {
                    JSONObject user = data.optJSONObject("user");
                    // With no user block, the typed username fills both username and name, the
                    // referral code is empty and the VIP label is GOLD VIP.
                    new SessionManager(LoginActivity.this).saveLogin(
                            data.optString("token"),
                            user != null ? user.optString("username") : username,
                            user != null ? user.optString("name") : username,
                            user != null ? user.optString("referral_code") : "",
                            user != null ? user.optString("vip_label", "GOLD VIP") : "GOLD VIP");
                    Toast.makeText(LoginActivity.this,
                            message != null ? message : "Login successful.",
                            Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    overridePendingTransition(0, 0); // no slide on the login → home jump
                    // Finishing removes Login from the back stack once Home is started.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "Login failed.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onError(String message) {
                // Re-enables the button so the user can retry after the server's error message.
                binding.loginBtn.setEnabled(true);
                binding.loginBtn.setText("Login");
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
