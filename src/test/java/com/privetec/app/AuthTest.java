/*
 * Drives the sign-up, sign-in, profile and expired-session screens under Robolectric against the
 * StandIn server, which starts once for the whole class. The helpers fill EditTexts by id, click a
 * button and then wait until that button is enabled again before checking anything. Each test then
 * reads four things: the activity Robolectric recorded as started next, the latest toast, a
 * SessionManager built on the test application, and, using the stored token, the server's own /me
 * response.
 */
package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
  @BeforeClass
  public static void server() { StandIn.start(); }

  /**
   * Built on the same application object the activities run in, so assertions see what the screens
   * saved through it.
   */
  private static SessionManager session() { return new SessionManager(RuntimeEnvironment.getApplication()); }

  private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

  /** Clicks the submit button and waits until the app's callback re-enables it. */
  private static void submit(Activity a, int button) {
    a.findViewById(button).performClick();
    StandIn.await(() -> a.findViewById(button).isEnabled());
  }

  /**
   * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
   * class name of the next started activity, or null once none is left.
   */
  private static String next(Activity a) {
    Intent i = shadowOf(a).getNextStartedActivity();
    return i == null ? null : i.getComponent().getClassName();
  }

  private static RegisterActivity register(String username, String mobile) {
    RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    type(a, R.id.reg_username, username);
    type(a, R.id.reg_mobile, mobile);
    type(a, R.id.reg_password, "secret1");
    submit(a, R.id.reg_btn);
    return a;
  }

  private static LoginActivity login(String username, String password) {
    LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    type(a, R.id.login_username, username);
    type(a, R.id.login_password, password);
    a.findViewById(R.id.login_btn).performClick();
    StandIn.await(() -> a.findViewById(R.id.login_btn).isEnabled());
    return a;
  }

  @Test
  public void registerSavesSessionAndOpensHome() {
    // nanoTime modulo 1,000,000 gives up to six digits, so a time ending in 789012 becomes
    // reg789012; reruns against the same server rarely collide on a username.
    String name = "reg" + System.nanoTime() % 1000000;
    // An 8 followed by nine zero-padded digits always makes ten digits; a remainder of 4567 gives
    // 8000004567.
    String mobile = "8" + String.format("%09d", System.nanoTime() % 1000000000L);
    RegisterActivity a = register(name, mobile);
    assertEquals(HomeActivity.class.getName(), next(a));
    assertTrue(a.isFinishing());
    assertEquals(name, session().username());
    // Asks the server directly with the saved token, which proves the typed mobile reached the
    // account and not just the screen.
    JSONObject me = StandIn.call("GET", "/me", session().token(), null);
    assertEquals(mobile, me.optJSONObject("data").optJSONObject("user").optString("mobile"));
  }

  @Test
  public void takenUsernameAndMobileAreRefusedWithServerMessage() {
    // Creates a member on the server with no referral code. Its username and its mobile are then
    // reused one at a time, each paired with a fresh other value, and each attempt must show the
    // server's message and start nothing.
    JSONObject u = StandIn.member("taken", null).optJSONObject("user");
    RegisterActivity a = register(u.optString("username"), "7000000001");
    assertEquals("That username is already taken.", ShadowToast.getTextOfLatestToast());
    assertNull(next(a));
    a = register("fresh" + System.nanoTime() % 1000000, u.optString("mobile"));
    assertEquals("That mobile number is already registered.", ShadowToast.getTextOfLatestToast());
    assertNull(next(a));
  }

  @Test
  public void loginWithRightPasswordOpensHome() {
    String username = StandIn.member("login", null).optJSONObject("user").optString("username");
    LoginActivity a = login(username, "secret1");
    assertEquals(HomeActivity.class.getName(), next(a));
    assertEquals(username, session().username());
    assertTrue(StandIn.call("GET", "/me", session().token(), null).optBoolean("success"));
  }

  @Test
  public void wrongPasswordShowsErrorAndEmptyFieldIsCaughtOnScreen() {
    // Clears any login left by an earlier test, so the isLoggedIn check below reflects only this
    // failed attempt.
    session().clear();
    String username = StandIn.member("wrong", null).optJSONObject("user").optString("username");
    LoginActivity a = login(username, "notmine");
    assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
    assertNull(next(a));
    assertFalse(session().isLoggedIn());
    // An empty password produces a different message from the server's wrong-password one, and
    // still starts nothing.
    a = login(username, "");
    assertEquals("Enter username and password.", ShadowToast.getTextOfLatestToast());
    assertNull(next(a));
  }

  @Test
  public void profileShowsMeAndLogoutRevokesTokenAndOpensLogin() {
    JSONObject data = StandIn.signedIn(RuntimeEnvironment.getApplication(), "prof");
    // Kept before logout so the server can be asked afterwards whether this token still works.
    String token = data.optString("token");
    ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    TextView handle = a.findViewById(R.id.profUsername);
    // The logout click waits until profUsername shows the member's mobile, which means the profile
    // data has loaded.
    StandIn.await(() -> handle.getText().toString().contains(data.optJSONObject("user").optString("mobile")));
    a.findViewById(R.id.profLogout).performClick();
    StandIn.await(a::isFinishing);
    assertEquals(LoginActivity.class.getName(), next(a));
    assertFalse(session().isLoggedIn());
    JSONObject me = StandIn.call("GET", "/me", token, null);
    assertFalse(me.optBoolean("success"));
  }

  @Test
  public void expiredSessionSendsUserBackToLogin() {
    // Saves a token the server does not know; opening HomeActivity must then clear the session and
    // start LoginActivity.
    session().saveLogin("no-such-token", "ghost", "Ghost", "", "GOLD VIP");
    HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
    StandIn.await(() -> !session().isLoggedIn());
    assertEquals(LoginActivity.class.getName(), next(a));
  }
}
