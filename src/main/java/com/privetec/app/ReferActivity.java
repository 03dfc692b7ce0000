/*
 * Shows the referral screen: load fetches the referral payload and fills the code, link, bonus
 * totals, level tiles and member list, while walletPill fetches the balance separately. members
 * and levelFilter are the state renderMembers reads, so the level tabs repaint and re-render
 * without a new request. Copy and share read referralCode and referralLink as set by the last
 * successful load. claim disables its button while the request runs, and on success calls load and
 * walletPill again so the totals and balance show the claimed bonus.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityReferBinding;
import com.privetec.app.databinding.ItemMemberBinding;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refer & Earn screen: total team bonus + unclaimed bonus, the level tiles,
 * and the team member list (all + Level 1/2/3 filters). Code/link copy,
 * WhatsApp/Telegram/Share, and the "Claim Bonus" button.
 */
public class ReferActivity extends Activity {

    private ActivityReferBinding b;
    /**
     * Starts empty so renderMembers can run before load returns; replaced wholesale by each
     * successful load.
     */
    private JSONArray members = new JSONArray();
    /**
     * Both stay empty until the first successful load, so shares sent earlier carry empty code and
     * link text.
     */
    private String referralCode = "";
    private String referralLink = "";
    private int levelFilter = 0;   // 0 = All, 1..3 = level

