/*
 * Wraps each API endpoint as a static method that builds a JSON body or a query path and hands it
 * to one of two transports: request for JSON bodies and upload for multipart file posts. Both
 * start a new thread per call and attach the bearer token from setToken when one is set. Both pass
 * the connection to respond, which turns the reply into a data object, a message and an error,
 * then posts one callback to the main looper. An HTTP 401 also fires the registered
 * session-expired listener. The token and the listener are shared static volatile state, read by
 * worker threads when each request is built.
 */
package com.privetec.app;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thin JSON-over-HTTPS client for the app's API.
 * Everything runs off the main thread; callbacks are delivered back via a
 * handler on the main looper so UI code can touch views directly.
 */
public class ApiClient {

    /**
     * Each call ends in one of these two methods, always on the main thread; on success, data is
     * null when the reply had no "data" object or array, and message can be the raw body text when
     * the reply wasn't JSON.
     */
    public interface Callback {
        /** @param data the "data" object (may be null), @param message optional message */
        void onSuccess(JSONObject data, String message);
        /**
         * Receives a user-facing text: a fixed network or session text, the server's message, or
         * "Request failed (code)".
         */
        void onError(String message);
    }

    /**
     * Bound to the main looper so worker threads never run callbacks or listener code themselves.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * volatile so a token set on one thread is seen by worker threads; null or empty means
     * requests go without an Authorization header.
     */
    private static volatile String token = null;

    /** Invoked (on the main thread) when the API reports the session is gone (HTTP 401). */
    public interface SessionExpiredListener { void onSessionExpired(); }

    /**
     * volatile for the same cross-thread reason as token; only one listener is held, so a later
     * registration replaces the earlier one.
     */
    private static volatile SessionExpiredListener sessionExpiredListener = null;

    /**
     * Not instantiable; every member is static.
     */
    private ApiClient() {}

    /**
     * open and upload read this when building each connection, so requests already under way keep
     * the header they were given.
     */
    public static void setToken(String t) { token = t; }

    /** Register a single handler fired whenever a 401 is received. Pass null to clear. */
    public static void setSessionExpiredListener(SessionExpiredListener l) { sessionExpiredListener = l; }

    private static void notifySessionExpired() {
        // Copies the field into a local so a concurrent clear between the null check and the post
        // cannot cause a NullPointerException.
        SessionExpiredListener l = sessionExpiredListener;
        if (l != null) MAIN.post(l::onSessionExpired);
    }

    // ---------------------------------------------------------------- API calls

    public static void login(String username, String password, Callback cb) {
        JSONObject b = new JSONObject();
        // Any exception from put is swallowed, so the request still goes out with whatever keys
        // were set; a null value leaves its key out because org.json's put removes the key in that
        // case.
        try { b.put("username", username); b.put("password", password); } catch (Exception ignored) {}
        request("POST", "/login", b, cb);
    }

    public static void register(String username, String mobile, String district,
                                String password, String referralCode, Callback cb) {
        JSONObject b = new JSONObject();
        try {
            b.put("username", username); b.put("mobile", mobile);
            // district goes through the put helper so it is omitted when blank; the referral code
            // is trimmed and uppercased, e.g. " ab12 " becomes "AB12", and it is left out when
            // blank.
            put(b, "district", district); b.put("password", password);
            if (referralCode != null && !referralCode.trim().isEmpty())
                b.put("referral_code", referralCode.trim().toUpperCase());
        } catch (Exception ignored) {}
        request("POST", "/register", b, cb);
    }

    /**
     * These POSTs pass an empty object, and request writes no body when the object is empty, so
     * they are sent bodiless.
     */
    public static void logout(Callback cb)     { request("POST", "/logout", new JSONObject(), cb); }
    /**
     * GET calls pass a null body; request then opens the connection without writing.
     */
    public static void me(Callback cb)         { request("GET", "/me", null, cb); }
    public static void dashboard(Callback cb)  { request("GET", "/dashboard", null, cb); }
    public static void plans(Callback cb)      { request("GET", "/plans", null, cb); }
    public static void myPlans(Callback cb)    { request("GET", "/my-plans", null, cb); }

    public static void activatePlan(int planId, int duration, Callback cb) {
        JSONObject b = new JSONObject();
        try { b.put("duration", duration); } catch (Exception ignored) {}
        // planId is concatenated into the path, e.g. 5 gives "/plans/5/activate".
        request("POST", "/plans/" + planId + "/activate", b, cb);
    }

    public static void referral(Callback cb) { request("GET", "/referral", null, cb); }
    public static void claimReferral(Callback cb) { request("POST", "/referral/claim", new JSONObject(), cb); }

