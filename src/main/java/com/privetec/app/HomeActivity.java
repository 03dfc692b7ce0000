/*
 * Drives the home dashboard. Each successful dashboard fetch that returns data goes to
 * bindDashboard, which fills the wallet, loan, stats, referral, active-plan, ticker, announcement
 * and plan-preview sections from the JSON. The dashboard is fetched in onCreate, on every resume
 * after the first, after an income claim, from each plan card's refresh callback, and when the
 * pending-loan countdown runs out. bindLoan stores the loan status, lock flag and eligibility in
 * fields that openLoan and lockMessage read later. It also starts a one-second main-thread tick
 * while a loan is pending, and runningPlan marks which preview card is the user's active plan.
 */
package com.privetec.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityHomeBinding;
import com.privetec.app.databinding.ItemPlanBinding;

import org.json.JSONObject;

/** Home dashboard. Renders the backend card data; the Instant Loan card state comes
 *  from the dashboard {@code loan} block and links to {@link LoanActivity}. */
public class HomeActivity extends Activity {

    private ActivityHomeBinding binding;
    private SessionManager session;
    /** True after the first {@link #onResume}; later resumes refresh live figures. */
    private boolean firstResume = true;
    /**
     * Last loan status from the dashboard. It starts as not_applied, so openLoan treats the loan
     * as finished until the first bind arrives.
     */
    private String loanStatus = "not_applied";
    /**
     * Seconds left in a pending review, counted down by loanTick; for example 125 shows as 02:05
     * through clock.
     */
    private int loanSecondsLeft;
    /** Backend's loan eligibility snapshot from the dashboard {@code loan} block. */
    private JSONObject loanEligibility;
    /** Backend's loan lock flag, read straight off the dashboard {@code loan} block. */
    private boolean loanLocked;
    /** The active plan block from the dashboard, or null; drives plan-card locks. */
    private JSONObject runningPlan;

    /**
     * Bound to the main looper, so loanTick's text updates run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Self-reposting countdown for a pending loan. bindLoan, onPause and onDestroy remove it, so a
     * rebind never leaves an older chain running.
     */
    private final Runnable loanTick = new Runnable() {
        @Override public void run() {
            // A newer bind moved the status off pending, so the chain ends here.
            if (!"pending".equals(loanStatus)) return;
            loanSecondsLeft--;
            // At zero it refetches instead of reposting, so the server decides the next status. If
            // the loan is still pending, bindLoan starts a fresh tick.
            if (loanSecondsLeft <= 0) { loadDashboard(); return; }
            binding.homeLoanState.setText("Documents received • auto-approval in " + clock(loanSecondsLeft));
            main.postDelayed(this, 1000);
        }
    };

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SystemInsets.fit(this, binding.homeHeader, binding.nav.getRoot(), binding.homeScroll);

        session = new SessionManager(this);
        session.bind();
        // Token expiry/logout: any rejected session anywhere routes the user back to Login.
        ApiClient.setSessionExpiredListener(() -> Nav.forceRelogin(this));

        Nav.setup(binding.nav, this, HomeActivity.class);

        // The VIP label comes from the stored session, not from the dashboard response.
        binding.homeVip.setText(session.vipLabel());

        binding.homeScan.setOnClickListener(v -> openScanner());
        binding.homeLoanCard.setOnClickListener(v -> openLoan());
        binding.homeLoanAction.setOnClickListener(v -> openLoan());
        binding.homePlansAll.setOnClickListener(v -> startActivity(new Intent(this, PlansActivity.class)));
        // Add and Withdraw both open the same WalletActivity screen.
        binding.actAdd.setOnClickListener(v -> startActivity(new Intent(this, WalletActivity.class)));
        binding.actWithdraw.setOnClickListener(v -> startActivity(new Intent(this, WalletActivity.class)));
        binding.homeReferCard.setOnClickListener(v ->
                startActivity(new Intent(this, ReferActivity.class)));
        // Quick-copy the referral code without opening the Refer screen.
        binding.homeCopyCode.setOnClickListener(v ->
                copyText(binding.homeReferCode.getText().toString(), "Referral code copied!"));
        // The claim button is only made visible by bindDashboard, in manual income mode.
        binding.homeClaimIncome.setOnClickListener(v -> claimIncome());
        // Start the ticker's marquee.
        binding.homeTicker.setSelected(true);

