/*
 * Formats money and name initials, builds payment-QR URLs, and loads images over HTTP on worker
 * threads, posting results back to the UI. fetchBitmap does the download and calls back off the UI
 * thread. loadQr and loadQrInto wrap it, switching to the UI thread before touching views.
 * postDelayed and cancelCallbacks share one main-thread Handler, so a task can be cancelled only
 * through the same Runnable instance.
 */
package com.privetec.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * Small presentation helpers shared across activities: money/initial formatting,
 * and a QR loader that fetches a bitmap from a URL.
 */
public final class Ui {
  private Ui() {}

  /**
   * Grouping with exactly two decimals, e.g. 1234.5 formats as "1,234.50".
   */
  private static final DecimalFormat MONEY = new DecimalFormat("#,##0.00");
  /**
   * Bound to the main looper, so tasks posted through it run on the UI thread.
   */
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  /** Callback fired on a background thread once bitmap bytes decode. */
  public interface BitmapReady { void onBitmap(Bitmap bitmap); }

  /**
   * Derives up-to-two-letter avatar initials from a display name (first letter of the
   * first and the second words, upper-cased), falling back to "A" when the name is blank.
   */
  public static String initials(String name) {
    if (name == null || name.trim().isEmpty()) return "A";
    // Splits on runs of whitespace, so "ada  lovelace" gives "AL" and a single word gives one
    // letter; words after the second are ignored.
    String[] parts = name.trim().split("\\s+");
    StringBuilder initials = new StringBuilder();
    initials.append(Character.toUpperCase(parts[0].charAt(0)));
    if (parts.length > 1) initials.append(Character.toUpperCase(parts[1].charAt(0)));
    return initials.toString();
  }

  /** Fetches {@code url} off the UI thread and hands the bitmap to {@code onReady}. */
  public static void fetchBitmap(final Activity activity, final String url, final BitmapReady onReady) {
    // Each call starts its own thread, and nothing can cancel it once started.
    new Thread(() -> {
      HttpURLConnection conn = null;
      try {
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        Bitmap bm;
        try (InputStream in = conn.getInputStream()) { bm = BitmapFactory.decodeStream(in); }
        // Runs on the worker thread; an undecodable body or any exception means onReady is never
        // called, so callers see nothing on failure.
        if (bm != null) onReady.onBitmap(bm);
      } catch (Exception ignored) {
      } finally {
        if (conn != null) conn.disconnect();
      }
    }).start();
  }

  /** Like {@link #loadQr} but hides the accompanying status/label text once the image
   * lands (the caption still shows if the fetch fails). */
  public static void loadQrInto(final Activity activity, final ImageView target,
                                final TextView status, final String path) {
    // The literal text "null" counts as missing along with null and blank paths; only this variant
    // reports it in the status view.
    if (path == null || "null".equals(path) || path.trim().isEmpty()) {
      if (status != null) status.setText("QR not available yet");
      return;
    }
    // fetchBitmap calls back off the UI thread, so view updates are moved onto it with
    // runOnUiThread.
    fetchBitmap(activity, path, bm -> activity.runOnUiThread(() -> {
      target.setImageBitmap(bm);
      target.setVisibility(View.VISIBLE);
      if (status != null) status.setVisibility(View.GONE);
    }));
  }

  /** Formats an amount with two decimals: 47 -> "₹47.00". */
  public static String money(double value) {
    return "₹" + MONEY.format(value);
  }

  /** Whole rupees drop the decimals, fractions keep two places ("₹500", "₹1,500"). */
  public static String moneyShort(double value) {
    // Whole values drop decimals, e.g. 500.0 gives "₹500", while 12.5 is not whole and goes
    // through money as "₹12.50".
    if (value == Math.floor(value)) {
      return "₹" + new DecimalFormat("#,##0").format(value);
    }
    return money(value);
  }

  /**
   * Loads {@code url} into {@code target} and, once the image lands, shows it along
   * with {@code caption}. A missing, blank or "null" url is ignored.
   */
  public static void loadQr(final Activity activity, final ImageView target,
                            final TextView caption, final String url) {
    if (url == null || "null".equals(url) || url.trim().isEmpty()) return;
    fetchBitmap(activity, url, bm -> activity.runOnUiThread(() -> {
      target.setImageBitmap(bm);
      target.setVisibility(View.VISIBLE);
      if (caption != null) caption.setVisibility(View.VISIBLE);
    }));
  }

  /**
   * Builds the payment-QR URL: the path plus a timestamp cache-buster, and the
   * amount (when positive) and URL-encoded note (when present). Returns
   * {@code null} for a missing path.
   */
  public static String qrUrl(String qrPath, Double amount, String note) {
    if (qrPath == null || qrPath.trim().isEmpty()) return null;
    StringBuilder value = new StringBuilder(qrPath.trim());
    // The current time makes every URL unique, so a cached image is not reused.
    value.append("?t=").append(System.currentTimeMillis());
    if (amount != null && amount > 0) {
      // "0.00##" gives two to four decimals with no grouping, e.g. 1500 becomes "1500.00" and
      // 12.3456 stays "12.3456"; zero, negative and null amounts are left out.
      value.append("&amount=").append(new DecimalFormat("0.00##").format(amount));
    }
    if (note != null && !note.trim().isEmpty()) {
      try {
        // The note is trimmed and then UTF-8 percent-encoded so spaces and symbols are safe in a
        // query string.
        value.append("&note=").append(URLEncoder.encode(
            note.trim(), StandardCharsets.UTF_8.name()));
      } catch (Exception ignored) {
      }
    }
    return value.toString();
  }

  /** Schedules a callback on the main thread. */
  public static void postDelayed(Runnable task, long delayMs) {
    MAIN.postDelayed(task, delayMs);
  }

  /** Cancels a pending callback previously posted via {@link #postDelayed}. */
  public static void cancelCallbacks(Runnable task) {
    // Removes only pending posts of this exact Runnable instance from the shared handler.
    MAIN.removeCallbacks(task);
  }
}
