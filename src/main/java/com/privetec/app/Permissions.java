/*
 * Requests runtime permissions with a callback: ensure keeps only the permissions not yet granted
 * and, if any remain, stores the callback under a fresh request code and asks the system. The host
 * must forward onRequestPermissionsResult to handleResult, which reports true only when every
 * requested permission was granted. The helper methods return the permission arrays that fit the
 * device's API level.
 */
package com.privetec.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public final class Permissions {
  private static final SparseArray<Pending> waiting = new SparseArray<>();
  private static int nextCode = 1000;
  private Permissions() {}

  private static final class Pending {
    final String[] perms; final Granted callback;
    Pending(String[] p, Granted c){ perms=p; callback=c; }
  }

  public interface Granted { void onResult(boolean granted); }


  public static String[] camera() { return new String[]{ Manifest.permission.CAMERA }; }


  public static String[] media() {
    if (Build.VERSION.SDK_INT >= 33) return new String[]{ Manifest.permission.READ_MEDIA_IMAGES };
    return new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE };
  }


  /**
   * Empty on API 33 and up, so ensure with it reports true at once; below that it equals media().
   */
  public static String[] mediaIfNeeded() {
    return Build.VERSION.SDK_INT >= 33 ? new String[]{} : media();
  }

  public static String[] contacts() { return new String[]{ Manifest.permission.READ_CONTACTS }; }

  /**
   * Notification permission is requested at runtime only from API 33; the empty array below that
   * makes ensure succeed at once.
   */
  public static String[] notifications() {
    if (Build.VERSION.SDK_INT >= 33) return new String[]{ Manifest.permission.POST_NOTIFICATIONS };
    return new String[]{};
  }

  /**
   * An exception during the check counts as not granted.
   */
  public static boolean has(Activity a, String perm) {
    try { return a.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED; }
    catch (Exception e) { return false; }
  }


  /**
   * Null and duplicate entries are skipped. With nothing missing, including null or empty perms,
   * the callback runs at once with true; a null activity or callback returns without calling
   * anything.
   */
  public static void ensure(Activity a, Granted callback, String... perms) {
    if (a == null || callback == null) return;
    List<String> missing = new ArrayList<>();
    if (perms != null) for (String p : perms) {
      if (p != null && !missing.contains(p) && !has(a, p)) missing.add(p);
    }
    if (missing.isEmpty()) { callback.onResult(true); return; }
    int code = nextCode++;
    Pending pn = new Pending(missing.toArray(new String[0]), callback);
    waiting.put(code, pn);
    try {
      a.requestPermissions(pn.perms, code);
    } catch (Exception e) {
      waiting.remove(code);
      callback.onResult(false);
    }
  }


  /**
   * Also true before the permission was ever requested, since the rationale check is false then
   * too, so it doesn't prove a permanent denial.
   */
  public static boolean isBlocked(Activity a, String perm) {
    return !has(a, perm) && !a.shouldShowRequestPermissionRationale(perm);
  }


  /**
   * Unknown codes are ignored. A null or empty result array, as when the request is interrupted,
   * reports false; otherwise one denial makes the whole result false.
   */
  public static void handleResult(Activity a, int requestCode, String[] perms, int[] results) {
    Pending pn = waiting.get(requestCode);
    if (pn == null) return;
    waiting.remove(requestCode);
    boolean all = results != null && results.length > 0;
    if (results != null) for (int r : results) { if (r != PackageManager.PERMISSION_GRANTED) { all = false; break; } }
    pn.callback.onResult(all);
  }
}
