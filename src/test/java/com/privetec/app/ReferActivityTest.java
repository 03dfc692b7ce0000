package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privetec.standin.PaymentsApiStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferActivityTest {
  /**
   * Seeded from nanoTime and increased after each deposit, so UTRs differ between calls and
   * between runs.
   */
  private static int utr = (int) (System.nanoTime() % 100000);

  @BeforeClass
  public static void server() { StandIn.start(); }

  /** Signs the member in as login does. */
  private static void signIn(JSONObject data) {
    // Stores the token and user fields in the session, so screens opened next act as this member.
    JSONObject u = data.optJSONObject("user");
    new SessionManager(RuntimeEnvironment.getApplication()).saveLogin(data.optString("token"), u.optString("username"),
        u.optString("name"), u.optString("referral_code"), u.optString("vip_label"));
  }

  private static String code(JSONObject data) { return data.optJSONObject("user").optString("referral_code"); }

  /** Opens the Refer screen for the signed-in member and waits for the referral answer. */
  private static ReferActivity refer() {
    ReferActivity a = Robolectric.buildActivity(ReferActivity.class).setup().get();
    // "Ready" on the unclaimed label and "₹" on the balance mark that both parts of the answer
    // have been drawn.
    StandIn.await(() -> text(a, R.id.refUnclaimed).endsWith("Ready") && text(a, R.id.refBalance).startsWith("₹"));
    return a;
  }

  private static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

  /** Funds the member through a verified deposit and activates a plan, as the wallet and plans screens do. */
  private static void buyPlan(JSONObject member, int planId, double price) {
    String token = member.optString("token");
    try {
      // Deposits exactly the plan price, lets three minutes pass so it counts, then buys a 30-day
      // plan. JSONException from put is rethrown as an AssertionError so callers need no throws
      // clause.
      StandIn.call("POST", "/deposits", token, new JSONObject().put("amount", price).put("method", "upi").put("utr", "UTR" + utr++));
      PaymentsApiStandIn.advanceClock(3 * 60_000);
      JSONObject r = StandIn.call("POST", "/plans/" + planId + "/activate", token, new JSONObject().put("duration", 30));
      assertTrue(r.toString(), r.optBoolean("success"));
    } catch (org.json.JSONException e) { throw new AssertionError(e); }
  }

  @Test
  public void membersRegisteredWithCodeAreListed() {
    JSONObject referrer = StandIn.member("boss", null);
    String[] names = new String[2];
    for (int i = 0; i < 2; i++) {
      RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
      // The random suffix keeps usernames unique across runs against the same server.
      names[i] = "team" + i + "_" + System.nanoTime() % 1000000;
      ((EditText) r.findViewById(R.id.reg_username)).setText(names[i]);
      ((EditText) r.findViewById(R.id.reg_mobile)).setText("7" + String.format("%09d", System.nanoTime() % 1000000000L));
      ((EditText) r.findViewById(R.id.reg_password)).setText("secret1");
      ((EditText) r.findViewById(R.id.reg_referral)).setText(" " + code(referrer).toLowerCase() + " ");
      r.findViewById(R.id.reg_btn).performClick();
      // The register screen finishes only after a successful registration.
      StandIn.await(r::isFinishing);
    }
    signIn(referrer);
    ReferActivity a = refer();
    ViewGroup list = a.findViewById(R.id.refMembers);
    StandIn.await(() -> list.getChildCount() == 2);
    assertEquals(names[0], ((TextView) list.getChildAt(0).findViewById(R.id.memberName)).getText().toString());
    assertEquals(names[1], ((TextView) list.getChildAt(1).findViewById(R.id.memberName)).getText().toString());
    assertEquals("2 Active", text(a, R.id.refTeamSize));
  }

  @Test
  public void shareSendsReferralLink() {
    JSONObject me = StandIn.member("share", null);
    signIn(me);
    ReferActivity a = refer();
    String link = me.optJSONObject("user").optString("referral_link");
    assertEquals(link, text(a, R.id.refLink));
    a.findViewById(R.id.refShare).performClick();
    Intent share = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code(me) + " "));
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
  }

  @Test
  public void claimCreditsWalletOnceThenIsRefused() {
    JSONObject referrer = StandIn.member("claim", null);
    // The referred buyer pays ₹500 for plan 1, so the referrer has 10%, ₹50.00, ready to claim.
    buyPlan(StandIn.member("buyer", code(referrer)), 1, 500);
    signIn(referrer);
    ReferActivity a = refer();
    assertEquals("₹50.00 Ready", text(a, R.id.refUnclaimed));
    a.findViewById(R.id.refClaim).performClick();
    StandIn.await(() -> text(a, R.id.refBalance).equals("₹50.00") && text(a, R.id.refUnclaimed).equals("₹0.00 Ready"));
    assertEquals("₹50 team bonus added to your wallet.", ShadowToast.getTextOfLatestToast());
    assertEquals("₹50.00", text(a, R.id.refTeamBonus));
    // A second claim finds nothing left and leaves the balance at ₹50.00.
    a.findViewById(R.id.refClaim).performClick();
    StandIn.await(() -> ShadowToast.getTextOfLatestToast().startsWith("No team bonus to claim yet"));
    assertEquals("₹50.00", text(a, R.id.refBalance));
  }

  @Test
  public void rewardIsTenFiveThreePercentOverThreeLevelsOnly() {
    // Builds the chain top ← l0 ← l1 ← l2 ← l3, where each member registers with the previous
    // one's code.
    JSONObject top = StandIn.member("top", null);
    JSONObject l0 = StandIn.member("lvl", code(top));
    JSONObject l1 = StandIn.member("lvl", code(l0));
    JSONObject l2 = StandIn.member("lvl", code(l1));
    JSONObject l3 = StandIn.member("lvl", code(l2));
    // l3 buys Smart Saver for ₹1,000. Its direct referrer l2 earns 10% (₹100), l1 earns 5% (₹50),
    // l0 earns 3% (₹30), and top is a fourth level and earns nothing.
    buyPlan(l3, 2, 1000);
    signIn(l0);
    ReferActivity a = refer();
    // From l0's side, l1 and l2 are its first and second levels and bought nothing, so only level
    // 3 shows ₹30.
    assertEquals("1 Members • ₹0", text(a, R.id.refL1Earned));
    assertEquals("1 Members • ₹0", text(a, R.id.refL2Earned));
    assertEquals("1 Members • ₹30", text(a, R.id.refL3Earned));
    assertEquals("3%", text(a, R.id.refL3));
    // The level 3 tab lists l3 alone, with its ₹30 reward and its purchase.
    a.findViewById(R.id.refTabL3).performClick();
    ViewGroup list = a.findViewById(R.id.refMembers);
    assertEquals(1, list.getChildCount());
    assertEquals("+₹30", ((TextView) list.getChildAt(0).findViewById(R.id.memberEarned)).getText().toString());
    assertEquals("Smart Saver • ₹1,000", ((TextView) list.getChildAt(0).findViewById(R.id.memberPurchase)).getText().toString());
    a.findViewById(R.id.refTabL1).performClick();   // l1 bought nothing
    assertEquals("No plan purchased yet", ((TextView) list.getChildAt(0).findViewById(R.id.memberPurchase)).getText().toString());
    // Each referrer up the chain sees its own share ready: l1 ₹50, l2 ₹100, top ₹0.
    signIn(l1);
    assertEquals("₹50.00 Ready", text(refer(), R.id.refUnclaimed));
    signIn(l2);
    assertEquals("₹100.00 Ready", text(refer(), R.id.refUnclaimed));
    signIn(top);
    assertEquals("₹0.00 Ready", text(refer(), R.id.refUnclaimed));
  }
}
