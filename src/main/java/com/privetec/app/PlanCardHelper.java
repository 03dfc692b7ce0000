/*
 * Renders one plan from a JSON object into a card binding and drives the dialogs that activate or
 * pay for it. The public bind overloads all funnel into the eight-argument bind, which themes the
 * card via themeCard, fills price and payout figures for the chosen 15- or 30-day duration, and
 * then either switches to the running-progress panel via bindRunning or wires the Activate button.
 * Tapping Activate opens a bottom sheet whose own duration choice, not the card's, is sent to
 * activate. Payment failures that mention "insufficient" and the sheet's UPI button both lead to
 * showPlanPayDialog, which submits the price with a user-typed UTR.
 */
package com.privetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.privetec.app.databinding.DialogPlanActivateBinding;
import com.privetec.app.databinding.DialogPlanPayBinding;
import com.privetec.app.databinding.ItemPlanBinding;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Binds and themes a plan card, and drives its activation and payment sheets.
 */
public final class PlanCardHelper {

    // Palette.
    private static final int SLATE_950  = Color.parseColor("#020617");
    private static final int SLATE_800  = Color.parseColor("#1E293B");
    private static final int SLATE_500  = Color.parseColor("#64748B");
    private static final int SLATE_400  = Color.parseColor("#94A3B8");
    private static final int PINK_600   = Color.parseColor("#DB2777");
    private static final int PURPLE_600 = Color.parseColor("#9333EA");
    private static final int AMBER_600  = Color.parseColor("#D97706");
    private static final int AMBER_300  = Color.parseColor("#FCD34D");
    private static final int EMERALD_600 = Color.parseColor("#059669");
    private static final int EMERALD_300 = Color.parseColor("#6EE7B7");
    private static final int PINK_200   = Color.parseColor("#FBCFE8");

    /**
     * Private and empty, so the class is never instantiated and only its static members are used.
     */
    private PlanCardHelper() {}

    public static void bind(ItemPlanBinding b, JSONObject p, Activity act,
                            boolean activatable, Runnable refresh) {
        // No badge (rank -1), no running overlay (null) and a 30-day duration are the defaults
        // this overload supplies.
        bind(b, p, act, activatable, refresh, -1, null, 30);
    }

    /** Badge-aware bind (ordinal rank, or -1 for none). */
    public static void bind(ItemPlanBinding b, JSONObject p, Activity act,
                            boolean activatable, Runnable refresh, int rank) {
        // Same defaults as the shorter overload except that the caller's rank is kept, so a
        // non-negative rank shows a badge.
        bind(b, p, act, activatable, refresh, rank, null, 30);
    }

    /** Badge + running-plan overlay. {@code running} (the plan's active-plan
     *  object) switches the card into a live "Day X of Y" progress view; null keeps
     *  the normal pricing card. */
    public static void bind(ItemPlanBinding b, JSONObject p, Activity act,
                            boolean activatable, Runnable refresh, int rank,
                            JSONObject running) {
        // Only the duration is defaulted here, to 30 days.
        bind(b, p, act, activatable, refresh, rank, running, 30);
    }

    /** Payout for a plan at the chosen duration — 15- or 30-day totals, falling
     *  back to total_return when unset. */
    public static double payoutTotal(JSONObject p, int days) {
        // Any days up to 15 reads the 15-day key and anything above it reads the 30-day key, so 20
        // uses the 30-day total; a missing, zero or negative value falls through to total_return.
        double t = p.optDouble(days <= 15 ? "payout_15" : "payout_30", 0);
        if (t > 0) return t;
        return p.optDouble("total_return", 0);
    }
    public static double payoutDaily(JSONObject p, int days) {
        // Chooses the daily key with the same 15-day split as payoutTotal, and a value of zero or
        // below falls back to daily_income.
        double d = p.optDouble(days <= 15 ? "payout_daily_15" : "payout_daily_30", 0);
        if (d > 0) return d;
        return p.optDouble("daily_income", 0);
    }
    public static double payoutPercent(JSONObject p, int days) {
        // When no return percent is stored, it is derived from the total: price 1000 with
        // payout_30 of 1240 gives 1240 / 1000 * 100 = 124; a zero or negative price yields 0
        // rather than dividing.
        double r = p.optDouble(days <= 15 ? "return_percent_15" : "return_percent_30", 0);
        if (r > 0) return r;
        double price = p.optDouble("price", 0);
        return price > 0 ? (payoutTotal(p, days) / price) * 100 : 0;
    }

