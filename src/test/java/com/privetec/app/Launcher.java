/*
 * Starts the StandIn server, opens SplashActivity and lets the main looper run for 600 ms so the
 * splash can start its next screen. It then builds that screen from the same intent, prints the
 * screen name with the API base, and walks the window depth first, printing the text, or failing
 * that the hint, of each visible TextView.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The app's start under Robolectric, the host here: run with mvn -q test -Dtest=Launcher. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void start() throws Exception {
    StandIn.start();
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // If the splash has started nothing within this time, next is null and the call below fails.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    Intent next = shadowOf(splash).getNextStartedActivity();
    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    Activity landed = Robolectric.buildActivity(screen, next).setup().get();
    ShadowLooper.idleMainLooper();
    System.out.println("Landed on " + screen.getSimpleName() + " (API " + BuildConfig.API_BASE + ")");
    print(landed.getWindow().getDecorView());
  }

  private static void print(View v) {
    // Skipping a view that is not VISIBLE also skips all its children, so hidden sections print
    // nothing.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) {
      CharSequence text = ((TextView) v).getText(), hint = ((TextView) v).getHint();
      // Empty fields, such as unfilled EditTexts, print their hint in brackets instead of their
      // text.
      if (text.length() > 0) System.out.println("  " + text);
      else if (hint != null) System.out.println("  [" + hint + "]");
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
  }
}