    public static void wallet(String filter, Callback cb) {
        String path = "/wallet";
        // null or "all" gives plain "/wallet"; any other value is appended as given, e.g. "credit"
        // gives "/wallet?filter=credit".
        if (filter != null && !"all".equals(filter)) path += "?filter=" + filter;
        request("GET", path, null, cb);
    }

    /** Fetches the payment configuration. */
    public static void payConfig(Callback cb) { request("GET", "/pay/config", null, cb); }

    /** Register an add-money request; utr is optional. */
    public static void addMoney(double amount, String method, String utr, Callback cb) {
        JSONObject b = new JSONObject();
        try {
            // amount is stored as a JSON number; utr is trimmed and left out when blank.
            b.put("amount", amount); b.put("method", method);
            if (utr != null && !utr.trim().isEmpty()) b.put("utr", utr.trim());
        } catch (Exception ignored) {}
        request("POST", "/deposits", b, cb);
    }

    /** Register a withdrawal request; empty optional fields are left out. */
    public static void withdraw(double amount, String method, String upiId, String txnNo, String utr,
                                String bankName, String bankAccountHolder, String bankAccount,
                                String bankIfsc, Callback cb) {
        JSONObject b = new JSONObject();
        try {
            // amount and method are always set; every other field goes through put, so nulls and
            // blank strings are dropped and the rest trimmed.
            b.put("amount", amount); b.put("method", method);
            put(b, "upi_id", upiId);
            put(b, "txn_no", txnNo);
            put(b, "utr", utr);
            put(b, "bank_name", bankName); put(b, "bank_account_holder", bankAccountHolder);
            put(b, "bank_account", bankAccount); put(b, "bank_ifsc", bankIfsc);
        } catch (Exception ignored) {}
        request("POST", "/withdrawals", b, cb);
    }

    /** Put a string only if non-empty (optional payment-proof fields). */
    private static void put(JSONObject b, String key, String val) throws Exception {
        // e.g. "   " is dropped and " x " is sent as "x"; callers swallow anything put throws.
        if (val != null && !val.trim().isEmpty()) b.put(key, val.trim());
    }

    public static void pay(double amount, String recipient, Callback cb) {
        JSONObject b = new JSONObject();
        try { b.put("amount", amount); b.put("recipient", recipient); } catch (Exception ignored) {}
        request("POST", "/pay", b, cb);
    }

    public static void claimBonus(Callback cb) { request("POST", "/bonus/claim", new JSONObject(), cb); }

    // ---- Loans
    public static void loanStatus(Callback cb) { request("GET", "/loans/status", null, cb); }

    /** multipart: loan text fields + optional image files. */
    public static void loanApply(String purpose, String occupation, String city,
                                 double requestedAmount, int tenureMonths, int weeklyPlan,
                                 java.util.LinkedHashMap<String, java.io.File> files, Callback cb) {
        JSONObject f = new JSONObject();
        try {
            // Each field has its own cut-off: an amount below 100, a tenure below 1 or a
            // non-positive weekly plan is left out, e.g. requestedAmount 50 sends no
            // requested_amount at all.
            if (requestedAmount >= 100) f.put("requested_amount", requestedAmount);
            if (tenureMonths >= 1) f.put("tenure_months", tenureMonths);
            if (weeklyPlan > 0) f.put("weekly_plan", weeklyPlan);
            if (purpose != null && !purpose.trim().isEmpty()) f.put("purpose", purpose.trim());
            if (occupation != null && !occupation.trim().isEmpty()) f.put("occupation", occupation.trim());
            if (city != null && !city.trim().isEmpty()) f.put("city", city.trim());
        } catch (Exception ignored) {}
        // Sent as multipart, so these values become text parts rather than JSON.
        upload("/loans", f, files, cb);
    }

    /** Pay the loan charge via method; upi_id/txn_no/utr are optional payment references. */
    public static void loanActivate(String method, String upiId, String txnNo, String utr, Callback cb) {
        JSONObject b = new JSONObject();
        try {
            // Unlike withdraw, method is also optional here: trimmed and left out when blank.
            if (method != null && !method.trim().isEmpty()) b.put("method", method.trim());
            put(b, "upi_id", upiId); put(b, "txn_no", txnNo); put(b, "utr", utr);
        } catch (Exception ignored) {}
        request("POST", "/loans/activate", b, cb);
    }

    public static void loanRepay(int installmentNo, String method, double amount, String utr, Callback cb) {
        JSONObject b = new JSONObject();
        try {
            b.put("installment_no", installmentNo); b.put("method", method);
            // installment_no and method are always set; a zero or negative amount is omitted.
            if (amount > 0) b.put("amount", amount);
            if (utr != null && !utr.trim().isEmpty()) b.put("utr", utr.trim());
        } catch (Exception ignored) {}
        request("POST", "/loans/repay", b, cb);
    }

