package com.privetec.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.app.databinding.ActivityProfileBinding;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void server() { StandIn.start(); }

  /**
   * The binding is read from the private field named "b". The "@" prefix on the username line
   * marks that the profile answer has been drawn.
   */
  private ActivityProfileBinding open(ProfileActivity[] holder) throws Exception {
    ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    holder[0] = a;
    Field f = ProfileActivity.class.getDeclaredField("b");
    f.setAccessible(true);
    ActivityProfileBinding b = (ActivityProfileBinding) f.get(a);
    StandIn.await(() -> b.profUsername.getText().toString().startsWith("@"));
    return b;
  }

  private static JSONObject me(String token) {
    return StandIn.call("GET", "/me", token, null).optJSONObject("data").optJSONObject("user");
  }

  /**
   * Waits for an exact toast match, not a substring.
   */
  private static void awaitToast(String text) {
    StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void showsMemberSavesEditAndRefusesInvalidIfsc() throws Exception {
    JSONObject reg = StandIn.signedIn(app, "prof");
    String token = reg.optString("token"), username = reg.optJSONObject("user").optString("username");
    ProfileActivity[] a = {null};
    ActivityProfileBinding b = open(a);
    assertEquals(username, b.profName.getText().toString());
    assertTrue(b.profCode.getText().toString().contains(reg.optJSONObject("user").optString("referral_code")));

    b.profNameInput.setText("Asha Rao");
    b.profDistrict.setText("Pune City");
    b.profBankName.setText("State Bank");
    // The 12-digit account comes back masked as eight X's plus the last four digits,
    // "XXXXXXXX9012".
    b.profBankAccount.setText("123456789012");
    b.profSave.performClick();
    awaitToast("Profile updated.");
    StandIn.await(() -> "Asha Rao".equals(b.profName.getText().toString()));

    // Reopening the screen loads the profile again from the server, which shows the save
    // persisted.
    ActivityProfileBinding again = open(a);
    assertEquals("Asha Rao", again.profName.getText().toString());
    assertTrue(again.profUsername.getText().toString().endsWith("Pune City"));
    assertEquals("State Bank XXXXXXXX9012", again.profBankSummary.getText().toString());

    // "BAD1" is 4 characters, not 11, so the save is refused. The server's bank_ifsc stays unset;
    // String.valueOf turns both JSON null and Java null into "null".
    again.profIfsc.setText("BAD1");
    again.profSave.performClick();
    awaitToast("Enter a valid 11-character IFSC code.");
    assertEquals("null", String.valueOf(me(token).opt("bank_ifsc")));
  }

  @Test
  public void uploadsPickedPhotoAndShowsIt() throws Exception {
    String token = StandIn.signedIn(app, "photo").optString("token");
    ProfileActivity[] a = {null};
    ActivityProfileBinding b = open(a);
    assertEquals(View.VISIBLE, b.profAvatar.getVisibility());

    // A solid magenta 80×60 PNG, stored losslessly, so the uploaded copy can be checked by size
    // and colour.
    Bitmap src = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
    src.eraseColor(Color.MAGENTA);
    File f = new File(app.getCacheDir(), "face.png");
    try (FileOutputStream out = new FileOutputStream(f)) { src.compress(Bitmap.CompressFormat.PNG, 100, out); }

    b.profAvatarRing.performClick();
    // The second item of the photo chooser leads to a pick whose result is read from the returned
    // data uri.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    ShadowActivity.IntentForResult pick = shadowOf(a[0]).getNextStartedActivityForResult();
    shadowOf(a[0]).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    awaitToast("Profile photo updated!");
    StandIn.await(() -> b.profAvatarPhoto.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, b.profAvatar.getVisibility());
    assertTrue(b.profMenuCardSub.getText().toString().endsWith("Photo on file"));

    String url = me(token).optString("photo_url");
    // The stored photo is fetched from its URL. Width 80 shows its size was kept, and the centre
    // pixel must still be near pure magenta within a small tolerance.
    try (InputStream in = new URL(url).openStream()) {
      Bitmap stored = BitmapFactory.decodeStream(in);
      assertEquals(80, stored.getWidth());
      int px = stored.getPixel(40, 30);
      assertTrue(Color.red(px) > 240 && Color.green(px) < 16 && Color.blue(px) > 240);
    }
  }

  @Test
  public void drawsCardFromStandInAndSharesItThroughCardProvider() throws Exception {
    String token = StandIn.signedIn(app, "card").optString("token");
    // The district is set through the API before the screen opens, so the card's subtitle reads
    // "Nashik • ₹0".
    StandIn.call("POST", "/profile", token, new JSONObject().put("district", "Nashik"));
    ProfileActivity[] a = {null};
    ActivityProfileBinding b = open(a);
    b.profMenuCard.performClick();
    // The sheet is ready only once its loading view is gone.
    StandIn.await(() -> ShadowDialog.getLatestDialog() != null
        && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cardLoading)).getVisibility() == View.GONE);
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertEquals("Nashik • ₹0", ((TextView) sheet.findViewById(R.id.cardSub)).getText().toString());

    ImageView img = sheet.findViewById(R.id.cardImg);
    Drawable today = img.getDrawable();
    sheet.findViewById(R.id.cardScopeWeek).performClick();
    // Switching to the week scope redraws the card, and the image view then holds a different
    // drawable object.
    StandIn.await(() -> img.getDrawable() != today);
    sheet.findViewById(R.id.cardShare).performClick();
    Intent[] next = {null};
    // The assignment inside the lambda keeps the started intent. It is a chooser whose
    // EXTRA_INTENT carries the actual ACTION_SEND.
    StandIn.await(() -> (next[0] = shadowOf(a[0]).getNextStartedActivity()) != null);
    Intent send = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("This Week's Income ₹0 • Nashik"));
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared image is served by CardProvider as a PNG at CardImage's full W×H size.
    assertEquals(CardProvider.AUTHORITY, uri.getAuthority());
    assertEquals("image/png", app.getContentResolver().getType(uri));
    try (InputStream in = app.getContentResolver().openInputStream(uri)) {
      Bitmap card = BitmapFactory.decodeStream(in);
      assertNotNull(card);
      assertArrayEquals(new int[]{CardImage.W, CardImage.H}, new int[]{card.getWidth(), card.getHeight()});
    }
  }

  // ---------------------------------------------------------------- CardImage drawing branches

  private static int goldPixelsInRow(Bitmap card, int y) {
    // Counts pixels in row y with green above 150 and blue below 160. White and the dark
    // background are excluded by those limits.
    int n = 0;
    for (int x = 0; x < card.getWidth(); x++) {
      int px = card.getPixel(x, y);
      if (Color.green(px) > 150 && Color.blue(px) < 160) n++;
    }
    return n;
  }

  @Test
  public void cardDrawsPhotoOrInitialsAndInvitePillOnlyWithCode() throws Exception {
    Bitmap face = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    face.eraseColor(Color.GREEN);
    JSONObject spec = new JSONObject().put("name", "Asha Rao").put("referral_code", "AB12CD34");
    Bitmap withPhoto = CardImage.build(CardImage.from(spec, face));
    // The second card has no photo, and its referral code " null " is treated as no code, so the
    // invite pill is left out.
    Bitmap initials = CardImage.build(CardImage.from(spec.put("referral_code", " null "), null));
    // Pixel (440,290) falls where the photo goes: green when a photo is given, 0xFF312E81 behind
    // the initials otherwise.
    assertEquals(Color.GREEN, withPhoto.getPixel(440, 290));
    assertEquals(0xFF312E81, initials.getPixel(440, 290));
    // Row 1239 crosses the invite pill, which is drawn only when a real code is present.
    assertTrue(goldPixelsInRow(withPhoto, 1239) > 100);
    assertEquals(0, goldPixelsInRow(initials, 1239));
  }
}
