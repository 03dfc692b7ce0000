/*
 * Exercises HomeActivity under Robolectric against the StandIn server, whose clock
 * PaymentsApiStandIn.advanceClock moves forward. member signs in a fresh account, optionally
 * deposits funds and optionally activates a plan for 30 days. open then builds a new HomeActivity
 * and waits until its balance text equals the expected amount, which marks the screen's data as
 * loaded. After that, tests read texts and visibilities by id and use clickOpens to see which
 * activity a click started.
 */
package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetec.standin.PaymentsApiStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
  private static final long DAY = 24 * 60 * 60_000L;
  /**
   * Incremented for each deposit in this JVM and added to the reference, so repeated deposits get
   * different values even when nanoTime's remainder repeats.
   */
  private static int utr;

  @BeforeClass
  public static void server() { StandIn.start(); }

  private String token, code;
  private HomeActivity home;

  /** A signed-in member funded with {@code funds} who activated {@code planId} for 30 days (0: none). */
  private void member(double funds, int planId) throws Exception {
    JSONObject data = StandIn.signedIn(RuntimeEnvironment.getApplication(), "hom");
    token = data.optString("token");
    code = data.optJSONObject("user").optString("referral_code");
    if (funds > 0) {
      // 100,000,000,000 plus a remainder below 800,000,000,000 plus the counter gives a 12-digit
      // number; a remainder of 5 with a counter of 1 gives 100000000006.
      String ref = String.valueOf(100000000000L + (System.nanoTime() % 800000000000L) + (++utr));
      StandIn.call("POST", "/deposits", token, new JSONObject().put("amount", funds).put("method", "upi").put("utr", ref));
      // Three minutes of server time pass before any plan activation. Later checks expect the
      // deposit to count by then, for example open(1500) after funding 2000 and activating plan 1.
      PaymentsApiStandIn.advanceClock(3 * 60_000L);
    }
    if (planId > 0) {
      JSONObject env = StandIn.call("POST", "/plans/" + planId + "/activate", token, new JSONObject().put("duration", 30));
      assertTrue(env.toString(), env.optBoolean("success"));
    }
  }

  private HomeActivity open(double balance) {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // The expected balance is compared in its Ui.money form, so a match means the fetched balance
    // has reached the screen.
    StandIn.await(() -> Ui.money(balance).equals(text(R.id.homeBalance)));
    return home;
  }

  private String text(int id) { return ((TextView) home.findViewById(id)).getText().toString(); }
  private int visibility(int id) { return home.findViewById(id).getVisibility(); }

  private String clickOpens(int id) {
    home.findViewById(id).performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  private static void awaitToast(String part) {
    StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
  }

  @Test
  public void showsTheMembersFiguresAfterLogin() throws Exception {
    member(2000, 1);
    // A second member joins with this member's referral code, which the team line then counts as
    // 1.
    StandIn.member("homt", code);
    // Activating plan 1 takes 500 of the 2000 deposited; member(500, 1) followed by open(0) in
    // other tests shows the same cost.
    open(1500);
    StandIn.await(() -> text(R.id.homeTeam).contains("Team Size: 1 "));
    assertEquals(code, text(R.id.homeReferCode));
    assertEquals(View.VISIBLE, visibility(R.id.homePlanCard));
    assertEquals("Running • Starter", text(R.id.homePlanLabel));
    assertEquals("₹20/day", text(R.id.homePlanRoi));
    assertEquals(View.VISIBLE, visibility(R.id.homeClaimIncome));
    // Right after activation the cycle shows 0%, and either 23 or 24 hours left is accepted.
    assertTrue(text(R.id.homeCycleTime), text(R.id.homeCycleTime).matches("0% Done • 2[34]h .* Left"));
    assertTrue(text(R.id.homeTicker), text(R.id.homeTicker).contains("activated Starter (30 days)"));
    assertEquals("1", text(R.id.homeBellBadge));
    assertEquals("loan locked", text(R.id.homeLoanLabel));
    LinearLayout plans = home.findViewById(R.id.homePlans);
    assertEquals(4, plans.getChildCount());
    assertEquals("4 Plans", text(R.id.homePlansCount));
    assertEquals("Start your 1st Plan at just ₹1,000", text(R.id.homePlansFrom));
    assertEquals(View.VISIBLE, plans.getChildAt(0).findViewById(R.id.planRunning).getVisibility());
    assertEquals(View.GONE, plans.getChildAt(1).findViewById(R.id.planRunning).getVisibility());
  }

  @Test
  public void claimsTheDaysIncomeOnceACycle() throws Exception {
    member(500, 1);
    // One day later the plan shows Day 1/30 and ₹20 is claimable. The balance starts at 0 because
    // the whole 500 went into the plan.
    PaymentsApiStandIn.advanceClock(DAY);
    open(0);
    StandIn.await(() -> "Running • Starter • Day 1/30".equals(text(R.id.homePlanLabel)));
    assertTrue(text(R.id.homeAnnouncement), text(R.id.homeAnnouncement).contains("₹20"));
    home.findViewById(R.id.homeClaimIncome).performClick();
    awaitToast("₹20 income added");
    StandIn.await(() -> Ui.money(20).equals(text(R.id.homeBalance)));
    assertEquals(Ui.money(20), text(R.id.homeToday));
    assertEquals(View.GONE, visibility(R.id.homeAnnouncement));
    // A second claim in the same cycle must be refused and must leave the balance unchanged.
    home.findViewById(R.id.homeClaimIncome).performClick();
    awaitToast("No income to claim yet");
    assertEquals(Ui.money(20), text(R.id.homeBalance));
  }

  @Test
  public void eachButtonOpensItsScreen() throws Exception {
    member(300, 0);
    open(300);
    home.findViewById(R.id.homeScan).performClick();
    Intent scan = shadowOf(home).getNextStartedActivity();
    assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
    // The scan screen receives the balance as a double extra; -1 is only the default used when the
    // extra is absent.
    assertEquals(300, scan.getDoubleExtra(ScanActivity.EXTRA_BALANCE, -1), 0);
    assertEquals(PlansActivity.class.getName(), clickOpens(R.id.homePlansAll));
    assertEquals(WalletActivity.class.getName(), clickOpens(R.id.actAdd));
    assertEquals(WalletActivity.class.getName(), clickOpens(R.id.actWithdraw));
    assertEquals(ReferActivity.class.getName(), clickOpens(R.id.homeReferCard));
    assertFalse(home.isFinishing());
  }

  @Test
  public void loanOpensOnceThePlanHasRunFiveDaysAndExplainsTheLockBefore() throws Exception {
    member(500, 1);
    open(0);
    StandIn.await(() -> "loan locked".equals(text(R.id.homeLoanLabel)));
    // Before five days have passed, the loan card starts nothing and shows a dialog instead.
    assertNull(clickOpens(R.id.homeLoanCard));
    Dialog lock = ShadowDialog.getLatestDialog();
    assertTrue(lock.isShowing());
    PaymentsApiStandIn.advanceClock(5 * DAY);
    // A fresh activity is opened so the screen reloads after the clock has moved five days.
    open(0);
    StandIn.await(() -> "instant loan limit".equals(text(R.id.homeLoanLabel)));
    assertEquals(LoanActivity.class.getName(), clickOpens(R.id.homeLoanAction));
  }

  @Test
  public void bottomBarMovesBetweenTheMainScreens() throws Exception {
    member(0, 0);
    open(0);
    home.findViewById(R.id.tab_home).performClick();
    assertNull(shadowOf(home).getNextStartedActivity());
    assertFalse(home.isFinishing());
    int[] tabs = {R.id.tab_plans, R.id.tab_wallet, R.id.tab_profile, R.id.fab_refer};
    Class<?>[] screens = {PlansActivity.class, WalletActivity.class, ProfileActivity.class, ReferActivity.class};
    for (int i = 0; i < tabs.length; i++) {
      // Each tab click finishes the current HomeActivity, so a new one is opened for every tab.
      open(0);
      assertEquals(screens[i].getName(), clickOpens(tabs[i]));
      assertTrue(home.isFinishing());
    }
  }

  @Test
  public void withoutAPlanOrActivityThePlanCardTickerAndAnnouncementStayHidden() throws Exception {
    member(0, 0);
    open(0);
    StandIn.await(() -> "4 Plans".equals(text(R.id.homePlansCount)));
    assertEquals(View.GONE, visibility(R.id.homePlanCard));
    assertEquals(View.GONE, visibility(R.id.homeClaimIncome));
    assertEquals(View.GONE, visibility(R.id.homeAnnouncement));
    assertEquals("", text(R.id.homeTicker));
    assertEquals(View.GONE, visibility(R.id.homeBellBadge));
    // With no plan, the cheapest start is shown as ₹500, whereas the member running Starter in the
    // first test sees ₹1,000.
    assertEquals("Start your 1st Plan at just ₹500", text(R.id.homePlansFrom));
  }
}