    // ---- QR scan-to-pay
    public static void scanLookup(String payload, Callback cb) {
        JSONObject b = new JSONObject();
        // The scanned payload is sent verbatim; payScan sends the same payload together with the
        // amount.
        try { b.put("payload", payload); } catch (Exception ignored) {}
        request("POST", "/pay/scan/lookup", b, cb);
    }

    public static void payScan(String payload, double amount, Callback cb) {
        JSONObject b = new JSONObject();
        try { b.put("payload", payload); b.put("amount", amount); } catch (Exception ignored) {}
        request("POST", "/pay/scan", b, cb);
    }

    // ---- Find a recipient by mobile/username + claim income
    public static void findRecipient(String mobile, String username, Callback cb) {
        JSONObject b = new JSONObject();
        try {
            // Either lookup key may be given; when both are blank the body is empty and request
            // sends no body.
            if (mobile != null && !mobile.trim().isEmpty()) b.put("mobile", mobile.trim());
            if (username != null && !username.trim().isEmpty()) b.put("username", username.trim());
        } catch (Exception ignored) {}
        request("POST", "/pay/find", b, cb);
    }

    public static void claimIncome(Callback cb) { request("POST", "/income/claim", new JSONObject(), cb); }

    // ---- Profile
    /** Save the given profile fields. */
    public static void updateProfile(JSONObject fields, Callback cb) {
        // The caller's object is sent as-is; null or empty means no body is written.
        request("POST", "/profile", fields, cb);
    }

    public static void uploadProfilePhoto(java.io.File photo, Callback cb) {
        java.util.LinkedHashMap<String, java.io.File> files = new java.util.LinkedHashMap<>();
        // Single part named "photo"; upload skips a null, missing or empty file, leaving only the
        // closing boundary in the body.
        files.put("photo", photo);
        upload("/profile/photo", null, files, cb);
    }

    /** Fetch the ID card data, optionally for a given scope. */
    public static void cardData(String scope, Callback cb) {
        String path = "/profile/card";
        if (scope != null && !scope.trim().isEmpty()) {
            // The scope is URL-encoded as UTF-8, e.g. "front side" becomes "front+side"; if
            // encoding throws, the trimmed raw value is appended instead.
            try { path += "?scope=" + java.net.URLEncoder.encode(scope.trim(), "UTF-8"); }
            catch (Exception e) { path += "?scope=" + scope.trim(); }
        }
        request("GET", path, null, cb);
    }

    // ---- Contact support / password reset
    public static void contactSupport(String mobile, String message, Callback cb) {
        JSONObject b = new JSONObject();
        try { b.put("mobile", mobile); b.put("message", message); } catch (Exception ignored) {}
        request("POST", "/support-request", b, cb);
    }
    public static void requestPasswordReset(String mobile, Callback cb) {
        JSONObject b = new JSONObject();
        try { b.put("mobile", mobile); } catch (Exception ignored) {}
        request("POST", "/password/reset-request", b, cb);
    }

    // ---------------------------------------------------------------- transport

    private static void request(String method, String path, JSONObject body, Callback cb) {
        // A fresh thread per call with no pool, so the order of replies for concurrent calls is
        // not fixed.
        new Thread(() -> {
            try {
                HttpURLConnection conn = open(method, path);
                // Output is enabled only when there is something to write; null or empty bodies
                // skip the stream entirely.
                if (body != null && body.length() > 0) {
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    os.flush(); os.close();
                }
                respond(conn, cb);
            } catch (Exception e) {
                // Any failure while building the URL, connecting or writing is reported with this
                // generic text.
                postError("Network error. Check your connection and try again.", cb);
            }
        }).start();
    }

