/*
 * Launches the camera, the gallery or the contact picker under a fresh request code and keeps the
 * caller's listener in a static map under that code until the host activity passes the result to
 * handleResult. Image results are copied from their content URI into the cache, decoded at a
 * reduced size, turned upright from their EXIF tag and re-encoded as JPEG before the listener gets
 * the file. Contact results are read for the number and display name, and the number is cut down
 * to its last ten digits. The host must forward every onActivityResult call to handleResult, or
 * the listeners are never called.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaPick {
  /**
   * Maps each outstanding request code to whatever is waiting for it; an entry is removed when its
   * result arrives or its launch fails, so each request is answered at most once.
   */
  private static final SparseArray<Pending> waiting = new SparseArray<>();
  private static final int MAX_EDGE = 1280;
  private static final int JPEG_QUALITY = 78;
  /**
   * Incremented on every launch, so request codes 4000, 4001 and so on don't repeat within a
   * process.
   */
  private static int nextCode = 4000;
  private MediaPick() {}

  /**
   * Exactly one of image or phone is set; target is the camera's output URI and is null for
   * gallery and contact picks.
   */
  private static final class Pending {
    final ImageListener image; final PhoneListener phone; final Uri target;
    Pending(ImageListener i, PhoneListener p, Uri t){ image=i; phone=p; target=t; }
  }

  public interface ImageListener {
    void onImage(File upload, String error);
  }

  public interface PhoneListener {
    void onPhone(String phone10, String name);
  }


  /**
   * If the MediaStore insert throws, the listener gets an error and nothing is launched; if it
   * returns null, the camera still starts without EXTRA_OUTPUT and handleResult falls back to the
   * result intent's data URI.
   */
  public static void capture(Activity act, ImageListener listener) {
    if (act == null || listener == null) return;
    Uri dest;
    try {
      dest = newCameraTarget(act);
    } catch (Exception ignored) {
      listener.onImage(null, "Could not prepare the camera file. Pick from gallery instead.");
      return;
    }
    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    if (dest != null) i.putExtra(MediaStore.EXTRA_OUTPUT, dest);
    int code = nextCode++;
    // Registered before launching so the result can find its listener; removed again if no
    // activity can handle the intent.
    waiting.put(code, new Pending(listener, null, dest));
    try {
      act.startActivityForResult(i, code);
    } catch (Exception e) {
      waiting.remove(code);
      listener.onImage(null, "No camera app available. Pick from gallery instead.");
    }
  }

  /**
   * Inserts a JPEG row into external images, under a relative Pictures subfolder on API 29 and up,
   * and returns the URI the camera is told to write into.
   */
  private static Uri newCameraTarget(Activity act) {
    ContentValues cv = new ContentValues();
    cv.put(MediaStore.Images.Media.DISPLAY_NAME, "kyc_" + System.currentTimeMillis() + ".jpg");
    cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    if (Build.VERSION.SDK_INT >= 29) cv.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/50Pay");
    return act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
  }

  /**
   * No target is stored, so the chosen image's URI must come back in the result intent.
   */
  public static void pickImage(Activity act, ImageListener listener) {
    if (act == null || listener == null) return;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.setType("image/*");
    i.addCategory(Intent.CATEGORY_OPENABLE);
    int code = nextCode++;
    waiting.put(code, new Pending(listener, null, null));
    try {
      act.startActivityForResult(Intent.createChooser(i, "Select photo"), code);
    } catch (Exception e) {
      waiting.remove(code);
      listener.onImage(null, "No gallery app available.");
    }
  }

  public static void pickContact(Activity act, PhoneListener listener) {
    if (act == null || listener == null) return;
    Intent i = new Intent(Intent.ACTION_PICK);
    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
    int code = nextCode++;
    waiting.put(code, new Pending(null, listener, null));
    try {
      act.startActivityForResult(i, code);
    } catch (Exception e) {
      waiting.remove(code);
      // Two nulls are also what cancellation delivers, so the listener can't tell the two cases
      // apart.
      listener.onPhone(null, null);
    }
  }


  /**
   * Codes not in the map are ignored, so the host can pass on every result. A result other than
   * RESULT_OK gives the image listener the error "cancelled" and the phone listener two nulls.
   */
  public static void handleResult(Activity act, int requestCode, int resultCode, Intent data) {
    Pending p = waiting.get(requestCode);
    if (p == null) return;
    waiting.remove(requestCode);
    if (resultCode != Activity.RESULT_OK) {
      // A cancelled camera leaves its empty target row behind, so that row is removed.
      if (p.target != null) act.getContentResolver().delete(p.target, null, null);
      if (p.image != null) p.image.onImage(null, "cancelled");
      else if (p.phone != null) p.phone.onPhone(null, null);
      return;
    }
    if (p.phone != null) {
      Uri contact = data != null ? data.getData() : null;
      readContact(act, contact, p.phone);
      return;
    }
    // A stored camera target wins over the intent's URI because the camera wrote its photo into
    // that target.
    Uri src = p.target != null ? p.target : (data != null ? data.getData() : null);
    if (src == null) { p.image.onImage(null, "Photo not found. Try again or pick from gallery."); return; }
    File out = toUploadable(act, src);
    if (out == null) { p.image.onImage(null, "Could not read that photo. Try a different one."); return; }
    p.image.onImage(out, null);
  }


  /**
   * Copies the source into a temporary cache file first, so the bounds pass, the full decode and
   * the EXIF read can each reopen the same bytes by path. Returns a JPEG in the cache directory or
   * null on any failure; the temporary file is deleted in finally either way.
   */
  public static File toUploadable(Activity act, Uri src) {
    File temp = null;
    try {
      temp = new File(act.getCacheDir(), "pick_" + System.currentTimeMillis() + ".img");
      InputStream in = act.getContentResolver().openInputStream(src);
      if (in == null) return null;
      try (InputStream from = in; OutputStream os = new FileOutputStream(temp)) {
        byte[] buf = new byte[16384];
        int n;
        while ((n = from.read(buf)) > 0) os.write(buf, 0, n);
      }

      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(temp.getAbsolutePath(), bounds);
      // Non-positive dimensions mean the bytes could not be decoded as an image.
      if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;

      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
      Bitmap bmp = BitmapFactory.decodeFile(temp.getAbsolutePath(), opt);
      if (bmp == null) return null;
      bmp = rotateIfNeeded(bmp, temp.getAbsolutePath());

      File out = new File(act.getCacheDir(),
        "kyc_" + System.currentTimeMillis() + "_" + Math.abs(src.toString().hashCode()) + ".jpg");
      try (OutputStream fos = new FileOutputStream(out)) {
        bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
      } finally {
        bmp.recycle();
      }
      // Treats a compress that wrote nothing as a failure.
      if (!out.exists() || out.length() <= 0) return null;
      return out;
    } catch (Exception e) {
      return null;
    } finally {
      if (temp != null && temp.exists()) temp.delete();
    }
  }


  /**
   * Doubles a power-of-two sample size while the long edge still exceeds MAX_EDGE, up to 16. For
   * 4000x3000: 4000 and 2000 are too big, 1000 fits, so s is 4 and the decode is about 1000x750.
   * Past the cap the edge can stay above the limit: 30000/16 is 1875.
   */
  private static int sampleSize(int w, int h) {
    int big = Math.max(w, h), s = 1;
    while (big / s > MAX_EDGE && s < 16) s *= 2;
    return s;
  }


  /**
   * An unreadable EXIF tag counts as normal. Only the 90, 180 and 270 rotations and the horizontal
   * flip are corrected; every other value returns the bitmap untouched.
   */
  private static Bitmap rotateIfNeeded(Bitmap bmp, String path) {
    int ori = ExifInterface.ORIENTATION_NORMAL;
    try { ori = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); } catch (Exception ignored) {}
    Matrix m = new Matrix();
    switch (ori) {
      case ExifInterface.ORIENTATION_ROTATE_90: m.postRotate(90); break;
      case ExifInterface.ORIENTATION_ROTATE_180: m.postRotate(180); break;
      case ExifInterface.ORIENTATION_ROTATE_270: m.postRotate(270); break;
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.postScale(-1, 1); break;
      default: return bmp;
    }
    try {
      // createBitmap can return the same instance, so the source is recycled only when a new
      // bitmap was made; on failure the unrotated bitmap is returned.
      Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
      if (rotated != bmp) bmp.recycle();
      return rotated;
    } catch (Exception e) { return bmp; }
  }


  /**
   * Takes the first row's number and display name; a failed query or an empty cursor leaves both
   * null, and the listener is still called once.
   */
  private static void readContact(Activity act, Uri contact, PhoneListener listener) {
    String number = null, name = null;
    Cursor c = null;
    try {
      c = act.getContentResolver().query(contact,
        new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER,
                      ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, null, null, null);
      if (c != null && c.moveToFirst()) {
        number = c.getString(0);
        name = c.getString(1);
      }
    } catch (Exception ignored) {
    } finally {
      if (c != null) c.close();
    }
    listener.onPhone(cleanNumber(number), name);
  }

  /**
   * Strips every non-digit and keeps the last ten digits, which drops a country prefix: "+1 (555)
   * 012-3456" becomes "15550123456", then "5550123456". Shorter results pass through, and a string
   * with no digits gives null.
   */
  public static String cleanNumber(String raw) {
    if (raw == null) return null;
    String s = raw.replaceAll("[^0-9]", "");
    if (s.length() > 10) s = s.substring(s.length() - 10);
    return s.isEmpty() ? null : s;
  }
}
