/*
 * Checks that CardProvider, read through the application's ContentResolver, serves the PNG files
 * that CardShare.write creates. A query answers with the file name in column 0 and the byte length
 * in column 1, and openInputStream yields the file's exact bytes. Another folder, extra depth,
 * another extension, an encoded escape or an absent file each give an empty cursor and
 * FileNotFoundException, and insert is unsupported. Native graphics mode gives the test a real
 * Bitmap to write.
 */
package com.privetec.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardProviderTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ContentResolver cr = app.getContentResolver();

  private static Uri uri(String path) { return Uri.parse("content://" + CardProvider.AUTHORITY + "/" + path); }

  /**
   * A refusal must show on both paths: the query returns no rows and opening throws
   * FileNotFoundException. Any other exception fails the test as an AssertionError.
   */
  private void refused(Uri u) {
    try (Cursor c = cr.query(u, null, null, null, null)) { assertEquals(0, c.getCount()); }
    try {
      cr.openInputStream(u).close();
      fail("opened " + u);
    } catch (FileNotFoundException expected) {
    } catch (Exception e) { throw new AssertionError(e); }
  }

  @Test
  public void servesTheCardCardShareWrote() throws Exception {
    File card = CardShare.write(app, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    Uri u = uri("cards/" + card.getName());
    try (Cursor c = cr.query(u, null, null, null, null)) {
      assertTrue(c.moveToFirst());
      assertEquals(card.getName(), c.getString(0));
      assertEquals(card.length(), c.getLong(1));
    }
    try (InputStream in = cr.openInputStream(u)) {
      assertArrayEquals(Files.readAllBytes(card.toPath()), in.readAllBytes());
    }
  }

  @Test
  public void refusesOtherFoldersNamesDepthsEscapesAndMissingFiles() throws Exception {
    File card = CardShare.write(app, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    Files.write(new File(app.getCacheDir(), "secret.png").toPath(), new byte[]{1, 2, 3});
    refused(uri("other/" + card.getName()));
    refused(uri("cards/x/" + card.getName()));
    refused(uri("cards/" + card.getName().replace(".png", ".jpg")));
    // %2F is an encoded slash, so this segment decodes to ../secret.png, pointing at the file
    // written into the cache directory above.
    refused(uri("cards/..%2Fsecret.png"));
    refused(uri("cards/congrats_1.png"));
  }

  @Test(expected = UnsupportedOperationException.class)
  public void isReadOnly() {
    cr.insert(uri("cards/a.png"), new ContentValues());
  }
}