    private static HttpURLConnection open(String method, String path) throws Exception {
        // The path is appended directly to API_BASE, so callers pass paths beginning with "/".
        URL url = new URL(BuildConfig.API_BASE + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        // 12 s to connect and 15 s between reads, in milliseconds.
        conn.setConnectTimeout(12000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Accept", "application/json");
        // Declared JSON even for GETs that send no body.
        conn.setRequestProperty("Content-Type", "application/json");
        if (token != null && !token.isEmpty()) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        return conn;
    }

    /** multipart/form-data POST: text fields + file parts (image uploads). */
    public static void upload(String path, JSONObject fields,
                              java.util.LinkedHashMap<String, java.io.File> files, Callback cb) {
        new Thread(() -> {
            // The boundary is made unique per call from the current time in milliseconds.
            final String boundary = "----FormBoundary" + System.currentTimeMillis();
            try {
                URL url = new URL(BuildConfig.API_BASE + path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // Longer limits than request (15 s connect, 60 s read) to allow for file payloads.
                conn.setConnectTimeout(15000); conn.setReadTimeout(60000);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                if (token != null && !token.isEmpty()) {
                    conn.setRequestProperty("Authorization", "Bearer " + token);
                }
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                if (fields != null) {
                    java.util.Iterator<String> it = fields.keys();
                    while (it.hasNext()) {
                        // Every field value is written through optString, so numbers are sent in
                        // their string form.
                        String k = it.next();
                        String part = "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + k + "\"\r\n\r\n"
                            + fields.optString(k) + "\r\n";
                        os.write(part.getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (files != null) {
                    for (java.util.Map.Entry<String, java.io.File> fe : files.entrySet()) {
                        java.io.File f = fe.getValue();
                        // Null, missing and zero-length files are skipped silently instead of
                        // failing the upload.
                        if (f == null || !f.exists() || f.length() == 0) continue;
                        String head = "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + fe.getKey() + "\"; filename=\"" + f.getName() + "\"\r\n"
                            + "Content-Type: image/jpeg\r\n\r\n";
                        os.write(head.getBytes(StandardCharsets.UTF_8));
                        try (java.io.FileInputStream fis = new java.io.FileInputStream(f)) {
                            byte[] buf = new byte[8192]; int n;
                            while ((n = fis.read(buf)) > 0) os.write(buf, 0, n);
                        }
                        os.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The boundary followed by "--" closes the multipart body.
                os.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                os.flush(); os.close();
                respond(conn, cb);
            } catch (Exception e) {
                postError("Upload failed. Check your connection and try again.", cb);
            }
        }).start();
    }

    /**
     * Collects data, error and message while still on the worker thread, then posts one result to
     * the main thread.
     */
    private static void respond(HttpURLConnection conn, Callback cb) {
        JSONObject data = null; String err = null; String msg = null;
        try {
            int code = conn.getResponseCode();
            // Status 400 and above uses the error stream, which may be null; readAll then returns
            // "".
            InputStream is = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
            String raw = readAll(is);
            conn.disconnect();
            JSONObject json = null;
            // A body that isn't a JSON object leaves json null instead of failing.
            try { json = new JSONObject(raw); } catch (Exception ignored) {}
            if (json == null) {
                // raw wasn't JSON — on success the body text is passed on as the message
                if (code >= 400) msg = "Server error (HTTP " + code + "). Please try again later.";
                else msg = raw;
            } else {
                // Passing null as the fallback keeps "no message" distinguishable from an empty
                // one.
                msg = json.optString("message", null);
                Object d = json.opt("data");
                if (d instanceof JSONObject) data = (JSONObject) d;
                else if (d instanceof JSONArray) data = new JSONObject().put("items", d);
                // Without a message the first validation error is used, and a failure with neither
                // reads "Request failed.".
                JSONObject errors = json.optJSONObject("errors");
                if (errors != null && msg == null) msg = firstError(errors);
                if (!json.optBoolean("success", false) && msg == null) msg = "Request failed.";
            }
            // A 401 replaces any server message with a fixed text; the listener is posted before
            // the callback, so on the main thread it runs first.
            if (code == 401) {
                err = "Session expired. Please login again.";
                notifySessionExpired();
            } else if (code >= 400) {
                err = (msg != null) ? msg : ("Request failed (" + code + ")");
            }
        } catch (Exception e) {
            // Failures while reading the status or body land here; data and msg keep whatever was
            // set before.
            err = "Network error. Check your connection and try again.";
        }
        // Final copies so the posted lambda can capture them.
        final JSONObject fdata = data; final String ferr = err; final String fmsg = msg;
        MAIN.post(() -> {
            if (ferr != null) cb.onError(ferr); else cb.onSuccess(fdata, fmsg);
        });
    }

    private static void postError(String message, Callback cb) {
        MAIN.post(() -> cb.onError(message));
    }

    /**
     * Joins lines without newlines, e.g. a body "a\nb" is read as "ab"; a null stream yields "".
     */
    private static String readAll(InputStream is) throws Exception {
        if (is == null) return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) sb.append(line);
        }
        return sb.toString();
    }

    private static String firstError(JSONObject errors) {
        java.util.Iterator<String> keys = errors.keys();
        if (keys.hasNext()) {
            // Only the first key in iteration order is checked, e.g. {"amount":["Too low"]} gives
            // "Too low"; if that key's value is not a non-empty array, the result is "Validation
            // failed." even when later keys carry messages.
            JSONArray arr = errors.optJSONArray(keys.next());
            if (arr != null && arr.length() > 0) return arr.optString(0);
        }
        return "Validation failed.";
    }
}
