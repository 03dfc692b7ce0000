package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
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
public class PlansActivityTest {
  /**
   * Set by open or by a test itself, and used for direct server calls later in that test.
   */
  private String token;
  private PlansActivity plans;

  @BeforeClass
  public static void server() { StandIn.start(); }

  /**
   * Funding runs only for funds > 0; with 0 the wait is just for the zero balance. The wait
   * requires both the formatted balance and four cards, so both server answers must have been
   * drawn before the test taps anything.
   */
  private PlansActivity open(double funds) throws Exception {
    token = StandIn.signedIn(RuntimeEnvironment.getApplication(), "pln").optString("token");
    if (funds > 0) WalletActivityTest.fund(token, funds);
    plans = Robolectric.buildActivity(PlansActivity.class).setup().get();
    TextView balance = plans.findViewById(R.id.plansBalance);
    // contentEquals compares against the CharSequence the TextView holds without needing it to be
    // a String.
    StandIn.await(() -> Ui.money(funds).contentEquals(balance.getText()) && cards().getChildCount() == 4);
    return plans;
  }

  private LinearLayout cards() { return plans.findViewById(R.id.plansList); }

  private View card(int index) { return cards().getChildAt(index); }

  private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

  private static void awaitToast(String part) {
    StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
  }

  /** Taps the card's Activate, picks the validity in the sheet and confirms; returns the sheet. */
  private Dialog activate(int index, int sheetDays) {
    card(index).findViewById(R.id.planActivate).performClick();
    Dialog sheet = ShadowDialog.getLatestDialog();
    sheet.findViewById(sheetDays == 15 ? R.id.actSheetD15 : R.id.actSheetD30).performClick();
    sheet.findViewById(R.id.actSheetActivate).performClick();
    return sheet;
  }

  private void awaitRunning(int index) {
    // The null check covers moments when the list is being rebuilt and the index has no child yet.
    StandIn.await(() -> card(index) != null && card(index).findViewById(R.id.planRunning).getVisibility() == View.VISIBLE);
  }

  @Test
  public void listsTheCatalogueAndTheMembersRunningPlan() throws Exception {
    token = StandIn.signedIn(RuntimeEnvironment.getApplication(), "pln").optString("token");
    WalletActivityTest.fund(token, 1000);
    // Plan 2 is bought through the API before the screen opens, so the second card (index 1) must
    // show as running.
    assertTrue(StandIn.call("POST", "/plans/2/activate", token, new JSONObject().put("duration", 30)).optBoolean("success"));
    plans = Robolectric.buildActivity(PlansActivity.class).setup().get();
    awaitRunning(1);
    JSONArray catalogue = StandIn.call("GET", "/plans", token, null).optJSONObject("data").optJSONArray("plans");
    assertEquals("All Plans (4)", text(plans.getWindow().getDecorView(), R.id.tabPlansAll));
    for (int i = 0; i < 4; i++) assertEquals(catalogue.getJSONObject(i).getString("name"), text(card(i), R.id.planName));
    assertEquals("1 Active Plan Running", text(plans.getWindow().getDecorView(), R.id.plansActiveCount));
    // The clock has not moved since activation, so the plan reads day 1 of its 30.
    assertEquals("Day 1 of 30", text(card(1), R.id.planRunningDay));
    assertEquals(View.VISIBLE, card(0).findViewById(R.id.planActivate).getVisibility());

    // The Royal tab filters the list down to two cards, led by Gold Growth.
    plans.findViewById(R.id.tabPlansRoyal).performClick();
    assertEquals(2, cards().getChildCount());
    assertEquals("Gold Growth", text(card(0), R.id.planName));
  }

  @Test
  public void activatesFor15And30DaysFromTheWalletAndHomeShowsThePlan() throws Exception {
    // ₹1,500 covers both purchases. The balance then reads ₹0, which matches Starter at ₹500 plus
    // Smart Saver at ₹1,000.
    open(1500);
    activate(0, 15);
    awaitToast("Starter activated for 15 days");
    awaitRunning(0);
    assertEquals("15 Days", text(card(0), R.id.planDuration));
    activate(1, 30);
    awaitToast("Smart Saver activated for 30 days");
    awaitRunning(1);
    assertEquals("30 Days", text(card(1), R.id.planDuration));
    TextView balance = plans.findViewById(R.id.plansBalance);
    StandIn.await(() -> Ui.money(0).contentEquals(balance.getText()));
    assertEquals("2 Active Plans Running", text(plans.getWindow().getDecorView(), R.id.plansActiveCount));

    // A fresh home screen reads the same server state and must show the zero balance and a running
    // plan.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    StandIn.await(() -> Ui.money(0).equals(text(home.getWindow().getDecorView(), R.id.homeBalance)));
    assertEquals(View.VISIBLE, home.findViewById(R.id.homePlanCard).getVisibility());
    assertTrue(text(home.getWindow().getDecorView(), R.id.homePlanLabel).startsWith("Running • "));
  }

  @Test
  public void theSheetsValidityIsSentNotTheCards() throws Exception {
    // The D15 tab makes the card show 15 days, but the sheet picks 30. The card then reads 30
    // Days, which proves the sheet's choice is what was sent.
    open(600);
    plans.findViewById(R.id.tabPlansD15).performClick();
    assertEquals("15 Days", text(card(0), R.id.planDuration));
    activate(0, 30);
    awaitRunning(0);
    assertEquals("30 Days", text(card(0), R.id.planDuration));
  }

  @Test
  public void tooLittleBalanceOpensThePayDialogWhichSendsADepositWithItsUtr() throws Exception {
    // With no balance, activating Gold Growth fails and opens a separate payment dialog for that
    // plan's price.
    open(0);
    Dialog sheet = activate(2, 30);
    awaitToast("Insufficient wallet balance");
    Dialog pay = ShadowDialog.getLatestDialog();
    assertTrue(pay != sheet && pay.isShowing());
    assertEquals("Pay for Gold Growth", text(pay.getWindow().getDecorView(), R.id.plan_pay_title));

    pay.findViewById(R.id.plan_pay_submit).performClick();
    // An empty UTR is refused before anything is sent.
    assertEquals("Enter the UTR / transaction reference number.", ShadowToast.getTextOfLatestToast());
    String utr = "UTRP" + System.nanoTime();
    ((TextView) pay.findViewById(R.id.plan_pay_utr)).setText(utr);
    pay.findViewById(R.id.plan_pay_submit).performClick();
    awaitToast("Deposit of ₹2,500 submitted");
    assertTrue(!pay.isShowing());
    JSONArray tx = StandIn.call("GET", "/wallet?filter=all", token, null).optJSONObject("data").optJSONArray("transactions");
    // The deposit is recorded as pending with the entered UTR, and the plan does not start until
    // the deposit counts.
    assertTrue(tx.toString(), tx.toString().contains(utr) && tx.toString().contains("pending"));
    assertEquals(View.GONE, card(2).findViewById(R.id.planRunning).getVisibility());
  }
}