    /** "24%" or "24.50%" — whole numbers without a decimal point. */
    private static String percentText(double pct) {
        // Math.rint equals the input only for whole values, so 24.0 prints "24%" while 24.5 takes
        // the formatted path and prints "24.50%".
        if (pct == Math.rint(pct)) return (int) pct + "%";
        // Locale.US keeps the decimal point as a dot whatever the device locale, and "%%" emits a
        // literal percent sign.
        return String.format(Locale.US, "%.2f%%", pct);
    }

    /**
     * Full bind. {@code rank} ordinal badge or -1; {@code running} non-null
     * switches the card to the live progress view; {@code days} (15|30) is the
     * selected validity, which swaps the payout figures and is handed to the
     * activate sheet. {@code activatable} false hides the Activate button.
     */
    public static void bind(ItemPlanBinding b, JSONObject p, Activity act,
                            boolean activatable, Runnable refresh, int rank, JSONObject running,
                            int days) {
        // A missing accent, the literal text "null" or a blank string all become "pink", so every
        // later switch sees a non-null key.
        String a = p.optString("accent", "pink");
        if (a == null || "null".equals(a) || a.trim().isEmpty()) a = "pink";
        // Dark drives both the colour choices and whether the feature strip is shown.
        boolean dark = "dark".equals(a);

        // Every bind sets each background and colour that themeCard touches, so a binding reused
        // for a different plan keeps none of the previous accent.
        themeCard(b, a, dark);

        // Rank badge ("1st", "2nd", ...); hidden for any plan that isn't ranked.
        String badge = ordinal(rank);
        // ordinal returns null only for a negative rank, so this branch hides the badge for rank
        // -1.
        if (badge == null) {
            b.planBadge.setVisibility(View.GONE);
        } else {
            b.planBadge.setVisibility(View.VISIBLE);
            b.planBadge.setText(badge);
        }

        b.planName.setText(p.optString("name", "Plan"));
        String tier = p.optString("tier_label", "");
        if ("null".equals(tier)) tier = "";
        // A blank or "null" tier label is replaced by the accent's default chip text, for example
        // "Best Seller" for pink.
        b.planTier.setText(tier.trim().isEmpty() ? defaultChip(a) : tier.trim());

        // Pricing/validity reacts to the selected duration (15 vs 30 days).
        double price = p.optDouble("price", 0);
        // All three figures come from the selected duration, so switching days between 15 and 30
        // repaints daily, total and percent together.
        double daily = payoutDaily(p, days);
        double total = payoutTotal(p, days);
        double pct   = payoutPercent(p, days);
        b.planPrice.setText(Ui.moneyShort(price));
        b.planDaily.setText(Ui.moneyShort(daily));
        // The duration label shows the selected days, not a server-supplied duration, unless the
        // running overlay below replaces it.
        b.planDuration.setText(days + " Days");
        b.planReturn.setText(Ui.moneyShort(total));

        // Non-Dark cards carry the feature strip; Dark omits it.
        if (dark) {
            // The dark theme skips the feature strip entirely, so feature1 and feature2 are never
            // consulted for it.
            b.planFeatures.setVisibility(View.GONE);
        } else {
            b.planFeatures.setVisibility(View.VISIBLE);
            b.planFeat1.setText(feature1(a));
            // Only the amber theme uses the percent in its second feature line; other accents
            // ignore it.
            b.planFeat2.setText(feature2(a, pct));
        }

        // Live progress overlay for an already-running plan.
        if (running != null && running.optBoolean("is_running", false)) {
            // Running values win over the duration-based figures, which remain as fallbacks when
            // the running object lacks a key.
            b.planDaily.setText(Ui.moneyShort(running.optDouble("daily_income", daily)));
            b.planDuration.setText(running.optInt("duration_days", days) + " Days");
            b.planReturn.setText(Ui.moneyShort(running.optDouble("total_return", total)));
            // A missing return_percent passes 0, which for amber shows "High Multiplier" instead
            // of a percent.
            if (!dark) b.planFeat2.setText(feature2(a, running.optDouble("return_percent", 0)));
            bindRunning(b, running, act, dark);
            // Returning here skips the Activate wiring; bindRunning has already hidden that
            // button.
            return;
        }

        // The running panel is hidden explicitly because a binding may still show it from an
        // earlier running plan.
        b.planRunning.setVisibility(View.GONE);

        // A non-activatable card hides the button and leaves no new click listener attached.
        if (!activatable) { b.planActivate.setVisibility(View.GONE); return; }
        // Shown again, as a binding may still hide it from an earlier running or locked plan.
        b.planActivate.setVisibility(View.VISIBLE);
        // Because rank is non-negative in the first branch, badge is never null there: rank 0
        // gives "Activate 1st Plan for <price>  →".
        String ctaIdle = rank >= 0
                ? "Activate " + badge + " Plan for " + Ui.moneyShort(price) + "  \u2192"
                : "Activate for " + Ui.moneyShort(price) + "  \u2192";
        // The same text is handed to the sheet as restoreText, so the button returns to it after
        // an activation request finishes.
        b.planActivate.setText(ctaIdle);
        // Tapping Activate opens the activation bottom sheet.
        b.planActivate.setOnClickListener(v ->
                showActivateSheet(act, p, b, ctaIdle, refresh, days));
    }