        // First fetch; onResume skips its first call so this is not repeated at startup.
        loadDashboard();
    }

    @Override protected void onResume() {
        super.onResume();
        // Recompute time-right-now figures (loan countdown, payout cycle, plan day) and the
        // backend's loan window / claim mode by refetching the dashboard on return. Skip the
        // very first resume — onCreate already loaded it, so avoid a duplicate call on boot.
        if (!firstResume) loadDashboard();
        firstResume = false;
    }

    @Override protected void onPause() {
        super.onPause();
        // Stop the loan countdown while off-screen; onResume refetches for a fresh value.
        main.removeCallbacks(loanTick);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Also cleared on destroy, so a queued tick cannot reach the views of a destroyed
        // activity.
        main.removeCallbacks(loanTick);
    }

    private void loadDashboard() {
        ApiClient.dashboard(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject data, String message) {
                // A success without data leaves every card as it was.
                if (data == null) return;
                bindDashboard(data);
            }
            @Override public void onError(String message) {
                // On error the previous values stay on screen and only a toast is shown.
                Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each section binds only when its block is present. Missing wallet, stats, referral or ticker
     * blocks leave the earlier text, a missing active_plan hides the plan card, and a blank
     * announcement hides the banner.
     */
    private void bindDashboard(JSONObject data) {
        // Wallet card.
        JSONObject wallet = data.optJSONObject("wallet");
        if (wallet != null) {
            double balance = wallet.optDouble("balance", 0);
            // Kept for openScanner, which passes it to the scan screen.
            lastBalance = balance;
            binding.homeBalance.setText(Ui.money(balance));
            binding.homeToday.setText(Ui.money(wallet.optDouble("today_income", 0)));
            binding.homeTotal.setText(Ui.moneyShort(wallet.optDouble("total_income", 0)));
        }

        bindLoan(data.optJSONObject("loan"));

        JSONObject stats = data.optJSONObject("quick_stats");
        if (stats != null) {
            int team = stats.optInt("team_size", 0);
            binding.homeTeam.setText("👥 Team Size: " + team + " • Level 1 + 2 + 3");
        }

        JSONObject ref = data.optJSONObject("referral");
        if (ref != null) {
            String code = ref.optString("code", session.referralCode());
            // org.json returns the text null for a JSON null, so that case and a missing key both
            // fall back to the stored code.
            if ("null".equals(code)) code = session.referralCode();
            // Re-saves the session with the server's code and keeps the token, username, name and
            // VIP label unchanged.
            session.saveLogin(session.token(), session.username(), session.name(),
                    code, session.vipLabel());
            // A blank code shows a dash, which copyText refuses to copy.
            binding.homeReferCode.setText(code == null || code.trim().isEmpty() ? "—" : code);
        }

        JSONObject plan = data.optJSONObject("active_plan");
        JSONObject cycle = data.optJSONObject("payout_cycle");
        // Set before renderPlans runs at the end of this method, because isRunning compares
        // catalogue cards against it. A plan with is_running false still shows its card but gives
        // null here.
        runningPlan = plan != null && plan.optBoolean("is_running", false) ? plan : null;

        if (plan != null) {
            binding.homePlanCard.setVisibility(View.VISIBLE);
            int day = plan.optInt("day_number", 0);
            int days = plan.optInt("duration_days", 0);
            double received = plan.optDouble("payout_received", 0.0);
            double totalReturn = plan.optDouble("total_return", 0.0);
            String planName = plan.optString("name", "");
            // Day progress needs both counts positive. For example, day 3 of 30 reads "Running •
            // name • Day 3/30" with the received and total return as the paid pair.
            if (day > 0 && days > 0) {
                // "Running • My Plan • Day 1/138" (omit the name part when it's missing/empty).
                binding.homePlanLabel.setText("Running"
                        + (planName.isEmpty() || "null".equals(planName) ? "" : " • " + planName)
                        + " • Day " + day + "/" + days);
                binding.homePlanRoi.setText(
                        Ui.moneyShort(received) + " / " + Ui.moneyShort(totalReturn) + " paid");
            } else {
                // Without day counts it falls back to the label, then roi_label, then daily_income
                // shown per day.
                binding.homePlanLabel.setText(plan.optString("label", "Active Plan"));
                String roiLabel = plan.optString("roi_label", null);
                binding.homePlanRoi.setText(roiLabel == null || roiLabel.isEmpty() || "null".equals(roiLabel)
                        ? Ui.moneyShort(plan.optDouble("daily_income", 0)) + "/day" : roiLabel);
            }
            if (cycle != null) {
                int percent = cycle.optInt("percent", 0);
                // For example, percent 40 with time_left "6h" reads "40% Done • 6h Left". A
                // missing or null time_left drops the second part.
                binding.homeCycle.setProgress(percent);
                String timeLeft = cycle.optString("time_left", "");
                binding.homeCycleTime.setText(percent + "% Done"
                        + (timeLeft == null || timeLeft.isEmpty() || "null".equals(timeLeft) ? "" : " • " + timeLeft + " Left"));
            }
            // In manual mode there's no auto-tick, so surface a Claim button on the plan card.
            binding.homeClaimIncome.setVisibility(
                    "manual".equals(data.optString("income_mode")) ? View.VISIBLE : View.GONE);
        } else {
            binding.homePlanCard.setVisibility(View.GONE);
        }

        // Announcement ticker: joined into seamless marquee lines.
        org.json.JSONArray ticker = data.optJSONArray("ticker");
        if (ticker != null && ticker.length() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ticker.length(); i++) {
                // The separator goes only between entries, so three entries get two separators.
                if (i > 0) sb.append("   •   ");
                sb.append(ticker.optString(i));
            }
            binding.homeTicker.setText(sb.toString());
            // Bell badge shows the live count of announcements to glance (capped for display).
            int notif = Math.min(ticker.length(), 9);
            binding.homeBellBadge.setText(String.valueOf(notif));
            binding.homeBellBadge.setVisibility(View.VISIBLE);
        }

        // Admin-controlled dashboard announcement banner (hidden when empty).
        String announcement = data.optString("announcement", null);
        if (announcement != null && !announcement.isEmpty() && !"null".equals(announcement)) {
            binding.homeAnnouncement.setVisibility(View.VISIBLE);
            binding.homeAnnouncement.setText("📢  " + announcement);
        } else {
            binding.homeAnnouncement.setVisibility(View.GONE);
        }

        renderPlans(data.optJSONObject("plans_preview"));
    }

    /** Open Loan, or explain the lock when the loan is locked in an apply/activate state. */
    private void openLoan() {
        // Only these four states can be blocked by the lock. Pending, disbursed and any
        // unrecognised status always open LoanActivity.
        boolean finished = "not_applied".equals(loanStatus) || "closed".equals(loanStatus)
                || "rejected".equals(loanStatus) || "approved".equals(loanStatus);
        if (loanLocked && finished) {
            new AlertDialog.Builder(this)
                    .setTitle("🔒 Loan Locked")
                    .setMessage(lockMessage())
                    .setPositiveButton("Got it", null)
                    .show();
            return;
        }
        startActivity(new Intent(this, LoanActivity.class));
    }

    /** Full plan days needed before applying (server-driven when available). */
    private int requiredDays() {
        // Falls back to 5 when there is no eligibility block or no required_days key.
        return loanEligibility != null ? loanEligibility.optInt("required_days", 5) : 5;
    }

    /** Explains why the loan is locked, for no active plan or a plan still too young. */
    private String lockMessage() {
        // reason defaults to no_active_plan, so a block without a reason also gets the generic
        // message. Otherwise it reads, for example, plan "Gold" on Day 2 of 30, unlocking after 5
        // days, with the date appended when one is sent.
        if (loanEligibility == null || "no_active_plan".equals(loanEligibility.optString("reason", "no_active_plan")))
            return "Loan Apply is locked — activate a plan first. It unlocks only after your plan has been running "
                    + requiredDays() + " full day(s) (activation day counts as day 0).";
        String planName = loanEligibility.optString("active_plan_name", "");
        String unlockDate = loanEligibility.optString("unlock_date", "");
        return "Loan Apply is locked — your plan \"" + (planName.isEmpty() || "null".equals(planName) ? "—" : planName)
                + "\" is on Day " + loanEligibility.optInt("active_plan_day_number", 0)
                + " of " + loanEligibility.optInt("active_plan_duration_days", 0)
                + ". It unlocks after " + requiredDays() + " full day(s)"
                + (unlockDate.isEmpty() || "null".equals(unlockDate) ? "" : " — on " + unlockDate) + ".";
    }

    /**
     * Last bound wallet balance; it stays 0 until a wallet block arrives.
     */
    private double lastBalance;

    private void openScanner() {
        Intent intent = new Intent(this, ScanActivity.class);
        // The scan screen reads the balance under this key.
        intent.putExtra(ScanActivity.EXTRA_BALANCE, lastBalance);
        startActivity(intent);
    }

    /** Renders the Instant Loan card from the dashboard {@code loan} block. */
    private void bindLoan(JSONObject loan) {
        // Cancels any queued tick first, so the countdown restarts only from this bind. A null
        // block leaves the card and loan fields as they were.
        main.removeCallbacks(loanTick);
        if (loan == null) return;

        boolean enabled = loan.optBoolean("enabled", false);
        // Status and lock are stored on the activity because openLoan and lockMessage read them
        // after binding.
        loanStatus = loan.optString("status", "not_applied");
        loanSecondsLeft = loan.optInt("seconds_left", 0);
        loanLocked = loan.optBoolean("loan_locked", false);
        loanEligibility = loan.optJSONObject("eligibility");
        double maxAmount = loan.optDouble("max_amount", 0);
        double offeredAmount = loan.optDouble("offered_amount", 0);
        double walletAmount = loan.optDouble("wallet_amount", 0);
        double activeLimit = loan.optDouble("active_limit", 0);

        // Hidden only in the default not-applied-while-disabled state; otherwise always shown.
        if (!enabled && "not_applied".equals(loanStatus)) {
            binding.homeLoanCard.setVisibility(View.GONE);
            return;
        }
        binding.homeLoanCard.setVisibility(View.VISIBLE);
        // Falls back to 30000 when max_amount is missing or zero.
        binding.homeLoanAmount.setText(Ui.moneyShort(maxAmount > 0 ? maxAmount : 30000));

        if ("pending".equals(loanStatus)) {
            binding.homeLoanLabel.setText(loanLocked ? "🔒 under review" : "under review");
            binding.homeLoanState.setText(loanSecondsLeft > 0
                    ? "Documents received • auto-approval in " + clock(loanSecondsLeft)
                    : "Documents received • approving now…");
            binding.homeLoanAction.setText("Status");
            // Starts the tick even when seconds_left is 0. The first tick then drops it to -1 and
            // refetches. A fetch that lands after onDestroy starts none.
            if (!isDestroyed()) main.postDelayed(loanTick, 1000);
        } else if ("approved".equals(loanStatus)) {
            // Prefers the credited wallet amount over the offered amount; when both are 0 the
            // label reads just "approved".
            double amount = walletAmount > 0 ? walletAmount : offeredAmount;
            binding.homeLoanLabel.setText(amount > 0 ? "sanctioned " + Ui.moneyShort(amount) : "approved");
            binding.homeLoanState.setText(loanLocked
                    ? "Auto-approved ✓ Activation unlocks after " + requiredDays() + " full plan day(s)."
                    : "Auto-approved after document review ✓ Activate to credit it to your Main Wallet.");
            binding.homeLoanAction.setText(loanLocked ? "🔒 Activate" : "Activate");
        } else if ("disbursed".equals(loanStatus)) {
            double remaining = loan.optDouble("remaining_due", 0);
            // Prefers active_limit, then wallet_amount, for the active-loan label.
            double active = activeLimit > 0 ? activeLimit : walletAmount;
            JSONObject nextDue = loan.optJSONObject("next_due");
            String payoutMethod = loan.optString("payout_method", "wallet");
            binding.homeLoanLabel.setText(active > 0 ? "active loan " + Ui.moneyShort(active) : "loan active");
            // Total due, then the next scheduled EMI if the backend sent one.
            binding.homeLoanState.setText(remaining > 0
                    ? "Due " + Ui.money(remaining)
                      + (nextDue != null
                         ? " • next " + Ui.money(nextDue.optDouble("amount", 0))
                           + " on " + nextDue.optString("due_text", "—") : "")
                      + " • ₹0 EMI fee"
                    : "upi".equals(payoutMethod) || "bank".equals(payoutMethod)
                      ? "Loan released, nothing pending ✓"
                      : "Credited to your Main Wallet ✓ Spend or withdraw it anytime.");
            // Pay EMI while anything is still due, Details once nothing remains.
            binding.homeLoanAction.setText(remaining > 0 ? "Pay EMI" : "Details");
        } else if ("closed".equals(loanStatus)) {
            binding.homeLoanLabel.setText("loan closed");
            binding.homeLoanState.setText(loanLocked
                    ? "All installments paid ✓ 🔒 Next loan unlocks after " + requiredDays() + " full plan day(s)."
                    : "All installments paid ✓ You can apply for the next loan.");
            binding.homeLoanAction.setText(loanLocked ? "🔒 Apply Again" : "Apply Again");
        } else if ("rejected".equals(loanStatus)) {
            binding.homeLoanLabel.setText("apply again");
            String note = loan.optString("admin_note", "");
            binding.homeLoanState.setText(note.isEmpty() || "null".equals(note)
                    ? "Documents could not be verified — re-apply with clearer photos." : note);
            binding.homeLoanAction.setText(loanLocked ? "🔒 Re-apply" : "Re-apply");
        } else {
            // This branch covers not_applied and any status not matched above.
            binding.homeLoanLabel.setText(loanLocked ? "loan locked" : "instant loan limit");
            binding.homeLoanState.setText(loanLocked
                    ? "Activate a plan — Loan Apply unlocks after " + requiredDays() + " full plan day(s)."
                    : "Upload 5 documents • auto-approval in "
                    + formatMinutes(loan.optDouble("window_minutes", 5)) + " • no paperwork");
            binding.homeLoanAction.setText(loanLocked ? "🔒 Apply Now" : "Apply Now");
        }
    }

    /** Window in plain words: "5 min" under an hour, "2 hours" / "3.5 hours" from an hour up. */
    private static String formatMinutes(double minutes) {
        // For example, 120 gives "2 hours", 90 gives "1.5 hours", and 100 gives 1.666…, rounded to
        // "1.7 hours".
        if (minutes >= 60) {
            double hours = minutes / 60.0;
            String num = (hours == Math.floor(hours))
                    ? String.valueOf((int) hours)
                    : String.valueOf(Math.round(hours * 10.0) / 10.0);
            return num + " hours";
        }
        // Below an hour it rounds to whole minutes with a floor of 1. For example, 0.3 gives "1
        // min" and 59.6 gives "60 min".
        long m = Math.max(1L, Math.round(minutes));
        return m + " min";
    }

    private static String clock(int s) {
        // For example, 3725 gives "1:02:05" and 125 gives "02:05". The hours part appears only
        // from an hour up.
        int h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
        String mm = m < 10 ? "0" + m : String.valueOf(m);
        String ss = sec < 10 ? "0" + sec : String.valueOf(sec);
        return (h > 0 ? h + ":" : "") + mm + ":" + ss;
    }

    /** Copy text and toast; ignores the dash placeholder / empty values. */
    private void copyText(String text, String toast) {
        // The dash is the placeholder bindDashboard shows for a blank referral code.
        if (text == null || text.trim().isEmpty() || "—".equals(text)) return;
        android.content.ClipboardManager cm =
                (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null) {
            // Copies the trimmed text. No toast appears if the clipboard service is unavailable.
            cm.setPrimaryClip(android.content.ClipData.newPlainText("50pay", text.trim()));
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    private void renderPlans(JSONObject preview) {
        // Cleared first, so repeated binds replace the cards instead of stacking them.
        binding.homePlans.removeAllViews();
        // A missing preview hides the count. A preview without items keeps the earlier count and
        // "from" text.
        if (preview == null) { binding.homePlansCount.setVisibility(View.GONE); return; }
        org.json.JSONArray items = preview.optJSONArray("items");
        if (items == null) return;
        binding.homePlansCount.setText(items.length() + " Plans");
        // Cheapest plan price for the "start at just X" copy. Skip the running plan so a
        // running user isn't told to start at it.
        double minPrice = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = items.optJSONObject(i);
            if (p == null || isRunning(p)) continue; // skip missing entries and the running one
            double pr = p.optDouble("price", 0);
            if (pr > 0 && (minPrice == 0 || pr < minPrice)) minPrice = pr;
        }
        // When no priced plan remains, the earlier "from" text is left unchanged.
        if (minPrice > 0) {
            binding.homePlansFrom.setText("Start your 1st Plan at just " + Ui.moneyShort(minPrice));
        }
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = items.optJSONObject(i);
            if (p == null) continue;
            // attachToParent true adds each card to the list as it is inflated.
            ItemPlanBinding card = ItemPlanBinding.inflate(inflater, binding.homePlans, true);
            // Only the matching card gets the running-plan block. Every card can trigger
            // loadDashboard to refresh the whole screen.
            PlanCardHelper.bind(card, p, this, true, this::loadDashboard, i,
                    isRunning(p) ? runningPlan : null);
        }
    }

    /** True when this catalogue plan is the user's active one (drives the card lock states). */
    private boolean isRunning(JSONObject plan) {
        // The defaults -1 and -2 differ, so a missing plan_id or id never counts as a match.
        return runningPlan != null
                && runningPlan.optInt("plan_id", -1) == plan.optInt("id", -2);
    }

    /** Manual income mode: sweep accrued earnings into the balance. */
    private void claimIncome() {
        ApiClient.claimIncome(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject data, String message) {
                Toast.makeText(HomeActivity.this, message != null ? message : "Income claimed!",
                        Toast.LENGTH_LONG).show();
                // The refetch replaces the claimed amounts with the server's new balance.
                loadDashboard(); // refresh the shown balance
            }
            @Override public void onError(String message) {
                Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
