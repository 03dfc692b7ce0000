/*
 * Checks where SplashActivity sends the user after its delay: LoginActivity when no session is
 * saved, and HomeActivity once SessionManager holds a login.
 */
package com.privetec.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  @BeforeClass
  public static void server() { StandIn.start(); }

  private String landing() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // 600 ms of looper time must cover the splash delay; if nothing has started by then, next is
    // null.
    ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    Intent next = shadowOf(splash).getNextStartedActivity();
    return next.getComponent().getClassName();
  }

  @Test
  public void routesToLoginWithoutSessionAndHomeWithOne() {
    assertEquals(LoginActivity.class.getName(), landing());
    // The saved login persists within this test, so the second splash sees a session.
    new SessionManager(RuntimeEnvironment.getApplication()).saveLogin("tok", "asha", "Asha", "ASHA1", "GOLD VIP");
    assertEquals(HomeActivity.class.getName(), landing());
  }
}