    /** Live "Day X of Y" view for a plan the user is already running. */
    private static void bindRunning(ItemPlanBinding b, JSONObject active, Activity act, boolean dark) {
        // Progress is clamped to 0..100 before it feeds both the label and the bar, so 130 shows
        // 100% and -5 shows 0%.
        int pct  = clampPercent(active.optInt("progress_percent", 0));
        // The day counter never drops below 1, so a missing or zero day_number reads "Day 1".
        int day  = Math.max(1, active.optInt("day_number", 1));
        int dur  = active.optInt("duration_days", 0);
        int paid = active.optInt("days_paid", 0);
        int left = active.optInt("days_left", 0);

        final double paidOut = active.optDouble("payout_received", 0);
        final double total   = active.optDouble("total_return", 0);
        final double daily   = active.optDouble("daily_income", 0);
        // Without payout_pending the remainder is computed as total minus received, floored at
        // zero: 1240 total and 400 received leaves 840.
        final double remain  = active.optDouble("payout_pending", Math.max(0, total - paidOut));

        // plain turns a missing or "null" value into an empty string, which the checks below treat
        // as absent.
        final String ends   = plain(active.optString("ends_at_text", ""));
        final String status = plain(active.optString("status_label", ""));

        b.planActivate.setVisibility(View.GONE);
        b.planRunning.setVisibility(View.VISIBLE);
        // Panel background and progress drawable both switch with the dark flag so the bar matches
        // the card.
        b.planRunning.setBackgroundResource(dark ? R.drawable.bg_running_plan_dark : R.drawable.bg_running_plan);
        b.planRunningBar.setProgressDrawable(act.getDrawable(dark ? R.drawable.plan_progress_dark : R.drawable.plan_progress));

        b.planRunningPill.setText(status.isEmpty() ? "RUNNING" : status);
        b.planRunningDay.setText("Day " + day + " of " + dur);
        b.planRunningDay.setTextColor(dark ? Color.WHITE : 0xFF065F46);
        b.planRunningPct.setText(pct + "%");
        b.planRunningPct.setTextColor(dark ? EMERALD_300 : EMERALD_600);
        b.planRunningBar.setProgress(pct);
        // Singular and plural are picked per count: 1 paid and 3 left reads "1 day paid · 3 days
        // to go".
        b.planRunningDays.setText(paid + (paid == 1 ? " day paid" : " days paid") + " \u00b7 "
                + left + (left == 1 ? " day" : " days") + " to go");
        b.planRunningDays.setTextColor(dark ? SLATE_400 : 0xFF475569);
        b.planRunningPayout.setText(Ui.moneyShort(paidOut) + " received \u00b7 " + Ui.moneyShort(remain) + " left");
        b.planRunningPayout.setTextColor(dark ? EMERALD_300 : EMERALD_600);
        // With no end date the line falls back to validity, for example "Valid 30 days ·
        // <daily>/day".
        b.planRunningEnds.setText((ends.isEmpty() ? ("Valid " + dur + " days") : ("Ends " + ends))
                + " \u00b7 " + Ui.moneyShort(daily) + "/day");
        b.planRunningEnds.setTextColor(dark ? SLATE_400 : SLATE_500);
    }