    /**
     * The referral data and the wallet balance are requested independently, so either can fill in
     * first.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = ActivityReferBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        SystemInsets.fit(this, b.refHeader, b.nav.getRoot(), b.refScroll);

        new SessionManager(this).bind();
        ApiClient.setSessionExpiredListener(() -> Nav.forceRelogin(this));
        Nav.setup(b.nav, this, ReferActivity.class);

        b.refBack.setOnClickListener(v -> finish());
        b.refCopy.setOnClickListener(v -> copyLink());
        b.refShareCode.setOnClickListener(v -> copyCode());
        b.refShare.setOnClickListener(v -> shareLink(null));
        b.refShareWa.setOnClickListener(v -> shareLink("com.whatsapp"));
        b.refShareTg.setOnClickListener(v -> shareLink("org.telegram.messenger"));
        b.refClaim.setOnClickListener(v -> claim());
        b.refTabAll.setOnClickListener(v -> applyFilter(0));
        b.refTabL1.setOnClickListener(v -> applyFilter(1));
        b.refTabL2.setOnClickListener(v -> applyFilter(2));
        b.refTabL3.setOnClickListener(v -> applyFilter(3));

        load();
        walletPill();
    }

    private void walletPill() {
        ApiClient.me(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                JSONObject u = d == null ? null : d.optJSONObject("user");
                if (u != null) b.refBalance.setText(Ui.money(u.optDouble("balance", 0)));
            }
            @Override public void onError(String msg) {}
        });
    }

    // ---- Referral data ----
    private void load() {
        ApiClient.referral(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject data, String message) {
                // A null payload leaves every field and view as it was from the previous load.
                if (data == null) return;

                // When "code" is missing, the default "—" survives clean, so referralCode becomes
                // "—" rather than empty; copy rejects that value.
                referralCode = clean(data.optString("code", "—"));
                referralLink = clean(data.optString("link", ""));
                b.refCode.setText(referralCode.isEmpty() ? "—" : referralCode);
                b.refLink.setText(referralLink.isEmpty() ? "—" : referralLink);

                // The unclaimed amount is shown with "Ready" appended, e.g. money of 120 followed
                // by " Ready".
                b.refUnclaimed.setText(Ui.money(data.optDouble("unclaimed_bonus", 0)) + " Ready");
                b.refTeamBonus.setText(Ui.money(data.optDouble("total_team_bonus", 0)));

                // Level tiles, default percents: L1 10%, L2 5%, L3 3%.
                JSONArray levels = data.optJSONArray("levels");
                // Team size is the sum of each level's member count, e.g. 4, 2 and 1 give "7
                // Active".
                int teamSize = 0;
                if (levels != null) {
                    for (int i = 0; i < levels.length(); i++) {
                        JSONObject lv = levels.optJSONObject(i);
                        if (lv != null) teamSize += lv.optInt("members", 0);
                    }
                    // Only the first three level entries feed tiles; a missing entry leaves its
                    // tile untouched because bindLevel returns on null.
                    bindLevel(levels.optJSONObject(0), b.refL1, b.refL1Earned, 10);
                    bindLevel(levels.optJSONObject(1), b.refL2, b.refL2Earned, 5);
                    bindLevel(levels.optJSONObject(2), b.refL3, b.refL3Earned, 3);
                }

                members = data.optJSONArray("members");
                if (members == null) members = new JSONArray();
                // When levels are absent or all report zero members, the member list length is
                // used instead.
                if (teamSize == 0) teamSize = members.length();
                b.refTeamSize.setText(teamSize + " Active");
                renderMembers();
            }
            @Override public void onError(String msg) { Toast.makeText(ReferActivity.this, msg, Toast.LENGTH_LONG).show(); }
        });
    }

    private void bindLevel(JSONObject lv, TextView pct, TextView earned, int defaultPct) {
        if (lv == null) return;
        // The cast truncates, so a percent of 7.5 shows as "7%"; a missing percent uses the
        // level's default.
        pct.setText((int) lv.optDouble("percent", defaultPct) + "%");
        earned.setText(lv.optInt("members", 0) + " Members • " + Ui.moneyShort(lv.optDouble("earned", 0)));
    }

    // ---- Filter tabs ----
    private void applyFilter(int level) {
        // Repaints all four tabs so exactly the chosen one is highlighted, then redraws from the
        // cached members.
        levelFilter = level;
        paint(b.refTabAll, level == 0);
        paint(b.refTabL1, level == 1);
        paint(b.refTabL2, level == 2);
        paint(b.refTabL3, level == 3);
        renderMembers();
    }
    private void paint(TextView t, boolean a) {
        t.setBackgroundResource(a ? R.drawable.chip_plan_pink : R.drawable.chip_code);
        t.setTextColor(a ? 0xFFDB2777 : 0xFF475569);
    }

    // ---- Team member list ----
    private void renderMembers() {
        b.refMembers.removeAllViews();
        LayoutInflater inf = getLayoutInflater();
        int shown = 0;
        // Members without a level count as level 1, so they appear under the Level 1 tab and get
        // level-1 styling.
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m == null) continue;
            int lvl = m.optInt("level", 1);
            if (levelFilter != 0 && lvl != levelFilter) continue;

            ItemMemberBinding mb = ItemMemberBinding.inflate(inf, b.refMembers, true);
            themeMember(mb, lvl);
            mb.memberAvatar.setText(Ui.initials(m.optString("name", "U")));
            mb.memberName.setText(clean(m.optString("name", "—")));
            mb.memberLevel.setText("Level " + lvl);
            mb.memberPurchase.setText(clean(m.optString("latest_purchase", "No plan purchased yet")));
            String joined = clean(m.optString("joined_at", ""));
            // With no join date the line is blank rather than "Joined " with nothing after it.
            mb.memberJoined.setText(joined.isEmpty() ? "" : ("Joined " + joined));
            mb.memberEarned.setText("+" + Ui.moneyShort(m.optDouble("earned_from", 0)));
            // The bonus label comes from the fixed levelPercent table, not from the percent the
            // server sent for the level tiles.
            mb.memberBonus.setText(levelPercent(lvl) + "% Bonus");
            shown++;
        }
        // The empty text depends on the filter, e.g. Level 2 with no matches shows "No members in
        // Level 2 yet."
        if (shown == 0) {
            TextView none = new TextView(this);
            none.setText(levelFilter == 0
                    ? "No team members yet.\nShare your code to start earning!"
                    : "No members in Level " + levelFilter + " yet.");
            none.setTextColor(0xFF94A3B8);
            none.setTextSize(12);
            none.setGravity(android.view.Gravity.CENTER);
            none.setPadding(0, 20, 0, 20);
            b.refMembers.addView(none);
        }
    }

    /**
     * Level 2 gives 5 and level 3 gives 3; any other value, including 1 or an out-of-range level,
     * gives 10.
     */
    private int levelPercent(int level) { return level == 2 ? 5 : (level == 3 ? 3 : 10); }

