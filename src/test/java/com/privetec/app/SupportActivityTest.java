/*
 * Tests SupportActivity in its forgot-password and support modes, each opened through the matching
 * link on LoginActivity, against the local API. send fills the form, submits, and waits until the
 * submit button is enabled again, taking that as the sign the answer has arrived. Tests then read
 * the status line and the latest toast.
 */
package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
  @BeforeClass
  public static void server() { StandIn.start(); }

  /** Opens SupportActivity the way Login's link does. */
  private static SupportActivity open(int link) {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(link).performClick();
    Intent i = shadowOf(login).getNextStartedActivity();
    // The intent that Login started carries the mode, so building with it reproduces the real
    // launch.
    return Robolectric.buildActivity(SupportActivity.class, i).setup().get();
  }

  /** Types the fields, submits and returns the status line once the answer is shown. */
  private static String send(SupportActivity a, String mobile, String message) {
    ((EditText) a.findViewById(R.id.sup_mobile)).setText(mobile);
    ((EditText) a.findViewById(R.id.sup_message)).setText(message);
    a.findViewById(R.id.sup_submit).performClick();
    // If the button is enabled right after the click, as when input is rejected on screen, the
    // wait passes at once.
    StandIn.await(() -> a.findViewById(R.id.sup_submit).isEnabled());
    return ((TextView) a.findViewById(R.id.sup_status)).getText().toString();
  }

  @Test
  public void forgotPasswordRecordsResetForRegisteredMobileOnce() {
    // Members made by StandIn get a 10-digit mobile number that starts with 9.
    String mobile = StandIn.member("forgot", null).optJSONObject("user").optString("mobile");
    SupportActivity a = open(R.id.login_forgot);
    // The forgot mode has no message field; only the mobile number is sent.
    assertEquals(View.GONE, a.findViewById(R.id.sup_message).getVisibility());
    assertTrue(send(a, mobile, "").startsWith("Reset request recorded"));
    assertEquals("Request sent to support.", ShadowToast.getTextOfLatestToast());
    // The server keeps a reset request open for 15 minutes per member, so an immediate second
    // request is refused.
    assertTrue(send(a, mobile, "").startsWith("A reset request for this number is already open"));
  }

  @Test
  public void forgotPasswordRefusesUnknownMobile() {
    SupportActivity a = open(R.id.login_forgot);
    // A well-formed number that starts with 6 cannot belong to a member that StandIn registered.
    assertEquals("No account is registered with this mobile number.", send(a, "6999999999", ""));
  }

  @Test
  public void supportRequestGetsTicket() {
    SupportActivity a = open(R.id.login_support);
    // Ticket numbers count up from S5001 in the server's order of requests.
    assertTrue(send(a, "6123456789", "Cannot see my deposit").startsWith("Request received — ticket #S"));
    // A successful request clears the mobile field.
    assertEquals("", ((TextView) a.findViewById(R.id.sup_mobile)).getText().toString());
  }

  @Test
  public void emptyMessageOrShortMobileIsCaughtOnScreen() {
    SupportActivity a = open(R.id.login_support);
    // A message of only spaces counts as empty.
    send(a, "6123456789", "  ");
    assertEquals("Describe your issue first.", ShadowToast.getTextOfLatestToast());
    send(a, "61234", "help");
    assertEquals("Enter your 10-digit mobile number.", ShadowToast.getTextOfLatestToast());
    // The empty status line shows that neither request got a server answer.
    assertEquals("", ((TextView) a.findViewById(R.id.sup_status)).getText().toString());
  }
}
