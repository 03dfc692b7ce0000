/*
 * Shows the plans screen from three independent requests: the active-plan summary, the plan
 * catalog, and the profile (balance and invitation link), each filled in its own callback. A
 * successful summary rebuilds runningByPlanId and a successful catalog replaces allPlans, and each
 * then calls render, so the card list reflects whichever of the two has arrived. render filters
 * allPlans through matches and hands each card its running plan and the selected duration. Tab
 * taps only change filter or selectedDuration and re-render, while PlanCardHelper receives load so
 * a card action can refetch everything.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityPlansBinding;
import com.privetec.app.databinding.ItemPlanBinding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plans screen: wallet balance, active plan summary and the plan catalog,
 * with All/Starter/Royal category filters and a 15/30-day duration toggle.
 */
public class PlansActivity extends Activity {

    private ActivityPlansBinding b;
    /**
     * Starts empty so a render before the catalog arrives shows the empty-state message instead of
     * failing.
     */
    private JSONArray allPlans = new JSONArray();
    private int filter = 0;            // 0 all, 1 starter, 2 royal
    /**
     * Set from the profile, falling back to the referral code; left empty, copyLink shows a
     * not-available toast instead of copying.
     */
    private String referralLink = "";
    // plan_id → the user's running plan (for the running-plan badge).
    private final Map<Integer, JSONObject> runningByPlanId = new HashMap<>();
    private int selectedDuration = 30; // 15 / 30-day ROI shown. Default 30.

    /**
     * The session-expiry handler and all listeners are set before load issues its requests.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = ActivityPlansBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        SystemInsets.fit(this, b.plansHeader, b.nav.getRoot(), b.plansScroll);

        new SessionManager(this).bind();
        ApiClient.setSessionExpiredListener(() -> Nav.forceRelogin(this));
        Nav.setup(b.nav, this, PlansActivity.class);

        b.plansBack.setOnClickListener(v -> finish());
        b.tabPlansAll.setOnClickListener(v -> applyFilter(0));
        b.tabPlansStarter.setOnClickListener(v -> applyFilter(1));
        b.tabPlansRoyal.setOnClickListener(v -> applyFilter(2));
        b.tabPlansD15.setOnClickListener(v -> setDuration(15));
        b.tabPlansD30.setOnClickListener(v -> setDuration(30));
        b.plansCopyLink.setOnClickListener(v -> copyLink());

        load();
    }

    private void load() {
        // Active plans summary: count, invested, daily profit, expected return.
        ApiClient.myPlans(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                if (d == null) return;
                int active = d.optInt("active_count", 0);
                // Example: active 1 gives "1 Active Plan Running"; 0 or 3 give "0 Active Plans
                // Running" or "3 Active Plans Running".
                b.plansActiveCount.setText(active == 1 ? "1 Active Plan Running"
                        : active + " Active Plans Running");
                b.plansInvested.setText(Ui.moneyShort(d.optDouble("total_invested", 0)));
                b.plansDaily.setText(Ui.moneyShort(d.optDouble("daily_profit", 0)));
                b.plansReturn.setText(Ui.moneyShort(d.optDouble("expected_return", 0)));
                // Map running plans so each plan card can show the running-plan badge.
                indexRunningPlans(d.optJSONArray("plans"));
                // Runs even if the catalog has not arrived yet; the catalog callback renders again
                // with the same map.
                render(); // re-render so running-plan badges reflect current state
            }
            @Override public void onError(String msg) { Toast.makeText(PlansActivity.this, msg, Toast.LENGTH_LONG).show(); }
        });

        // Plan catalog.
        ApiClient.plans(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                // optJSONArray returns null when "plans" is missing or not an array, so the next
                // line keeps allPlans non-null for render's loop.
                allPlans = d == null ? new JSONArray() : d.optJSONArray("plans");
                if (allPlans == null) allPlans = new JSONArray();
                render();
            }
            @Override public void onError(String msg) { Toast.makeText(PlansActivity.this, msg, Toast.LENGTH_LONG).show(); }
        });

        ApiClient.me(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                JSONObject u = d == null ? null : d.optJSONObject("user");
                if (u != null) {
                    b.plansBalance.setText(Ui.money(u.optDouble("balance", 0)));
                    referralLink = clean(u.optString("referral_link", ""));
                    // An empty link, or the text "null" that clean turns into empty, falls back to
                    // the referral code so copyLink still has something to copy.
                    if (referralLink.isEmpty()) referralLink = clean(u.optString("referral_code", ""));
                }
            }
            // Profile errors are silent: the balance keeps its old text and referralLink stays as
            // it was.
            @Override public void onError(String msg) {}
        });
    }

    // ---- Running plans → plan_id map for the running-plan badge ----
    /**
     * Index the user's currently-running plans by plan_id (first one wins)
     * so each plan card can show a running badge.
     */
    private void indexRunningPlans(JSONArray active) {
        // Cleared first so plans that stopped running since the last load lose their badge.
        runningByPlanId.clear();
        if (active == null) return;
        for (int i = 0; i < active.length(); i++) {
            JSONObject p = active.optJSONObject(i);
            if (p == null || !p.optBoolean("is_running", false)) continue;
            int planId = p.optInt("plan_id", 0);
            // A missing plan_id defaults to 0 and is skipped with any non-positive id; with two
            // running entries for plan 4, the earlier one is kept.
            if (planId > 0 && !runningByPlanId.containsKey(planId)) runningByPlanId.put(planId, p);
        }
    }

