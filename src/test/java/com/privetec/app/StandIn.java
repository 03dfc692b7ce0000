package com.privetec.app;

import static org.junit.Assert.fail;

import android.content.Context;

import com.privetec.standin.PaymentsApiStandIn;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test support: one payments API stand-in per JVM with the app pointed at it, members made on it, waits for answers. */
final class StandIn {
  private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

  private StandIn() {}

  /** Starts the stand-in once and sets api.base before BuildConfig is read. */
  static synchronized void start() {
    if (System.getProperty("api.base") != null) return;
    try {
      int port = PaymentsApiStandIn.start(0).getAddress().getPort();
      System.setProperty("api.base", "http://127.0.0.1:" + port + "/api/v1");
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Runs the main looper until done holds, as ApiClient posts its answers there. */
  static void await(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
      ShadowLooper.idleMainLooper();
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  /** Calls the stand-in directly (setting up other members, reading state); returns the envelope. */
  static JSONObject call(String method, String path, String token, JSONObject body) {
    start();
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + path).openConnection();
      c.setRequestMethod(method);
      if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
      if (body != null) {
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
      }
      try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Registers a new member (password "secret1") with an optional referral code; returns the register answer's data. */
  static JSONObject member(String prefix, String referralCode) {
    int n = NEXT.incrementAndGet();
    JSONObject b = new JSONObject();
    try {
      b.put("username", prefix + n).put("mobile", "9" + String.format("%09d", n)).put("password", "secret1");
      if (referralCode != null) b.put("referral_code", referralCode);
    } catch (Exception e) { throw new AssertionError(e); }
    JSONObject env = call("POST", "/register", null, b);
    if (!env.optBoolean("success")) fail(env.toString());
    return env.optJSONObject("data");
  }

  /** Registers a member and saves its session in the app as login does; returns the register answer's data. */
  static JSONObject signedIn(Context ctx, String prefix) {
    JSONObject data = member(prefix, null);
    JSONObject u = data.optJSONObject("user");
    new SessionManager(ctx).saveLogin(data.optString("token"), u.optString("username"), u.optString("name"),
        u.optString("referral_code"), u.optString("vip_label"));
    return data;
  }
}
