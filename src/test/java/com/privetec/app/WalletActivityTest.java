/*
 * Tests WalletActivity against the local API: balance and history filters, deposit, withdrawal,
 * member payment, the daily bonus, refusals on screen and by the server, and the buttons that open
 * other screens. Each test signs in a new member through open, optionally funds it, and waits for
 * both the balance and the profile to load before clicking. fund and balance are static so
 * ScanActivityTest can reuse them to set up and check wallets directly through the API.
 */
package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
public class WalletActivityTest {
  /**
   * Appended to the nanoTime prefix so every deposit gets a new UTR; the server refuses a UTR it
   * has seen before.
   */
  private static int utr;

  @BeforeClass
  public static void server() { StandIn.start(); }

  /** Credits a member the way the stand-in does: a deposit with a fresh UTR, verified after its review. */
  static void fund(String token, double amount) throws Exception {
    // The UTR is upper-case letters and digits, within the 4 to 30 characters the server accepts.
    JSONObject env = StandIn.call("POST", "/deposits", token, new JSONObject().put("amount", amount)
        .put("method", "upi").put("utr", "UTRW" + System.nanoTime() + (++utr)));
    assertTrue(env.toString(), env.optBoolean("success"));
    // A deposit stays pending for a 2-minute review. Moving the shared server clock 3 minutes
    // means the next request credits it, and this also moves time for every later test in the JVM.
    PaymentsApiStandIn.advanceClock(3 * 60_000L);
  }

  static double balance(String token) {
    // The server settles due reviews before answering, so a funded deposit already counts here.
    return StandIn.call("GET", "/me", token, null).optJSONObject("data").optJSONObject("user").optDouble("balance");
  }

  private String token, me;
  private WalletActivity wallet;

  private WalletActivity open(double funds) throws Exception {
    JSONObject data = StandIn.signedIn(RuntimeEnvironment.getApplication(), "wal");
    token = data.optString("token");
    me = data.optJSONObject("user").optString("username");
    // A zero amount skips the deposit, leaving an empty wallet for the refusal tests.
    if (funds > 0) fund(token, funds);
    wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
    awaitBalance(funds);
    TextView bank = wallet.findViewById(R.id.walletBankName);
    // This text appears only once /me has answered; clicking earlier could race the profile load.
    StandIn.await(() -> "No bank account added".contentEquals(bank.getText()));   // profile (/me) is in
    return wallet;
  }

  private void awaitBalance(double amount) {
    TextView b = wallet.findViewById(R.id.walletBalance);
    // Compares with the app's own money format, so the expected text follows Ui.money.
    StandIn.await(() -> Ui.money(amount).contentEquals(b.getText()));
  }

  private Dialog sheet(int button) {
    wallet.findViewById(button).performClick();
    return ShadowDialog.getLatestDialog();
  }

  private static void type(Dialog d, int id, String text) { ((TextView) d.findViewById(id)).setText(text); }

  private static void awaitToast(String part) {
    StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
  }

