/*
 * Runs one screen in two modes, chosen once in onCreate from the "mode" extra. Both modes validate
 * the mobile field and lock the submit button while waiting. Support mode also requires a message
 * and calls contactSupport, while forgot mode calls requestPasswordReset. Either callback ends in
 * done or failed, which both go through resetButton. The outcome is written into the status view.
 */
package com.privetec.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.privetec.app.databinding.ActivitySupportBinding;

import org.json.JSONObject;

/**
 * Support console. Two modes:
 * <ul>
 *   <li><b>support</b> — free-form message to the support team.</li>
 *   <li><b>forgot</b> — password reset request: the user enters their registered
 *       mobile number and support resets the password + shares the new one.</li>
 * </ul>
 * Mode chosen via the extra key "mode"; defaults to support.
 */
public class SupportActivity extends Activity {

  public static final String EXTRA_MODE = "mode";
  public static final String MODE_SUPPORT = "support";
  public static final String MODE_FORGOT = "forgot";

  private ActivitySupportBinding b;
  private boolean forgotMode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    b = ActivitySupportBinding.inflate(getLayoutInflater());
    setContentView(b.getRoot());
    SystemInsets.fitScreen(this, b.getRoot());

    // Calling equals on the constant means a missing extra (null) or any other value falls back to
    // support mode without a null check.
    forgotMode = MODE_FORGOT.equals(getIntent().getStringExtra(EXTRA_MODE));
    if (forgotMode) {
      b.supTitle.setText("Forgot Password");
      b.supDesc.setText("Enter your registered mobile number. Support will reset your password "
          + "and share the new one with you.");
      // The message label and field are hidden because the forgot path in submit never reads the
      // message.
      b.supMsgLabel.setVisibility(View.GONE);
      b.supMessage.setVisibility(View.GONE);
      b.supSubmit.setText("Request Password Reset");
    } else {
      b.supTitle.setText("Contact Support");
      b.supDesc.setText(
          "Enter your mobile number and describe the issue — password, account, payments, "
              + "anything. Support will reach out.");
    }

    b.supBack.setOnClickListener(v -> finish());
    b.supSubmit.setOnClickListener(v -> submit());
  }

  private void submit() {
    String mobile = b.supMobile.getText().toString().trim();
    // Checks exactly 10 characters after trimming; shorter or longer input stops here with a toast
    // and no request is sent.
    if (mobile.length() != 10) {
      Toast.makeText(this, "Enter your 10-digit mobile number.", Toast.LENGTH_SHORT).show();
      return;
    }

    if (forgotMode) {
      // Disabling the button blocks repeat taps while the request is pending; done and failed
      // re-enable it through resetButton.
      b.supSubmit.setEnabled(false);
      b.supSubmit.setText("Sending...");
      ApiClient.requestPasswordReset(mobile, new ApiClient.Callback() {
        @Override public void onSuccess(JSONObject data, String message) { done(message); }
        @Override public void onError(String error) { failed(error); }
      });
      // Returning here keeps the forgot path from falling through to the support message check
      // below.
      return;
    }

    String message = b.supMessage.getText().toString().trim();
    if (message.isEmpty()) {
      Toast.makeText(this, "Describe your issue first.", Toast.LENGTH_SHORT).show();
      return;
    }
    b.supSubmit.setEnabled(false);
    b.supSubmit.setText("Sending...");
    ApiClient.contactSupport(mobile, message, new ApiClient.Callback() {
      @Override public void onSuccess(JSONObject data, String m) { done(m); }
      @Override public void onError(String error) { failed(error); }
    });
  }

  private void done(String message) {
    resetButton();
    b.supStatus.setVisibility(View.VISIBLE);
    // A null server message falls back to a fixed confirmation text.
    b.supStatus.setText(message == null ? "Request received." : message);
    // Both fields are cleared even in forgot mode, where the message field is hidden and stays
    // empty.
    b.supMobile.setText("");
    b.supMessage.setText("");
    Toast.makeText(this, "Request sent to support.", Toast.LENGTH_LONG).show();
  }

  private void failed(String error) {
    resetButton();
    b.supStatus.setVisibility(View.VISIBLE);
    b.supStatus.setText(error);
  }

  private void resetButton() {
    b.supSubmit.setEnabled(true);
    // Restores the label for the current mode, replacing the "Sending..." text set in submit.
    b.supSubmit.setText(forgotMode ? "Request Password Reset" : "Send Request");
  }
}