    /**
     * Limits a percent to the 0..100 range the progress bar expects.
     */
    private static int clampPercent(int v) { return Math.min(100, Math.max(0, v)); }

    /** Trim a string field, dropping nulls (org.json's "null" sentinel). */
    private static String plain(String s) {
        // Also trims surrounding whitespace, so callers can test the result with isEmpty alone.
        return (s == null || "null".equals(s)) ? "" : s.trim();
    }

    // -- Activate bottom sheet ----------------------------------------------------

    private static void showActivateSheet(Activity act, JSONObject p, ItemPlanBinding b,
                                          String restoreText, Runnable refresh, int days) {
        // The sheet is inflated fresh on each Activate tap, so selections never carry over between
        // openings.
        DialogPlanActivateBinding sb = DialogPlanActivateBinding.inflate(act.getLayoutInflater());

        // Same accent normalisation as bind, so the header icon and default tier chip match the
        // card.
        String a = p.optString("accent", "pink");
        if (a == null || "null".equals(a) || a.trim().isEmpty()) a = "pink";
        // Held final so the balance callback below can capture it when computing the post-purchase
        // amount.
        final double price = p.optDouble("price", 0);

        // Chosen validity for this activation (15 / 30), passed in from the row.
        final int[] duration = new int[]{ Math.max(15, days) };

        // Header mirrors the card; the sheet owns its own 15/30 chooser, so the
        // payout figures repaint from this selection — not the row's earlier one.
        sb.actSheetIcon.setText(headerIcon(a));
        // The title and tier repeat what the card showed, using the same blank-or-"null" tier
        // fallback.
        sb.actSheetTitle.setText("Activate " + p.optString("name", "Plan"));
        String tier = p.optString("tier_label", "");
        if ("null".equals(tier)) tier = "";
        sb.actSheetTier.setText(tier.trim().isEmpty() ? defaultChip(a) : tier.trim());
        sb.actSheetPrice.setText(Ui.money(price));

        // Selected validity repaints the payout breakdown; activation uses THIS
        // choice, not one made back on the card.
        repaintDurationSheet(sb, p, duration[0]);
        // The one-element array is a mutable slot shared by both pill listeners and the Activate
        // listener, since lambdas capture only effectively final locals; it starts at days raised
        // to at least 15, so 0 becomes 15 and 30 stays 30.
        sb.actSheetD15.setOnClickListener(v -> { duration[0] = 15; repaintDurationSheet(sb, p, 15); });
        sb.actSheetD30.setOnClickListener(v -> { duration[0] = 30; repaintDurationSheet(sb, p, 30); });

        // Balance + post-purchase math from the live profile.
        ApiClient.me(new ApiClient.Callback() {
            // A null response or missing user object leaves the balance fields unchanged.
            @Override public void onSuccess(JSONObject resp, String msg) {
                JSONObject user = resp == null ? null : resp.optJSONObject("user");
                if (user == null) return;
                double bal = user.optDouble("balance", 0);
                // Balance 500 and price 1000 give -500, which is shown as 0 with the warning made
                // visible and the after-amount greyed.
                double after = bal - price;
                sb.actSheetBalance.setText(Ui.money(bal));
                sb.actSheetAfter.setText(after >= 0 ? Ui.money(after) : Ui.money(0));
                if (after < 0) { sb.actSheetWarn.setVisibility(View.VISIBLE); sb.actSheetAfter.setTextColor(SLATE_500); }
            }
            // On failure the balance reads "Unavailable" and the after-purchase figure shows a
            // dash.
            @Override public void onError(String m) { sb.actSheetBalance.setText("Unavailable"); sb.actSheetAfter.setText("—"); }
        });

        // The dialog reference is captured by every button below so each can dismiss it.
        Dialog d = Sheets.bottom(act, sb.getRoot());
        sb.actSheetX.setOnClickListener(v -> d.dismiss());
        sb.actSheetCancel.setOnClickListener(v -> d.dismiss());
        // The UPI route closes this sheet before opening the payment dialog, so only one sheet is
        // open at a time.
        sb.actSheetUpi.setOnClickListener(v -> { d.dismiss(); showPlanPayDialog(act, p); });
        sb.actSheetActivate.setOnClickListener(v -> {
            d.dismiss();
            // Activation uses the sheet's current duration slot, not the days value the card was
            // bound with.
            activate(p, act, b, restoreText, refresh, duration[0]);
        });
    }

