/*
 * Shows the splash layout edge-to-edge and hands the stored session token to ApiClient. After a
 * delay it opens home or login depending on SessionManager, then closes itself.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Branded splash. Routes to home (if a session exists) or login after a short delay. */
public class SplashActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // Let the splash background run under the system bars. No-op below Android 11.
    SystemInsets.fitScreen(this, findViewById(R.id.splashRoot));

    // The token is set before routing, so the next screen starts with it already on ApiClient.
    ApiClient.setToken(new SessionManager(this).token());
    // Posted on the main looper, so the 600 ms wait keeps the UI responsive and the activity
    // launch runs on the UI thread.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      Class<?> next = new SessionManager(this).isLoggedIn()
          ? HomeActivity.class : LoginActivity.class;
      startActivity(new Intent(this, next));
      // No transition animation on the splash -> login/home handoff.
      overridePendingTransition(0, 0);
      // Finishing removes the splash from the back stack, so Back from home or login does not
      // return here.
      finish();
    }, 600);
  }
}