  private String rows() {
    LinearLayout tx = wallet.findViewById(R.id.walletTx);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < tx.getChildCount(); i++) {
      TextView amount = tx.getChildAt(i).findViewById(R.id.txAmount);
      // Children without an amount view, such as an empty-state row, are recorded as "none".
      sb.append(amount == null ? "none" : amount.getText()).append(';');
    }
    return sb.toString();
  }

  @Test
  public void showsBalanceAndHistoryAndEachFilterShowsItsKind() throws Exception {
    open(500);
    JSONObject other = StandIn.member("walto", null);
    // The payment is made through the API, so the chip click below is what reloads the list.
    StandIn.call("POST", "/pay", token, new JSONObject().put("amount", 120)
        .put("recipient", other.optJSONObject("user").optString("username")));
    wallet.findViewById(R.id.walletChipAll).performClick();
    // Newest first: the server lists the ledger from the last entry back.
    StandIn.await(() -> rows().equals("-₹120.00;+₹500.00;"));
    wallet.findViewById(R.id.walletChipCredit).performClick();
    StandIn.await(() -> rows().equals("+₹500.00;"));
    wallet.findViewById(R.id.walletChipDebit).performClick();
    StandIn.await(() -> rows().equals("-₹120.00;"));
    // 500 - 120 = 380.
    assertEquals(Ui.money(380), ((TextView) wallet.findViewById(R.id.walletBalance)).getText().toString());
  }

  @Test
  public void addsMoneyWithUtrCreditedAfterReview() throws Exception {
    open(0);
    Dialog d = sheet(R.id.walletAdd);
    type(d, R.id.deposit_amount, "250");
    type(d, R.id.deposit_utr, "UTRADD" + System.nanoTime());
    d.findViewById(R.id.deposit_submit).performClick();
    awaitToast("Deposit of ₹250 submitted");
    // The pending deposit is listed at once, but the balance is not credited until its review
    // passes.
    StandIn.await(() -> rows().equals("+₹250.00;"));
    PaymentsApiStandIn.advanceClock(3 * 60_000L);
    // Reloading after the clock moves makes the server settle the deposit and credit it.
    wallet.findViewById(R.id.walletChipAll).performClick();
    awaitBalance(250);
  }

  @Test
  public void withdrawsToUpiAndHoldsTheAmount() throws Exception {
    open(500);
    Dialog d = sheet(R.id.walletWithdrawBtn);
    type(d, R.id.withdraw_amount, "200");
    type(d, R.id.withdraw_upi, "asha.k@okbank");
    d.findViewById(R.id.withdraw_submit).performClick();
    awaitToast("Withdrawal of ₹200 requested");
    // A withdrawal is held immediately, so the balance drops before the desk review.
    awaitBalance(300);
    assertEquals(300, balance(token), 0.001);
  }

  @Test
  public void paysAnotherMemberAndBothBalancesChange() throws Exception {
    open(500);
    JSONObject other = StandIn.member("walp", null);
    Dialog d = sheet(R.id.walletPay);
    type(d, R.id.payAmount, "150");
    type(d, R.id.payRecipient, other.optJSONObject("user").optString("username"));
    d.findViewById(R.id.paySubmit).performClick();
    awaitToast("₹150 sent to @");
    awaitBalance(350);
    assertEquals(150, balance(other.optString("token")), 0.001);
  }

  @Test
  public void claimsTheBonusOnce() throws Exception {
    open(500);
    // Starter (plan 1) costs 500, which empties the wallet; the daily bonus needs a running plan.
    StandIn.call("POST", "/plans/1/activate", token, new JSONObject().put("duration", 30));
    wallet.findViewById(R.id.walletClaimBonus).performClick();
    awaitToast("daily bonus added");
    // 500 - 500 + 5 = 5, where 5 is the daily bonus.
    awaitBalance(5);
    ShadowToast.reset();
    wallet.findViewById(R.id.walletClaimBonus).performClick();
    // A second claim within 24 hours of server time is refused, and the balance stays at 5.
    awaitToast("already claimed");
    assertEquals(5, balance(token), 0.001);
  }

  @Test
  public void dialogsRefuseEmptyAmountsAndAmountsOverTheBalance() throws Exception {
    open(500);
    Dialog dep = sheet(R.id.walletAdd);
    // Waits for the config to fill the sheet's UPI line before submitting, so the check below is
    // the sheet's own.
    StandIn.await(() -> ((TextView) dep.findViewById(R.id.deposit_upi)).getText().toString().startsWith("UPI ID: "));
    dep.findViewById(R.id.deposit_submit).performClick();
    // Empty amounts are caught on screen, so the toast is there without waiting.
    assertEquals("Minimum deposit is ₹100", ShadowToast.getTextOfLatestToast());
    Dialog pay = sheet(R.id.walletPay);
    pay.findViewById(R.id.paySubmit).performClick();
    assertEquals("Enter the amount you want to send.", ShadowToast.getTextOfLatestToast());
    Dialog wd = sheet(R.id.walletWithdrawBtn);
    type(wd, R.id.withdraw_amount, "900");
    type(wd, R.id.withdraw_upi, "asha.k@okbank");
    wd.findViewById(R.id.withdraw_submit).performClick();
    // 900 exceeds the 500 balance, which the sheet checks before any request is sent.
    assertEquals("Your wallet balance is ₹500.", ShadowToast.getTextOfLatestToast());
    assertEquals(500, balance(token), 0.001);
  }

  @Test
  public void ledgerRefusesUnknownRecipientSelfPaymentAndShortBalance() throws Exception {
    open(0);
    JSONObject other = StandIn.member("walq", null);
    Dialog d = sheet(R.id.walletPay);
    type(d, R.id.payAmount, "100");
    type(d, R.id.payRecipient, "nobody_here_42");
    d.findViewById(R.id.paySubmit).performClick();
    awaitToast("No member found for nobody_here_42.");
    // The signed-in member's own username, which the server refuses as a recipient.
    type(d, R.id.payRecipient, me);
    d.findViewById(R.id.paySubmit).performClick();
    awaitToast("You cannot send money to yourself.");
    type(d, R.id.payRecipient, other.optJSONObject("user").optString("username"));
    d.findViewById(R.id.paySubmit).performClick();
    // The balance is 0, so the transfer is refused after the recipient checks pass.
    awaitToast("Insufficient wallet balance: you have ₹0.");
    Dialog wd = sheet(R.id.walletWithdrawBtn);
    type(wd, R.id.withdraw_amount, "100");
    type(wd, R.id.withdraw_upi, "asha.k@okbank");
    // Cleared so that the wait below cannot match the earlier "Insufficient" toast from the
    // payment.
    ShadowToast.reset();
    wd.findViewById(R.id.withdraw_submit).performClick();
    // The server checks the balance only after the withdrawal's field checks pass, so this waits
    // for its answer.
    StandIn.await(() -> wd.findViewById(R.id.withdraw_submit).isEnabled()
        && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Insufficient"));
    // None of the refused payments reached the other member.
    assertEquals(0, balance(other.optString("token")), 0.001);
  }

  @Test
  public void buttonsOpenProfileLoanAndScan() throws Exception {
    open(0);
    wallet.findViewById(R.id.walletBankEdit).performClick();
    assertEquals(ProfileActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    wallet.findViewById(R.id.walletLoanRow).performClick();
    assertEquals(LoanActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    wallet.findViewById(R.id.walletScan).performClick();
    Intent scan = shadowOf(wallet).getNextStartedActivity();
    assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
    // The scanner is given the current balance as an extra.
    assertTrue(scan.hasExtra(ScanActivity.EXTRA_BALANCE));
  }
}