    /** Repaints the activate sheet's payout breakdown + duration pills for {@code days}. */
    private static void repaintDurationSheet(DialogPlanActivateBinding sb, JSONObject p, int days) {
        // All three figures are recomputed from the days passed in, so the same fallbacks as the
        // card apply.
        double pct   = payoutPercent(p, days);
        double daily = payoutDaily(p, days);
        double total = payoutTotal(p, days);

        // Refresh the selected-pill highlight.
        sb.actSheetD15.setBackgroundResource(days == 15 ? R.drawable.chip_loan_sel : R.drawable.chip_code);
        sb.actSheetD15.setTextColor(days == 15 ? Color.WHITE : 0xFF475569);
        sb.actSheetD30.setBackgroundResource(days == 30 ? R.drawable.chip_loan_sel : R.drawable.chip_code);
        sb.actSheetD30.setTextColor(days == 30 ? Color.WHITE : 0xFF475569);

        // The subtitle takes the price straight from the plan while the daily figure follows the
        // selected duration.
        sb.actSheetSub.setText("Pay " + Ui.money(p.optDouble("price", 0)) + " from wallet → earn " + Ui.moneyShort(daily) + " daily");
        sb.actSheetRoi.setText("📈 " + percentText(pct) + " Total Return");
        sb.actSheetDaysChip.setText("🗓 " + days + " Days");
        sb.actSheetDaily.setText(Ui.moneyShort(daily) + "/day");
        sb.actSheetValidity.setText(days + " Days");
        sb.actSheetReturn.setText(Ui.moneyShort(total));
        // The closing note restates the percent and total for the selected duration in one
        // sentence.
        sb.actSheetNote.setText("Plan locked for " + days + " days at " + percentText(pct)
                + " total return (" + Ui.moneyShort(total) + "). Income is credited to your "
                + "wallet every day until the cycle ends.");
    }

    /** Header emoji that matches the card's theme. */
    private static String headerIcon(String a) {
        // Pink and any unrecognised accent share the crown icon.
        switch (a) {
            case "purple": return "💎";
            case "amber":  return "🏆";
            case "dark":   return "⚡";
            case "pink":   return "👑";
            default:       return "👑";
        }
    }

