/*
 * Keeps the login token and the user's profile strings in private shared preferences, and keeps
 * ApiClient's active token in step with them. saveLogin and clear write the preferences and switch
 * the client token together, and bind() restores the token on a new screen.
 */
package com.privetec.app;

import android.content.Context;
import android.content.SharedPreferences;

/** Persists the login session (API token + the user identity used by the dashboard). */
public class SessionManager {

    private static final String PREF = "privetec_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_NAME = "name";
    private static final String KEY_REFERRAL = "referral_code";
    private static final String KEY_VIP = "vip_label";

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        // Uses the application context, so holding this object does not keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /** Save the login session and switch the active API token. */
    public void saveLogin(String token, String username, String name, String referralCode, String vipLabel) {
        // apply() writes asynchronously, but the token is pushed to ApiClient straight away, so
        // requests can use it right away.
        prefs.edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_USERNAME, username)
                .putString(KEY_NAME, name)
                .putString(KEY_REFERRAL, referralCode)
                .putString(KEY_VIP, vipLabel)
                .apply();
        ApiClient.setToken(token);
    }

    public boolean isLoggedIn() {
        // Only a non-empty stored token counts as logged in.
        String t = prefs.getString(KEY_TOKEN, null);
        return t != null && !t.isEmpty();
    }

    public String token()        { return prefs.getString(KEY_TOKEN, null); }

    /** Re-bind the stored API token to the API client. */
    public void bind() { ApiClient.setToken(token()); }

    public String username()     { return prefs.getString(KEY_USERNAME, ""); }

    public String name()         { return prefs.getString(KEY_NAME, ""); }

    public String referralCode() { return prefs.getString(KEY_REFERRAL, ""); }

    /**
     * Returns "GOLD VIP" whenever no label has been stored.
     */
    public String vipLabel()     { return prefs.getString(KEY_VIP, "GOLD VIP"); }

    public void clear() {
        // Removes every stored key and drops the client token, which logs the user out.
        prefs.edit().clear().apply();
        ApiClient.setToken(null);
    }
}