    /** Level accent: L1 pink (default), L2 purple, L3 amber. */
    private void themeMember(ItemMemberBinding mb, int level) {
        int row, chip;
        // Levels other than 2 and 3 fall through to the pink row and chip.
        if (level == 2)      { row = R.drawable.bg_row_purple; chip = R.drawable.chip_lvl_purple; }
        else if (level == 3) { row = R.drawable.bg_row_amber;  chip = R.drawable.chip_lvl_amber; }
        else                 { row = R.drawable.bg_row_pink;   chip = R.drawable.chip_lvl_pink; }
        mb.memberRow.setBackgroundResource(row);
        mb.memberLevel.setBackgroundResource(chip);
    }

    // ---- Copy / share ----
    private void copyCode() {
        // Falls back to the displayed code when referralCode is empty; that text is "—" after a
        // load without a code, which copy then ignores.
        copy(referralCode.isEmpty() ? b.refCode.getText().toString() : referralCode, "Referral code copied!");
    }
    private void copyLink() {
        // With no link, or only the "—" placeholder, the referral code is copied instead with the
        // code message.
        String link = referralLink.isEmpty() ? b.refLink.getText().toString() : referralLink;
        if (link == null || "—".equals(link) || link.trim().isEmpty()) {
            copy(referralCode, "Referral code copied!");
            return;
        }
        copy(link, "Invitation link copied!");
    }

    private void copy(String value, String message) {
        // Blank values and the "—" placeholder are dropped silently, with no toast.
        if (value == null || value.trim().isEmpty() || "—".equals(value)) return;
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("50 Pay referral", value.trim()));
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Share the referral link, optionally via a specific app. */
    private void shareLink(String packageName) {
        // Code and link are concatenated as they stand, so either can be empty in the message.
        String text = "Join 50 Pay with my referral code " + referralCode + " and start earning daily income! " + referralLink;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Join 50 Pay");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // A non-null package targets that one app; null lets the system resolve any ACTION_SEND
        // handler.
        if (packageName != null) share.setPackage(packageName);
        // Launch failure goes two ways: an untargeted share just reports that no app is available,
        // and a targeted share retries through the chooser without the package, reporting only if
        // that also fails.
        try {
            startActivity(share);
        } catch (Exception e) {
            if (packageName == null) {
                Toast.makeText(this, "No app available to share", Toast.LENGTH_LONG).show();
                return;
            }
            // Target app missing: fall back to the system chooser.
            share.setPackage(null);
            try {
                startActivity(Intent.createChooser(share, "Share referral link"));
            } catch (Exception fallbackError) {
                Toast.makeText(this, "No app available to share", Toast.LENGTH_LONG).show();
            }
        }
    }

    // ---- Claim the unclaimed referral bonus ----
    private void claim() {
        // Disabled so a second tap cannot send another claim while one is pending; both callbacks
        // re-enable it.
        b.refClaim.setEnabled(false);
        ApiClient.claimReferral(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                b.refClaim.setEnabled(true);
                Toast.makeText(ReferActivity.this,
                        m == null ? "Bonus claimed!" : m, Toast.LENGTH_LONG).show();
                // Reloads the referral data and the balance so the unclaimed and total figures
                // update after the claim.
                load();
                walletPill();
            }
            @Override public void onError(String msg) {
                b.refClaim.setEnabled(true);
                Toast.makeText(ReferActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same null and "null" handling as in the plans screen: both become empty, and everything else
     * is trimmed.
     */
    private static String clean(String s) { return (s == null || "null".equals(s)) ? "" : s.trim(); }
}