    /** Paints the card background, bars, and text colours for its accent theme. */
    private static void themeCard(ItemPlanBinding b, String a, boolean dark) {
        // Each switch branch assigns all eleven values, which lets them stay local without initial
        // values.
        int accentBar; int inner; int badgeBg;
        int tierBg; int tierText; int statsBg; int priceText;
        int labelText; int retText; int ctaBg; int ctaText;

        // Pink and any unknown accent fall into the same last branch, so an unexpected accent
        // still gets a full theme.
        switch (a) {
            case "purple":
                // Passing 0 to setBackgroundResource removes the background, so only the pink
                // theme draws the accent bar.
                accentBar = 0; inner = R.drawable.bg_card_purple_border;
                badgeBg = R.drawable.bg_badge_purple;
                tierBg = R.drawable.chip_plan_purple; tierText = PURPLE_600;
                statsBg = R.drawable.bg_stats_purple; priceText = PURPLE_600;
                labelText = SLATE_500; retText = EMERALD_600;
                ctaBg = R.drawable.btn_purple_plan; ctaText = Color.WHITE;
                break;
            case "amber":
                accentBar = 0; inner = R.drawable.bg_card_amber_border;
                badgeBg = R.drawable.bg_badge_amber;
                tierBg = R.drawable.chip_plan_amber; tierText = AMBER_600;
                statsBg = R.drawable.bg_stats_amber; priceText = AMBER_600;
                labelText = SLATE_500; retText = EMERALD_600;
                ctaBg = R.drawable.btn_amber_plan; ctaText = Color.WHITE;
                break;
            case "dark":
                accentBar = 0; inner = R.drawable.bg_dark_plan;
                badgeBg = R.drawable.bg_badge_dark;
                tierBg = R.drawable.chip_plan_gold; tierText = SLATE_950;
                statsBg = R.drawable.bg_stats_dark; priceText = AMBER_300;
                labelText = PINK_200; retText = EMERALD_300;
                ctaBg = R.drawable.btn_gold; ctaText = SLATE_950;
                break;
            case "pink":
            default:
                accentBar = R.drawable.bg_border_plan_pink; inner = R.drawable.bg_plan_inner;
                badgeBg = R.drawable.bg_badge_pink;
                tierBg = R.drawable.chip_plan_pink; tierText = PINK_600;
                statsBg = R.drawable.bg_stats_pink; priceText = PINK_600;
                labelText = SLATE_500; retText = EMERALD_600;
                ctaBg = R.drawable.btn_pink_plan; ctaText = Color.WHITE;
                break;
        }

        b.planAccent.setBackgroundResource(accentBar);
        b.planInner.setBackgroundResource(inner);

        b.planBadge.setBackgroundResource(badgeBg);
        // Badge text is dark on the dark theme's badge and white on the others.
        b.planBadge.setTextColor(dark ? SLATE_950 : Color.WHITE);

        b.planTier.setBackgroundResource(tierBg);
        b.planTier.setTextColor(tierText);

        b.planName.setTextColor(dark ? Color.WHITE : 0xFF0F172A);
        b.planPrice.setTextColor(priceText);

        b.planDailyLabel.setTextColor(labelText);
        b.planDurLabel.setTextColor(labelText);
        b.planRetLabel.setTextColor(labelText);
        // priceText doubles as the daily-figure colour, keeping price and daily the same hue per
        // theme.
        b.planDaily.setTextColor(priceText);      // gold on Dark
        b.planDuration.setTextColor(dark ? Color.WHITE : SLATE_800);
        b.planReturn.setTextColor(retText);       // emerald accent

        b.planFeat1.setTextColor(SLATE_500);
        b.planFeat2.setTextColor(SLATE_500);

        b.planStats.setBackgroundResource(statsBg);
        b.planActivate.setBackgroundResource(ctaBg);
        b.planActivate.setTextColor(ctaText);
    }

    /** Ordinal badge for a zero-based rank ("1st", "2nd", "3rd", ...), or null when negative. */
    public static String ordinal(int rank) {
        // The rank is zero-based: 0 gives "1st" and 4 gives "5th" through the default branch.
        switch (rank) {
            case 0:  return "1st";
            case 1:  return "2nd";
            case 2:  return "3rd";
            case 3:  return "4th";
            default: return rank >= 0 ? (rank + 1) + "th" : null;
        }
    }

    /**
     * Tier chip text used when the plan carries no tier label; pink and unknown accents get "Best
     * Seller".
     */
    private static String defaultChip(String a) {
        switch (a) {
            case "purple": return "Popular Plan";
            case "amber":  return "High Profit VIP";
            case "dark":   return "Supreme VIP";
            default:       return "Best Seller";
        }
    }

    /**
     * Only purple and amber have their own first feature; every other accent gets the
     * instant-credit line.
     */
    private static String feature1(String a) {
        switch (a) {
            case "purple": return "\u2713 24x7 Fast Withdraw";
            case "amber":  return "\u2713 VIP Priority Support";
            default:       return "\u2713 Instant Daily Credit";
        }
    }

