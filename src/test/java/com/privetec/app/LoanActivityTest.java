package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.privetec.app.databinding.ActivityLoanBinding;
import com.privetec.app.databinding.ItemLoanDocBinding;
import com.privetec.app.databinding.ItemLoanInstallmentBinding;
import com.privetec.standin.PaymentsApiStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoanActivityTest {
  /**
   * Order matches the five rows of the document list, so index 2 is the selfie row that pick
   * treats as the camera slot. The same keys are the multipart field names in fiveDocs and the
   * prefixes of the stored document names checked after applying.
   */
  private static final String[] DOCS = {"aadhaar", "pan", "selfie", "home", "signature"};
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Runs once before any test, so every test in the class talks to the same running server.
   */
  @BeforeClass
  public static void server() { StandIn.start(); }

  // ---------------------------------------------------------------- helpers

  private static JSONObject json(Object... kv) throws Exception {
    JSONObject o = new JSONObject();
    // Reads the arguments as key/value pairs; for example json("amount", 600, "method", "upi")
    // gives {"amount":600,"method":"upi"}. An odd count throws on kv[i + 1], and a non-String key
    // fails the cast.
    for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
    return o;
  }

  /** A signed-in member whose plan has run the required days; returns the token. */
  private String eligible() throws Exception {
    String token = StandIn.signedIn(app, "loan").optString("token");
    // The UTR carries System.nanoTime so every deposit sends a fresh reference.
    StandIn.call("POST", "/deposits", token, json("amount", 600, "method", "upi", "utr", "UTR" + System.nanoTime()));
    PaymentsApiStandIn.advanceClock(3 * 60_000L);
    JSONObject plan = StandIn.call("POST", "/plans/1/activate", token, json("duration", 30));
    assertTrue(plan.toString(), plan.optBoolean("success"));
    // 5 × 86,400,000 + 60,000 = 432,060,000 ms, one minute past five days, so the plan has run the
    // days the loan needs by the time the caller opens the screen or applies.
    PaymentsApiStandIn.advanceClock(5 * 86_400_000L + 60_000L);
    return token;
  }

  /** A distinct JPEG per colour, as a file in the cache. */
  private File jpeg(int color) throws Exception {
    // Each colour gives its own pixels and its own file name, for example 0xff0a00c8 gives
    // src_ff0a00c8.jpg. Asking twice for the same colour rewrites the same file.
    Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(color);
    File f = new File(app.getCacheDir(), "src_" + Integer.toHexString(color) + ".jpg");
    try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.JPEG, 90, out); }
    return f;
  }

  /**
   * The holder array hands the activity back to the caller next to the binding. The binding is
   * read from the private field named "binding", so renaming that field breaks every test here.
   * The wait for pill text means the first status answer has been drawn.
   */
  private ActivityLoanBinding open(Activity[] holder) throws Exception {
    LoanActivity a = Robolectric.buildActivity(LoanActivity.class).setup().get();
    holder[0] = a;
    Field f = LoanActivity.class.getDeclaredField("binding");
    f.setAccessible(true);
    ActivityLoanBinding b = (ActivityLoanBinding) f.get(a);
    StandIn.await(() -> b.loanStatusPill.getText().length() > 0);
    return b;
  }

  /** Attaches a photo to one document row: the selfie slot through the camera, others through the gallery. */
  private void pick(Activity a, ActivityLoanBinding b, int row, File photo) throws Exception {
    ItemLoanDocBinding doc = ItemLoanDocBinding.bind(b.loanDocs.getChildAt(row));
    doc.docSlot.performClick();
    ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
    Uri target = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // Row 2 is the selfie. Its request must be a camera capture, and the photo bytes are
    // registered on the EXTRA_OUTPUT uri because the screen reads the picture from there, not from
    // the result data.
    if (row == 2) {  // the camera writes into the target it was given
      assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
      shadowOf(app.getContentResolver()).registerInputStream(target, new FileInputStream(photo));
    }
    // For gallery rows the screen reads the photo from this data uri.
    shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    // The latest toast is the failure message, so a refused attachment shows the screen's own
    // reason.
    assertEquals(ShadowToast.getTextOfLatestToast(), "Attached • tap to replace", doc.docSub.getText().toString());
  }

  /**
   * Matches a substring, so labels such as the pill can carry extra text around the expected word.
   */
  private static void await(TextView v, String text) {
    StandIn.await(() -> v.getText().toString().contains(text));
  }

  private JSONObject loan(String token) {
    // Unwraps data.loan from the status answer. If either level is missing, the result is null and
    // the caller's next call throws.
    return StandIn.call("GET", "/loans/status", token, null).optJSONObject("data").optJSONObject("loan");
  }

  /** Applies straight through ApiClient's multipart upload; returns the error or null. */
  private String applyDirect(String token, double amount, Map<String, File> files) {
    // The token is set on ApiClient itself, so it stays in force for later ApiClient calls in the
    // same process. Purpose, occupation and city are fixed here, which is why other tests check
    // for "Trader" and "Pune".
    ApiClient.setToken(token);
    // out[0] marks completion ("ok" or "err") and out[1] holds the error text. Success therefore
    // returns null and failure returns the server's message.
    String[] out = {null, null};
    ApiClient.loanApply("Shop stock", "Trader", "Pune", amount, 2, 0, new LinkedHashMap<>(files),
        new ApiClient.Callback() {
          @Override public void onSuccess(JSONObject d, String m) { out[0] = "ok"; }
          @Override public void onError(String m) { out[0] = "err"; out[1] = m; }
        });
    StandIn.await(() -> out[0] != null);
    return out[1];
  }

  private Map<String, File> fiveDocs() throws Exception {
    Map<String, File> files = new LinkedHashMap<>();
    // Colours run from rgb(0,200,90) for i=0 to rgb(160,80,90) for i=4. No two documents share
    // bytes, which keeps the duplicate-image rule out of tests that do not mean to trigger it.
    for (int i = 0; i < DOCS.length; i++) files.put(DOCS[i], jpeg(Color.rgb(40 * i, 200 - 30 * i, 90)));
    return files;
  }

  // ---------------------------------------------------------------- jobs

  @Test
  public void showsLockedThenEligibleStatus() throws Exception {
    // Signs in a member with no plan, so the screen must show the locked state: a zero amount and
    // no submit button.
    StandIn.signedIn(app, "loanlock");
    Activity[] a = {null};
    ActivityLoanBinding b = open(a);
    assertEquals("🔒 LOCKED", b.loanStatusPill.getText().toString());
    assertEquals(Ui.moneyShort(0), b.loanAmount.getText().toString());
    assertEquals(View.GONE, b.loanSubmit.getVisibility());

    // eligible signs in a different member, so reopening the screen shows that member's offer, not
    // the locked one.
    eligible();
    b = open(a);
    assertEquals("NEW", b.loanStatusPill.getText().toString());
    // The offer is pre-filled with the 30,000 limit, both as a short money label and as the raw
    // input text.
    assertEquals(Ui.moneyShort(30000), b.loanAmount.getText().toString());   // the offer: the limit, pre-filled
    assertEquals("30000", b.loanAmountInput.getText().toString());
    assertEquals(View.VISIBLE, b.loanSubmit.getVisibility());
    assertEquals(5, b.loanDocs.getChildCount());
  }

  @Test
  public void appliesWithDocumentsAndSchedulesTheReviewNotice() throws Exception {
    String token = eligible();
    // Both permissions are granted up front so neither the camera request nor the notification is
    // held back by a permission prompt.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
    Activity[] a = {null};
    ActivityLoanBinding b = open(a);
    // Only rows 0 to 3 get photos. Signature (row 4) is left empty so that submit names it as the
    // missing document.
    for (int i = 0; i < 4; i++) pick(a[0], b, i, jpeg(Color.rgb(10, 30 * i, 200)));
    b.loanSubmit.performClick();
    assertEquals("Please attach: Signature", ShadowToast.getTextOfLatestToast());

    pick(a[0], b, 4, jpeg(Color.rgb(250, 250, 10)));
    // With every document attached, an empty amount is the next check to fail, which shows the
    // amount range is checked after the documents.
    b.loanAmountInput.setText("");
    b.loanSubmit.performClick();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Enter a loan amount between"));

    b.loanAmountInput.setText("2000");
    b.loanPurpose.setText("Shop stock");
    // Picks a three-month tenure, which the server later stores as tenure_months 3.
    b.loanMonths3.performClick();
    b.loanSubmit.performClick();
    await(b.loanStatusPill, "PENDING");
    // 05:00 is the 300-second review window (seconds_left 300 in the rules test). One second of
    // main-looper time ticks it down to 04:59.
    assertEquals("Auto-approval in 05:00", b.loanTimer.getText().toString());
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    assertEquals("Auto-approval in 04:59", b.loanTimer.getText().toString());

    JSONObject loan = loan(token);
    assertEquals("pending", loan.optString("status"));
    assertEquals(2000, loan.optDouble("offered_amount"), 0.001);
    assertEquals(3, loan.optInt("tenure_months"));
    assertEquals("Shop stock", loan.optString("purpose"));
    // Each stored document name starts with its key and ".jpeg", which proves all five parts
    // reached the server under their own names.
    for (String d : DOCS) assertTrue(loan.optJSONObject("documents").optString(d).startsWith(d + ".jpeg"));

    // The review notice is scheduled and posted when the alarm fires.
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    // The alarm is set when the application is sent. Firing its PendingIntent directly and idling
    // the looper lets LoanNoticeReceiver post the notice without waiting for the alarm time.
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertNotNull(alarm);
    alarm.operation.send();
    ShadowLooper.idleMainLooper();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification n = shadowOf(nm).getNotification(LoanNoticeReceiver.NOTICE_ID);
    assertNotNull(n);
    assertEquals("Your loan is ready", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(Notices.CHANNEL_LOAN, n.getChannelId());

    // When the countdown ends the screen asks again and shows the server's verdict.
    PaymentsApiStandIn.advanceClock(5 * 60_000L);
    ShadowLooper.idleMainLooper(310, java.util.concurrent.TimeUnit.SECONDS);
    await(b.loanStatusPill, "APPROVED");
  }

  @Test
  public void activatesApprovedLoanAndRepaysAnInstallment() throws Exception {
    String token = eligible();
    // Applies through the API, then moves six minutes, past the five-minute review, so the screen
    // opens on an approved loan.
    assertEquals(null, applyDirect(token, 1000, fiveDocs()));
    PaymentsApiStandIn.advanceClock(6 * 60_000L);
    Activity[] a = {null};
    ActivityLoanBinding b = open(a);
    assertEquals("APPROVED", b.loanStatusPill.getText().toString());

    // The primary button on an approved loan opens the activation dialog. Its UPI, UTR and
    // transaction fields are filled before submit, and the UTR is made unique with nanoTime.
    b.loanPrimary.performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    ((TextView) d.findViewById(R.id.loanActivateUpi)).setText("asha@okbank");
    ((TextView) d.findViewById(R.id.loanActivateUtr)).setText("ACT" + System.nanoTime());
    ((TextView) d.findViewById(R.id.loanActivateTxn)).setText("T123456");
    d.findViewById(R.id.loanActivateSubmit).performClick();
    await(b.loanStatusPill, "ACTIVE");
    Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getNotification(LoanNoticeReceiver.NOTICE_ID);
    assertEquals("₹1,000 loan activated", n.extras.getString(Notification.EXTRA_TITLE));
    // A ₹1,000 loan activated here has eight installment rows.
    assertEquals(8, b.loanInstallments.getChildCount());

    ItemLoanInstallmentBinding first = ItemLoanInstallmentBinding.bind(b.loanInstallments.getChildAt(0));
    first.instAction.performClick();
    // Pays the first installment from the wallet. After that the row reads PAID, hides its action
    // button, and the server's paid_amount equals this installment, 137.5.
    ShadowDialog.getLatestDialog().findViewById(R.id.loanPayWallet).performClick();
    await(first.instState, "PAID");
    assertEquals(View.GONE, first.instAction.getVisibility());
    JSONObject loan = loan(token);
    assertEquals("paid", loan.optJSONArray("installments").optJSONObject(0).optString("state"));
    assertEquals(137.5, loan.optDouble("paid_amount"), 0.001);
  }

  // ---------------------------------------------------------------- rules

  @Test
  public void multipartUploadIsCheckedAndOneLoanIsOpenAtATime() throws Exception {
    String token = eligible();
    Map<String, File> files = fiveDocs();
    // Dropping the "pan" part makes the server name its label, "PAN Card", in the refusal.
    files.remove("pan");
    assertEquals("Please attach: PAN Card.", applyDirect(token, 1000, files));
    // 50,000 is above the 30,000 limit shown to an eligible member, so the amount range check
    // fails.
    assertTrue(applyDirect(token, 50_000, fiveDocs()).startsWith("Enter a loan amount between"));
    assertEquals(null, applyDirect(token, 1000, fiveDocs()));
    // The third call has succeeded and its loan is still pending, so a fourth application is
    // refused because only one loan may be open.
    assertTrue(applyDirect(token, 1000, fiveDocs()).contains("one loan at a time"));

    JSONObject loan = loan(token);
    assertEquals("Pune", loan.optString("city"));
    assertEquals("Trader", loan.optString("occupation"));
    // No clock movement since applying, so the full 300-second review window remains.
    assertEquals(300, loan.optInt("seconds_left"));
  }

  @Test
  public void lockedMemberCannotApply() throws Exception {
    // A member with no plan is refused before the documents are looked at.
    String token = StandIn.signedIn(app, "loannp").optString("token");
    assertTrue(applyDirect(token, 1000, fiveDocs()).startsWith("Loan is locked"));
  }

  @Test
  public void sameImageTwiceIsRejectedAfterReview() throws Exception {
    String token = eligible();
    Map<String, File> files = fiveDocs();
    // "home" reuses the aadhaar file, so two parts carry identical bytes. The upload is accepted
    // and the duplicate surfaces only as a rejection once the review time has passed.
    files.put("home", files.get("aadhaar"));
    assertEquals(null, applyDirect(token, 1000, files));
    Activity[] a = {null};
    ActivityLoanBinding b = open(a);
    await(b.loanStatusPill, "PENDING");
    // While a loan is pending the form is hidden, and it becomes visible again after rejection.
    assertEquals(View.GONE, b.loanPurpose.getVisibility());
    PaymentsApiStandIn.advanceClock(6 * 60_000L);
    JSONObject loan = loan(token);
    assertEquals("rejected", loan.optString("status"));
    // A rejected loan does not block a new application.
    assertTrue(loan.optBoolean("can_apply"));
    // The open screen's countdown ends on the verdict, and the form opens again in full.
    ShadowLooper.idleMainLooper(310, java.util.concurrent.TimeUnit.SECONDS);
    await(b.loanStatusPill, "REJECTED");
    assertEquals(View.VISIBLE, b.loanPurpose.getVisibility());
    assertEquals(View.VISIBLE, b.loanDocsMetaRow.getVisibility());
  }

  @Test
  public void repaymentRulesAndClosing() throws Exception {
    String token = eligible();
    assertEquals(null, applyDirect(token, 1000, fiveDocs()));
    // Activation is refused while the five-minute review is still running.
    JSONObject early = StandIn.call("POST", "/loans/activate", token, json("method", "wallet"));
    assertTrue(early.optString("message").contains("under review"));
    PaymentsApiStandIn.advanceClock(6 * 60_000L);
    JSONObject act = StandIn.call("POST", "/loans/activate", token,
        json("method", "wallet", "upi_id", "asha@okbank", "txn_no", "T1", "utr", "R" + System.nanoTime()));
    assertTrue(act.toString(), act.optBoolean("success"));

    // Number 99 is outside the loan's installments, so the server refuses it.
    assertEquals("Choose a valid installment.", StandIn.call("POST", "/loans/repay", token,
        json("installment_no", 99, "method", "wallet")).optString("message"));
    StandIn.call("POST", "/loans/repay", token, json("installment_no", 1, "method", "wallet"));
    assertEquals("Installment 1 is already paid.", StandIn.call("POST", "/loans/repay", token,
        json("installment_no", 1, "method", "wallet")).optString("message"));
    // Installment 1 is already paid, so paying 2 through 8 settles all eight. That closes the
    // loan, leaves nothing due and allows a new application.
    for (int no = 2; no <= 8; no++) {
      JSONObject paid = StandIn.call("POST", "/loans/repay", token, json("installment_no", no, "method", "wallet"));
      assertTrue(paid.toString(), paid.optBoolean("success"));
    }
    JSONObject loan = loan(token);
    assertEquals("closed", loan.optString("status"));
    assertEquals(0, loan.optDouble("remaining_due"), 0.001);
    assertTrue(loan.optBoolean("can_apply"));
  }
}
