/*
 * Robolectric tests of ScanActivity against the local payments API that StandIn starts, covering
 * four ways to reach a payee: a picked gallery image, a typed code, a camera preview frame, and
 * the my-QR dialog. Each test first calls open, which signs in a fresh payer, optionally funds it,
 * and waits for the server config before anything is clicked. It then drives one route to the send
 * sheet and checks wallets on the server through WalletActivityTest's static helpers. The token
 * and scan fields are shared, so open must run before any helper that reads them. readablePayee
 * and frame use ZXing to build QR images that the app's decoder can actually read.
 */
package com.privetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {
  /**
   * Runs before any activity is built, because the app reads api.base when it starts; later calls
   * return at once since the property is already set.
   */
  @BeforeClass
  public static void server() { StandIn.start(); }

  /**
   * Bearer token of the payer that open signed in; tests use it for server-side balance and config
   * reads.
   */
  private String token;
  /**
   * The activity under test; payThroughSheet waits on this field, so it must always be the scanner
   * that shows the current send sheet.
   */
  private ScanActivity scan;

  /** Signs a payer in with the given funds and opens the scanner once its config (reward line) has arrived. */
  private ScanActivity open(double funds) throws Exception {
    // Registers a new member with a unique name and saves its session through SessionManager, so
    // the scanner starts as that member.
    token = StandIn.signedIn(RuntimeEnvironment.getApplication(), "scn").optString("token");
    // A zero amount skips the deposit, so lookups and refusals can run on an empty wallet; fund
    // leaves a verified credit that the server applies on its next request.
    if (funds > 0) WalletActivityTest.fund(token, funds);
    scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
    TextView reward = scan.findViewById(R.id.scanRewardLine);
    // This text comes from the config answer (the server's reward percent is 2), so seeing it
    // means the network round trip has finished.
    StandIn.await(() -> reward.getText().toString().contains("2% extra reward"));
    return scan;
  }

  private static JSONObject config(String token) {
    // Reads the pay config for any member's token directly over HTTP, bypassing the app; tests use
    // its my_qr_payload and my_qr_url.
    return StandIn.call("GET", "/pay/config", token, null).optJSONObject("data");
  }

  private static void awaitToast(String text) {
    // Only the most recent toast is compared, so a toast shown later hides an earlier match.
    StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** Waits for the send sheet naming the payee, sends amount and waits for the scanner to close. */
  private void payThroughSheet(JSONObject payee, String amount) {
    String name = payee.optJSONObject("user").optString("username");
    // Waiting for the payee's name, not just any dialog, tells the send sheet apart from the
    // enter-code sheet, which may still be the latest dialog right after a lookup.
    StandIn.await(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.sendName) != null
        && name.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sendName)).getText()));
    Dialog send = ShadowDialog.getLatestDialog();
    ((TextView) send.findViewById(R.id.sendAmount)).setText(amount);
    // The amount is typed before submitting, because the sheet reads it on click.
    send.findViewById(R.id.sendSubmit).performClick();
    // The scanner finishes itself after a successful payment, with RESULT_OK as its result.
    StandIn.await(() -> scan.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
  }

  /**
   * Registers a payee whose member QR ZXing can find: for a few percent of random codes its
   * detector misjudges the grid of even a clean QR, and the scanner then reports no code.
   */
  private static JSONObject readablePayee(String prefix) throws Exception {
    // Each failed attempt registers another member, so the server can end up with a few extra
    // members; the loop stops at the first payload whose code decodes.
    while (true) {
      JSONObject payee = StandIn.member(prefix, null);
      // Size 360 and margin 1 match the server's qrPng, so if this matrix decodes, the PNG served
      // at my_qr_url should decode too.
      BitMatrix m = new QRCodeWriter().encode(config(payee.optString("token")).optString("my_qr_payload"),
          BarcodeFormat.QR_CODE, 360, 360, Map.of(EncodeHintType.MARGIN, 1));
      int[] pixels = new int[m.getWidth() * m.getHeight()];
      // Row-major unpacking: index i maps to x = i % width and y = i / width (for example, i = 361
      // on a 360-wide code is (1, 1)); set modules become opaque black, the rest opaque white.
      for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % m.getWidth(), i / m.getWidth()) ? 0xFF000000 : 0xFFFFFFFF;
      try {
        // TRY_HARDER matches a careful decode; any ReaderException means this code cannot be
        // found, so the loop tries another member.
        new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels))), Map.of(DecodeHintType.TRY_HARDER, true));
        return payee;
      } catch (ReaderException e) {
        // another member, with another code
      }
    }
  }

  /** Types code in the enter-code sheet and asks for that member; returns the sheet. */
  private Dialog findByCode(String code) {
    scan.findViewById(R.id.scanManual).performClick();
    Dialog manual = ShadowDialog.getLatestDialog();
    ((TextView) manual.findViewById(R.id.manualCode)).setText(code);
    manual.findViewById(R.id.manualFind).performClick();
    return manual;
  }

  @Test
  public void galleryQrImageIsDecodedLookedUpAndPaid() throws Exception {
    // Chosen so the picked image is one the app can decode; a random member's QR could fail to
    // decode.
    JSONObject payee = readablePayee("scp");
    byte[] png;
    // Fetches the PNG the server renders for the payee's member QR before the payer's scanner
    // opens.
    try (InputStream in = new URL(config(payee.optString("token")).optString("my_qr_url")).openStream()) {
      png = in.readAllBytes();
    }
    open(500);
    scan.findViewById(R.id.scanGallery).performClick();
    // The gallery button starts a chooser for a result; the test keeps the intent so it can
    // deliver the reply to the same request.
    Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
    Uri image = Uri.parse("content://media/picked/qr.png");
    // Registers the PNG bytes for this content Uri, so the activity's content resolver returns
    // them when it opens the picked image.
    shadowOf(scan.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png));
    // Delivers the pick result; decoding, lookup and the send sheet follow asynchronously, and
    // payThroughSheet waits for the sheet.
    shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    payThroughSheet(payee, "200");
    // The reward is 2 % of 200, which is 4. The server pays it because this is the payer's first
    // QR payment to this payee today.
    assertEquals(304, WalletActivityTest.balance(token), 0.001);   // 500 - 200 + 2 % reward
    assertEquals(200, WalletActivityTest.balance(payee.optString("token")), 0.001);
  }

  @Test
  public void typedCodeIsLookedUpAndPaid() throws Exception {
    // No decode step is needed here, because the code is typed, so any member will do.
    JSONObject payee = StandIn.member("scm", null);
    open(300);
    // The server's lookup accepts a username, a referral code or a mobile number; the referral
    // code is used here.
    findByCode(payee.optJSONObject("user").optString("referral_code"));
    payThroughSheet(payee, "100");
    // 300 - 100 + 2, where 2 is the 2 % first-payment reward on 100.
    assertEquals(202, WalletActivityTest.balance(token), 0.001);
    assertEquals(100, WalletActivityTest.balance(payee.optString("token")), 0.001);
  }

  @Test
  public void aSecondPaymentToTheSameMemberTodayPromisesNoReward() throws Exception {
    JSONObject payee = StandIn.member("scr", null);
    String code = payee.optJSONObject("user").optString("referral_code");
    open(300);
    findByCode(code);
    payThroughSheet(payee, "100");
    // The first scanner finished after paying, so a new one is built and assigned to scan;
    // payThroughSheet watches this field.
    scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
    // The same payee as before, on the same server day, so the lookup now reports a 0 % reward.
    Dialog manual = findByCode(code);
    // The lookup answer arrives asynchronously; until the send sheet opens, the enter-code sheet
    // is still the latest dialog.
    StandIn.await(() -> ShadowDialog.getLatestDialog() != manual);
    Dialog send = ShadowDialog.getLatestDialog();
    ((TextView) send.findViewById(R.id.sendAmount)).setText("100");
    // The server tracks today's reward per payer and payee pair; the lookup and the payment check
    // the same rule, so both refuse a second bonus.
    assertTrue(((TextView) send.findViewById(R.id.sendReward)).getText().toString().contains("no bonus"));
    payThroughSheet(payee, "100");
    assertEquals(102, WalletActivityTest.balance(token), 0.001);   // 300 - 2 × 100 + 2 % once
  }

  @Test
  public void lookupRefusesAnUnknownCodeAndTheMembersOwnQr() throws Exception {
    // No funds are needed, because both lookups are refused before any payment.
    open(0);
    // The payer's own member payload; the server resolves it to the caller and refuses it as their
    // own QR.
    String own = config(token).optString("my_qr_payload");
    // Each pair is the code to type and the text expected both as a toast and on the status line.
    for (String[] c : new String[][] {{"NOSUCH99", "No member found for NOSUCH99."},
        {own, "This is your own QR — scan the other member's QR."}}) {
      findByCode(c[0]);
      awaitToast(c[1]);
      assertEquals(c[1], ((TextView) scan.findViewById(R.id.scanStatus)).getText().toString());
    }
    // A refused lookup keeps the scanner open so the member can try again.
    assertTrue(!scan.isFinishing());
  }

  @Test
  public void myQrShowsTheOwnQrAndSharesItsCode() throws Exception {
    open(0);
    String payload = config(token).optString("my_qr_payload");
    scan.findViewById(R.id.scanMyQr).performClick();
    Dialog qr = ShadowDialog.getLatestDialog();
    assertEquals(payload, ((TextView) qr.findViewById(R.id.myQrPayload)).getText().toString());
    ImageView img = qr.findViewById(R.id.myQrImg);
    // The QR image loads asynchronously, so the share step waits until it is shown.
    StandIn.await(() -> img.getDrawable() != null);
    qr.findViewById(R.id.myQrShare).performClick();
    // Sharing opens a chooser whose EXTRA_INTENT holds the actual ACTION_SEND intent.
    Intent chooser = shadowOf(scan).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Code: " + payload));
  }

  /** Creates the preview surface, so the scanner opens the camera; returns that camera. */
  private Camera surfaceCreated() throws Exception {
    SurfaceView preview = scan.findViewById(R.id.scanPreview);
    // Robolectric never creates a real surface, so the holder's callbacks are called by hand to
    // trigger the camera open.
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
    return camera();
  }

  private Camera camera() throws Exception {
    // Reads the activity's private camera field by reflection; it is null when no camera is open,
    // and renaming the field breaks these tests.
    java.lang.reflect.Field f = ScanActivity.class.getDeclaredField("camera");
    f.setAccessible(true);
    return (Camera) f.get(scan);
  }

  /** An NV21 preview frame of the camera's size showing a QR code of payload. */
  private static byte[] frame(Camera camera, String payload) throws Exception {
    Camera.Size size = camera.getParameters().getPreviewSize();
    // A square code whose side is the frame height, drawn from the left edge, so it fits inside
    // every preview size that is wider than it is tall.
    BitMatrix m = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, size.height, size.height);
    // NV21 is a full-size luma plane followed by interleaved chroma at half resolution in both
    // axes, so w × h × 3 / 2 bytes; 640 × 480 gives 460800.
    byte[] nv21 = new byte[size.width * size.height * 3 / 2];
    // 128 is neutral chroma, giving a grey-scale image; the luma plane is overwritten below.
    java.util.Arrays.fill(nv21, (byte) 128);
    for (int y = 0; y < size.height; y++)
      for (int x = 0; x < size.width; x++)
        nv21[y * size.width + x] = x < m.getWidth() && m.get(x, y) ? 0 : (byte) 255;
    return nv21;
  }

  @Test
  public void cameraFrameWithAMemberQrIsDecodedAndLookedUp() throws Exception {
    JSONObject payee = readablePayee("scf");
    String payload = config(payee.optString("token")).optString("my_qr_payload");
    // Granted before the scanner opens, so it can open the camera once the surface exists.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    open(100);
    Camera camera = surfaceCreated();
    assertNotNull("camera opened", camera);
    ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame(camera, payload));
    // The preview frame is decoded, looked up and leads to the send sheet; the 2 % reward lands
    // with the payer, so only the payee's balance is checked.
    payThroughSheet(payee, "50");
    assertEquals(50, WalletActivityTest.balance(payee.optString("token")), 0.001);
  }

  @Test
  public void aReadQrIsLookedUpOnceAndAFailedLookupReopensTheCamera() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    open(0);
    Camera first = surfaceCreated();
    ShadowCamera shadow = Shadow.extract(first);
    // This code is well formed but belongs to no member, so the lookup fails with "No member
    // found".
    byte[] unknown = frame(first, "NOSUCH99");
    shadow.invokePreviewCallback(unknown);
    // A second frame arrives once the first is decoded but before its result reaches the screen.
    for (long end = System.currentTimeMillis() + 10000; ShadowLooper.shadowMainLooper().isIdle()
        && System.currentTimeMillis() < end; ) Thread.sleep(5);
    // The wait above ends once the main looper has work queued, which means the first decode has
    // posted its result but the result has not run yet; this second frame must not start another
    // lookup.
    shadow.invokePreviewCallback(unknown);
    awaitToast("No member found for NOSUCH99.");
    // About 300 ms of draining gives a duplicate lookup time to show its own toast before the
    // count is checked.
    for (int i = 0; i < 15; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
    // Exactly one toast proves that the second frame was dropped.
    assertEquals(1, ShadowToast.shownToastCount());

    // Runs the looper one second ahead, which must cover the delayed camera restart after a failed
    // lookup.
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    // The first camera must be released before a new one is opened, because the camera can be held
    // by only one user.
    assertTrue("the held camera is freed before it is opened again", shadow.isReleased());
    assertNotNull(camera());
    assertEquals("Point the camera inside the golden frame…",
        ((TextView) scan.findViewById(R.id.scanStatus)).getText().toString());
  }
}