    private static String feature2(String a, double pct) {
        switch (a) {
            case "purple": return "\uD83D\uDEE1 3-Level Bonus Active";
            // The percent is truncated, not rounded, so 124.7 shows "124% Total ROI"; zero or less
            // falls back to "High Multiplier".
            case "amber":  return "\uD83D\uDCC8 " + (pct > 0 ? ((int) pct) + "% Total ROI" : "High Multiplier");
            default:       return "\uD83D\uDEE1 Principal Included";
        }
    }

    /** Plan payment: show the plan's UPI + QR and collect a UTR for approval. */
    public static void showPlanPayDialog(Activity act, JSONObject p) {
        DialogPlanPayBinding pb = DialogPlanPayBinding.inflate(act.getLayoutInflater());
        final String name  = p.optString("name", "Plan");
        final double price = p.optDouble("price", 0);
        final String upiId = p.optString("pay_upi_id", "");
        // A null fallback means an absent key yields null, which the check below handles along
        // with "null" text and blanks.
        final String qr    = p.optString("pay_qr_url", null);

        pb.planPayTitle.setText("Pay for " + name);
        pb.planPayAmount.setText(Ui.money(price));
        // An empty UPI id shows a dash instead of an empty value.
        pb.planPayUpi.setText("UPI ID: " + (upiId.isEmpty() ? "—" : upiId));
        if (qr != null && !"null".equals(qr) && !qr.trim().isEmpty()) {
            // The QR is loaded only when a real address was given; otherwise the layout's QR views
            // are left as inflated.
            Ui.loadQr(act, pb.planPayQr, pb.planPayQrHint, qr);
        }

        Dialog d = Sheets.bottom(act, pb.getRoot());
        pb.planPayClose.setOnClickListener(x -> d.dismiss());
        pb.planPayX.setOnClickListener(x -> d.dismiss());
        pb.planPaySubmit.setOnClickListener(x -> {
            String utr = pb.planPayUtr.getText().toString().trim();
            // The UTR is trimmed first, so whitespace alone counts as empty and nothing is sent.
            if (utr.isEmpty()) {
                Toast.makeText(act, "Enter the UTR / transaction reference number.", Toast.LENGTH_LONG).show();
                return;
            }
            // Disabling the button blocks repeat submissions while the request is in flight; only
            // the error path turns it back on.
            pb.planPaySubmit.setEnabled(false);
            pb.planPaySubmit.setText("Submitting...");
            // The full plan price is submitted with method "upi" and the typed reference; the
            // dialog closes only on success.
            ApiClient.addMoney(price, "upi", utr, new ApiClient.Callback() {
                @Override public void onSuccess(JSONObject resp, String msg) {
                    d.dismiss();
                    Toast.makeText(act, msg == null ? "Payment submitted for approval!" : msg, Toast.LENGTH_LONG).show();
                }
                @Override public void onError(String m) {
                    pb.planPaySubmit.setEnabled(true);
                    pb.planPaySubmit.setText("Submit Payment");
                    Toast.makeText(act, m, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    private static void activate(JSONObject p, Activity act, ItemPlanBinding b, String restoreText, Runnable refresh, int days) {
        // The button is disabled and relabelled for the request's duration, and both callbacks
        // restore it to restoreText.
        b.planActivate.setEnabled(false);
        b.planActivate.setText("Activating...");
        // optInt returns 0 when the plan has no id, and days is the duration chosen in the sheet.
        ApiClient.activatePlan(p.optInt("id"), days, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject resp, String msg) {
                b.planActivate.setEnabled(true);
                b.planActivate.setText(restoreText);
                Toast.makeText(act, msg == null ? "Plan activated!" : msg, Toast.LENGTH_LONG).show();
                // The refresh hook is optional and runs only after a successful activation.
                if (refresh != null) refresh.run();
            }
            @Override public void onError(String m) {
                b.planActivate.setEnabled(true);
                b.planActivate.setText(restoreText);
                Toast.makeText(act, m, Toast.LENGTH_LONG).show();
                // A case-insensitive match on "insufficient" in the error text opens the payment
                // dialog so the user can top up for this plan.
                if (m != null && m.toLowerCase().contains("insufficient")) showPlanPayDialog(act, p);
            }
        });
    }
}