    // ---- Filter tabs ----
    private void applyFilter(int f) { filter = f; styleTabs(); render(); }
    private void setDuration(int days) {
        // Styles both duration tabs directly, then render passes the new day count to every card.
        selectedDuration = days;
        b.tabPlansD15.setBackgroundResource(days == 15 ? R.drawable.btn_pink_plan : 0);
        b.tabPlansD15.setTextColor(days == 15 ? 0xFFFFFFFF : 0xFF475569);
        b.tabPlansD30.setBackgroundResource(days == 30 ? R.drawable.btn_pink_plan : 0);
        b.tabPlansD30.setTextColor(days == 30 ? 0xFFFFFFFF : 0xFF475569);
        render();
    }
    private void styleTabs() {
        // Also repeats the duration-tab styling, so both tab groups match the current state after
        // a filter change.
        paint(b.tabPlansAll, filter == 0);
        paint(b.tabPlansStarter, filter == 1);
        paint(b.tabPlansRoyal, filter == 2);
        b.tabPlansD15.setBackgroundResource(selectedDuration == 15 ? R.drawable.btn_pink_plan : 0);
        b.tabPlansD15.setTextColor(selectedDuration == 15 ? 0xFFFFFFFF : 0xFF475569);
        b.tabPlansD30.setBackgroundResource(selectedDuration == 30 ? R.drawable.btn_pink_plan : 0);
        b.tabPlansD30.setTextColor(selectedDuration == 30 ? 0xFFFFFFFF : 0xFF475569);
    }
    private void paint(TextView t, boolean active) {
        t.setBackgroundResource(active ? R.drawable.btn_pink_plan : 0);
        t.setTextColor(active ? 0xFFFFFFFF : 0xFF475569);
    }

    // ---- Render the plan list ----
    private void render() {
        // The list is rebuilt from scratch on each call, so the repeated calls from both request
        // callbacks never stack duplicate cards.
        b.plansList.removeAllViews();
        int shown = 0;
        LayoutInflater inf = getLayoutInflater();
        for (int i = 0; i < allPlans.length(); i++) {
            JSONObject p = allPlans.optJSONObject(i);
            if (p == null || !matches(p)) continue;
            ItemPlanBinding pb = ItemPlanBinding.inflate(inf, b.plansList, true);
            // Passes the card's catalog index, load for refreshing, the running entry looked up by
            // the plan's id (null when not running), and the selected duration.
            PlanCardHelper.bind(pb, p, this, true, this::load, i, runningByPlanId.get(p.optInt("id", 0)), selectedDuration); shown++;
        }
        // The count is the whole catalog size, not the number shown under the current filter.
        b.tabPlansAll.setText("All Plans (" + allPlans.length() + ")");

        if (shown == 0) {
            TextView none = new TextView(this);
            none.setText("No plans in this category yet.");
            none.setTextColor(0xFF64748B); none.setTextSize(12); none.setPadding(0, 12, 0, 12);
            b.plansList.addView(none);
        }
    }

    /** Category-tab filter: Starter vs. everything else (Royal). */
    private boolean matches(JSONObject p) {
        // Starter keeps starter plans and Royal keeps everything else. Category text containing
        // "royal" or "high" counts as royal. If neither word appears, the accent decides: pink or
        // purple (pink when missing) means starter. Example: category "Gold" with accent "blue"
        // lands under Royal.
        if (filter == 0) return true;
        String cat = clean(p.optString("category", "")).toLowerCase();
        boolean isStarter = cat.contains("starter");
        boolean isRoyal = cat.contains("royal") || cat.contains("high");
        if (!isStarter && !isRoyal) {
            // Fall back to accent bucket if the category string is unknown.
            String a = clean(p.optString("accent", "pink"));
            isStarter = "pink".equals(a) || "purple".equals(a);
        }
        return filter == 1 ? isStarter : !isStarter;
    }

    // ---- Invitation link ----
    private void copyLink() {
        if (referralLink.isEmpty()) { Toast.makeText(this, "Invitation link not available yet", Toast.LENGTH_SHORT).show(); return; }
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If no clipboard service is returned, nothing is copied and no toast is shown.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("50pay", referralLink));
            Toast.makeText(this, "Invitation link copied!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats null and the text "null" as empty, and trims everything else.
     */
    private static String clean(String s) { return (s == null || "null".equals(s)) ? "" : s.trim(); }
}
