package com.privetec.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityLoanBinding;
import com.privetec.app.databinding.DialogLoanActivateBinding;
import com.privetec.app.databinding.DialogLoanPayBinding;
import com.privetec.app.databinding.ItemLoanDocBinding;
import com.privetec.app.databinding.ItemLoanInstallmentBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Borrower side of the Loan Apply feature: document upload, repayment
 * planner, approval countdown, activation and installment repayment.
 *
 * Statuses, amounts and schedules come from the server. The countdown here is
 * display only — when it hits zero the status is re-fetched and the screen
 * renders whatever state the backend reports.
 */
public class LoanActivity extends Activity {

    /** Document slots: label, hint and icon. */
    private static final Map<String, String[]> DOC_META = new LinkedHashMap<>();
    /** Default minimum loan amount when the server sends none. */
    private static final double MIN_LOAN_FLOOR = 50;

    static {
        DOC_META.put("aadhaar", new String[]{"Aadhaar Card", "Clear photo of the front side", "🆔"});
        DOC_META.put("pan", new String[]{"PAN Card", "Name + 10-digit PAN visible", "💳"});
        DOC_META.put("selfie", new String[]{"Live Selfie", "Face in good light, no cap", "🤳"});
        DOC_META.put("home", new String[]{"Home Photo", "Outside of your home", "🏠"});
        DOC_META.put("signature", new String[]{"Signature", "Signature on plain white paper", "✍️"});
    }

    private ActivityLoanBinding binding;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, File> picked = new LinkedHashMap<>();
    private final LinkedHashMap<String, ItemLoanDocBinding> rows = new LinkedHashMap<>();
    private final List<String> keys = new ArrayList<>();
    private JSONObject loan = new JSONObject();
    private JSONObject loanEligibility;
    private boolean loanLocked;
    private boolean ticking;
    private int secondsLeft;
    private boolean submitting;

    private final LinkedHashMap<Integer, ItemLoanInstallmentBinding> instRows = new LinkedHashMap<>();
    private final List<Integer> instNos = new ArrayList<>();

    // Planner state — the borrower picks a repayment cycle up front; the EMI
    // is derived from it instead of being typed by hand.
    private final String payoutMethod = "wallet";
    private int tenureMonths = 1;
    private int weeklyPlan = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking) {
                return;
            }
            secondsLeft--;
            if (secondsLeft <= 0) {
                ticking = false;
                binding.loanTimer.setText("Checking approval…");
                // The backend resolves the window itself — refresh and let the
                // server decide.
                refreshStatus();
                return;
            }
            binding.loanTimer.setText("Auto-approval in " + clock(secondsLeft));
            main.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pad this screen's header and scroller off the system bars.
        SystemInsets.fit(this, binding.loanHeader, null, binding.loanScroll);
        new SessionManager(this).bind();

        binding.loanBack.setOnClickListener(v -> finish());
        binding.loanPrimary.setOnClickListener(v -> onPrimary());
        binding.loanSubmit.setOnClickListener(v -> submitDocuments());
        setupPlanner();

        Notices.ensureChannel(this);
        refreshStatus();
    }

    /** Sends the borrower back to login when the session expires on this screen. */
    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.setSessionExpiredListener(() -> Nav.forceRelogin(this));
    }

    // --------------------------------------------------------------- plan

    /**
     * The borrower picks a repayment cycle (a weekly plan chip or a month
     * preset). The instalment is derived from the amount and this choice.
     */
    private void setupPlanner() {
        binding.loanAmountInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) { updateCalc(); }
        });

        View.OnClickListener monthTap = v -> {
            weeklyPlan = 0;
            if (v.getId() == R.id.loanMonths2) {
                tenureMonths = 2;
            } else if (v.getId() == R.id.loanMonths3) {
                tenureMonths = 3;
            } else if (v.getId() == R.id.loanMonths6) {
                tenureMonths = 6;
            } else {
                tenureMonths = 1;
            }
            paintPlanner();
            updateCalc();
        };
        binding.loanMonths1.setOnClickListener(monthTap);
        binding.loanMonths2.setOnClickListener(monthTap);
        binding.loanMonths3.setOnClickListener(monthTap);
        binding.loanMonths6.setOnClickListener(monthTap);

        View.OnClickListener planTap = v -> {
            if (v.getId() == R.id.loanPlan150) {
                weeklyPlan = 150;
            } else if (v.getId() == R.id.loanPlan300) {
                weeklyPlan = 300;
            } else {
                weeklyPlan = 100;
            }
            paintPlanner();
            updateCalc();
        };
        binding.loanPlan100.setOnClickListener(planTap);
        binding.loanPlan150.setOnClickListener(planTap);
        binding.loanPlan300.setOnClickListener(planTap);
    }

    /** Repaint both chip rows — exactly one is ever selected. */
    private void paintPlanner() {
        paintChip(binding.loanMonths1, weeklyPlan == 0 && tenureMonths == 1);
        paintChip(binding.loanMonths2, weeklyPlan == 0 && tenureMonths == 2);
        paintChip(binding.loanMonths3, weeklyPlan == 0 && tenureMonths == 3);
        paintChip(binding.loanMonths6, weeklyPlan == 0 && tenureMonths == 6);

        paintChip(binding.loanPlan100, weeklyPlan == 100);
        paintChip(binding.loanPlan150, weeklyPlan == 150);
        paintChip(binding.loanPlan300, weeklyPlan == 300);

        // The month selection is ignored once a weekly plan takes over.
        binding.loanTenureLabel.setText(weeklyPlan > 0
                ? "Weekly plan selected — months ignored"
                : "Repayment in months");
    }

    private void paintChip(TextView chip, boolean selected) {
        chip.setBackgroundResource(selected ? R.drawable.chip_loan_sel : R.drawable.chip_code);
        chip.setTextColor(selected ? 0xFFFFFFFF : 0xFF475569);
    }

    /** Entered amount, clamped to the server's ceiling. 0 when not yet valid. */
    private double parseAmount() {
        double amount;
        try {
            amount = Double.parseDouble(binding.loanAmountInput.getText().toString().trim());
        } catch (Exception ignored) {
            amount = 0;
        }
        double maxAmount = loan.optDouble("max_amount", 30000);
        double minAmount = minAmount();
        if (amount > maxAmount) {
            amount = maxAmount;
        }
        return amount >= minAmount ? amount : 0;
    }

    /** Server-sourced minimum loan ticket. */
    private double minAmount() {
        return loan.optDouble("min_amount", MIN_LOAN_FLOOR);
    }

    /**
     * Recompute the plan live as the borrower types. While the inputs are
     * hidden this returns early and leaves `loanCalcOut` to the server
     * schedule.
     */
    private void updateCalc() {
        if (binding.loanCalcInputs.getVisibility() != View.VISIBLE) {
            return;
        }
        double principal = parseAmount();
        if (principal <= 0) {
            String range = Ui.moneyShort(minAmount()) + "–"
                    + Ui.moneyShort(loan.optDouble("max_amount", 30000));
            binding.loanCalcOut.setText(weeklyPlan > 0
                    ? "Enter an amount (" + range + ") to see the "
                            + Ui.moneyShort(weeklyPlan) + "/week plan."
                    : "Enter an amount (" + range + ") to see the "
                            + tenureMonths + "-month plan.");
            return;
        }
        double interestPct = loan.optDouble("interest_percent", 10);
        double total = roundCents(principal * (1 + interestPct / 100.0));
        int cycles = weeklyPlan > 0
                ? Math.max(1, (int) Math.floor(total / weeklyPlan))
                : Math.max(1, tenureMonths) * 4;
        double instalment = roundCents(total / cycles);
        double lastInstalment = roundCents(total - (instalment * (cycles - 1)));
        String line2 = cycles + " weeks × " + Ui.money(instalment)
                + "/week"
                + (weeklyPlan > 0
                    ? " (" + Ui.moneyShort(weeklyPlan) + " plan)"
                    : " (" + tenureMonths + " month" + (tenureMonths > 1 ? "s" : "") + ")");
        String line3 = "1st week due " + Ui.money(instalment)
                + " • in 7 days"
                + " • last week " + Ui.money(lastInstalment);
        binding.loanCalcOut.setText(
                Ui.moneyShort(principal) + " loan + "
                        + trimPercent(interestPct)
                        + "% interest = " + Ui.money(total) + " total\n"
                        + line2 + "\n" + line3);
    }

    // ----------------------------------------------------- server schedule

    /**
     * Render the server-built schedule ({@code loan.schedule}) so the
     * calculator and the installment tracker show the same figures.
     * `installments[0].due_text` is used verbatim for the 1st-payment date
     * when present; otherwise the first schedule item's date is formatted.
     */
    private void showServerSchedule() {
        JSONObject s = loan.optJSONObject("schedule");
        if (s == null) {
            binding.loanCalcOut.setText("");
            return;
        }
        double principal    = s.optDouble("principal", 0);
        double interestPct  = s.optDouble("interest_percent", 10);
        double total        = s.optDouble("total_payable", 0);
        int    cycles       = s.optInt("cycles", loan.optInt("cycles", 7));
        int    cycleDays    = s.optInt("cycle_days", loan.optInt("cycle_days", 7));
        double instalment   = s.optDouble("installment_amount",
                s.optDouble("weekly_payable", 0));

        String dueText = "";
        JSONArray install = loan.optJSONArray("installments");
        if (install != null && install.length() > 0 && install.optJSONObject(0) != null) {
            dueText = nz(install.optJSONObject(0).optString("due_text", ""));
        }
        if (dueText.isEmpty()) {
            JSONArray items = s.optJSONArray("items");
            if (items != null && items.length() > 0 && items.optJSONObject(0) != null) {
                dueText = fmtDate(nz(items.optJSONObject(0).optString("due_date", "")));
            }
        }

        binding.loanCalcOut.setText(
                Ui.money(principal) + " loan + " + trimPercent(interestPct) + "% interest = "
                        + Ui.money(total) + " total\n"
                        + cycles + " payments × " + Ui.money(instalment) + ", every "
                        + cycleDays + " days"
                        + (dueText.isEmpty() ? "" : "\n1st payment due " + dueText));
    }

    /** "2026-07-05" → "5 Jul 2026" (en-US). "" when missing or unparseable. */
    private static String fmtDate(String ymd) {
        if (ymd == null || ymd.length() < 10) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(ymd);
            return parsed == null ? "" : new SimpleDateFormat("d MMM yyyy", Locale.US).format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /** 10.0 → "10", 12.5 → "12.5". */
    private static String trimPercent(double pct) {
        if (pct == Math.floor(pct)) {
            return String.valueOf((int) pct);
        }
        return String.valueOf(pct);
    }

    /**
     * Build installment-shaped rows from {@code loan.schedule.items}, used
     * when the server sent no {@code loan.installments} yet. Every row starts
     * as pending with nothing paid.
     */
    private JSONArray scheduleAsRows() {
        JSONArray out = new JSONArray();
        JSONObject schedule = loan.optJSONObject("schedule");
        JSONArray items = (schedule == null) ? null : schedule.optJSONArray("items");
        if (items == null) {
            return out;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            if (it == null) {
                continue;
            }
            double amount = it.optDouble("amount", 0);
            String dueDate = nz(it.optString("due_date", ""));
            JSONObject row = new JSONObject();
            try {
                row.put("no", it.optInt("installment_no", i + 1));
                row.put("due_date", dueDate);
                row.put("due_text", fmtDate(dueDate));
                row.put("weekday", weekdayOf(dueDate));
                row.put("amount", amount);
                row.put("paid_amount", 0);
                row.put("balance_due", amount);
                row.put("state", "pending");
            } catch (Exception ignored) {
            }
            out.put(row);
        }
        return out;
    }

    private static String weekdayOf(String ymd) {
        if (ymd == null || ymd.length() < 10) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(ymd);
            return parsed == null ? "" : new SimpleDateFormat("EEE", Locale.US).format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /** Round to cents — keeps float noise out of the computed EMI. */
    private static double roundCents(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    // -------------------------------------------------- repayment tracker

    /**
     * Draw the installment rows and the paid / remaining total under them.
     * Rows come from the backend's installments, or from the schedule when
     * none were sent.
     */
    private void renderTrack() {
        JSONArray rows = loan.optJSONArray("installments");
        int count = rows == null ? 0 : rows.length();
        if (count == 0) {
            // No backend buckets yet — fall back to display-only schedule rows.
            rows = scheduleAsRows();
            count = rows.length();
        }

        binding.loanTrackWrap.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count == 0) {
            if (!instRows.isEmpty()) {        // a stale track from an old loan — drop all of it
                binding.loanInstallments.removeAllViews();
                instRows.clear();
                instNos.clear();
            }
            return;
        }

        int cycles = loan.optInt("cycles", count);
        int cycleDays = loan.optInt("cycle_days", 7);
        double total = loan.optDouble("total_payable", 0);
        double weekAmt = loan.optDouble("installment_amount", 0);
        String loanDate = nz(loan.optString("loan_date_text", ""));

        binding.loanTrackPill.setText(cycles + " × " + cycleDays + " days");
        StringBuilder head = new StringBuilder();
        head.append("Loan date ").append(loanDate.isEmpty() ? "—" : loanDate);
        if (total > 0) {
            head.append("  ·  total payable ").append(Ui.money(total));
        }
        if (weekAmt > 0) {
            head.append("  ·  ").append(cycles).append(" × ").append(Ui.money(weekAmt));
        }
        binding.loanTrackHead.setText(head);

        // (Re)build the row container only when the installment count changed,
        // so a background refresh does not flicker every row.
        if (instNos.size() != count) {
            binding.loanInstallments.removeAllViews();
            instRows.clear();
            instNos.clear();
        }

        for (int i = 0; i < count; i++) {
            JSONObject inst = rows.optJSONObject(i);
            if (inst == null) {
                continue;
            }
            int no = inst.optInt("no", i + 1);
            ItemLoanInstallmentBinding row = instRows.get(no);
            if (row == null) {
                row = ItemLoanInstallmentBinding.inflate(getLayoutInflater(),
                        binding.loanInstallments, true);
                final int installmentNo = no;
                row.instAction.setOnClickListener(v -> showPayDialog(installmentNo));
                instRows.put(no, row);
                instNos.add(no);
            }
            paintInstallment(row, inst);
        }

        // The "what to pay" total under the track.
        double paid = loan.optDouble("paid_amount", 0);
        double remaining = loan.optDouble("remaining_due", 0);
        JSONObject next = loan.optJSONObject("next_due");
        StringBuilder foot = new StringBuilder();
        foot.append("Paid ").append(Ui.money(paid))
                .append("  ·  Remaining due ").append(Ui.money(remaining));
        if (remaining > 0 && next != null) {
            foot.append("\nNext payment ").append(Ui.money(next.optDouble("amount", 0)))
                    .append(" on ").append(nz(next.optString("due_text", "—")));
            if (next.optBoolean("overdue", false)) {
                foot.append(" · OVERDUE");
            }
        } else if (remaining <= 0) {
            foot.append("\nLoan fully repaid ✓ You can apply for the next one.");
        }
        binding.loanDueTotal.setText(foot);
        binding.loanDueTotal.setTextColor(remaining <= 0 ? 0xFF065F46 : 0xFF0F172A);
    }

    /**
     * Paint one installment: PAID / UTR SENT / OVERDUE / PART / DUE, plus the
     * per-row button. Paid rows carry no button; any other row gets one
     * ("Sent" for a submitted UTR, otherwise "Pay") while repaying is open.
     */
    private void paintInstallment(ItemLoanInstallmentBinding row, JSONObject inst) {
        String state = inst.optString("state", "pending");
        double amount = inst.optDouble("amount", 0);
        double balance = inst.optDouble("balance_due", amount - inst.optDouble("paid_amount", 0));
        boolean canRepay = loan.optBoolean("can_repay", false);
        String weekday = nz(inst.optString("weekday", ""));

        row.instWeek.setText("Installment " + inst.optInt("no", 1)
                + (weekday.isEmpty() ? "" : " · " + weekday));
        row.instDate.setText(nz(inst.optString("due_text", "—")));
        row.instAmount.setText(Ui.money(amount));

        int rowBg = R.drawable.bg_inst_due;
        int pillBg = R.drawable.pill_pending;
        int pillFg = 0xFF92400E;
        String pill = "DUE";
        String sub;

        if ("paid".equals(state)) {
            rowBg = R.drawable.bg_inst_paid;
            pillBg = R.drawable.pill_approved;
            pillFg = 0xFF065F46;
            pill = "PAID";
            String paidAt = nz(inst.optString("paid_at", ""));
            // Show only the part of `paid_at` before the bullet.
            String paidDate = paidAt.isEmpty() ? "" : paidAt.split(" • ")[0];
            sub = "Settled " + paidDate + " · " + methodWord(inst.optString("method", "wallet"));
        } else if ("submitted".equals(state)) {
            rowBg = R.drawable.bg_inst_submitted;
            pillBg = R.drawable.pill_pending;
            pillFg = 0xFF6B21A8;
            pill = "UTR SENT";
            String utr = nz(inst.optString("reference", ""));
            sub = "Awaiting team check" + (utr.isEmpty() ? "" : " · UTR " + utr);
        } else if ("overdue".equals(state)) {
            rowBg = R.drawable.bg_inst_overdue;
            pillBg = R.drawable.pill_rejected;
            pillFg = 0xFF9F1239;
            pill = "OVERDUE";
            sub = canRepay
                    ? "Pay now · ₹0 fee · " + Ui.money(balance) + " left"
                    : Ui.money(balance) + " still due";
        } else if ("partial".equals(state)) {
            pill = "PART";
            sub = "Paid " + Ui.money(inst.optDouble("paid_amount", 0))
                    + " · " + Ui.money(balance) + " left";
        } else {
            // pending
            sub = canRepay ? "Wallet pay · ₹0 fee" : "Due after the loan is released";
        }

        row.instRow.setBackgroundResource(rowBg);
        row.instState.setBackgroundResource(pillBg);
        row.instState.setTextColor(pillFg);
        row.instState.setText(pill);
        row.instSub.setText(sub);

        if (!"paid".equals(state) && canRepay) {
            row.instAction.setVisibility(View.VISIBLE);
            row.instAction.setEnabled(true);
            row.instAction.setAlpha(1f);
            row.instAction.setText("submitted".equals(state) ? "Sent" : "Pay");
            row.instAction.setBackgroundResource("submitted".equals(state)
                    ? R.drawable.bg_pay_opt : R.drawable.chip_code);
        } else {
            row.instAction.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------ payout

    /**
     * Payout card for approved / disbursed loans. Wallet credit is the normal
     * payout; a UPI/bank method is shown for applications made under the old
     * payout rules.
     */
    private void renderPayout() {
        String status = loan.optString("status", "not_applied");
        boolean showPayout = "approved".equals(status) || "disbursed".equals(status);
        binding.loanPayoutWrap.setVisibility(showPayout ? View.VISIBLE : View.GONE);
        if (!showPayout) {
            return;
        }
        String method = nz(loan.optString("payout_method", "wallet"));
        if (method.isEmpty()) {
            method = "wallet";
        }
        double feeNow = withdrawFeeNow();
        String loanFeeWord = feeNow > 0 ? Ui.money(feeNow) + " Processing Fee" : "₹0 charges";
        if ("wallet".equals(method)) {
            binding.loanPayoutPill.setText(feeNow > 0
                    ? "Wallet • free • instant • " + loanFeeWord + " on withdrawal"
                    : "Wallet • free • instant");
            binding.loanPayoutPill.setTextColor(0xFF047857);
            binding.loanPayoutPill.setBackgroundResource(R.drawable.chip_emerald_soft);
            double amt = loan.optDouble("approved_amount", 0);
            StringBuilder note = new StringBuilder();
            if ("disbursed".equals(status)) {
                note.append("₹").append(trim0(amt)).append(" was credited to your wallet on ")
                        .append(nz(loan.optString("disbursed_at",
                                loan.optString("loan_date_text", ""))))
                        .append(". A loan is running on this account, so any withdrawal from "
                                       + "Wallet → Withdraw now ")
                        .append(feeNow > 0
                                ? "carries the ₹" + trim0(feeNow) + " Processing Fee "
                                          + "(प्रोसेसिंग फ़ीस): pay it against the QR, then submit that payment's " 
                                          + "Transaction Number, UTR and the same UPI ID it "
                                        + "came from. Both UPI and bank cost the same, and the fee is separate "
                                          + "from your installments."
                                : "at ₹0 charges — UPI and bank are both free, no proof needed.");
            } else {
                note.append("Sanctioned ₹").append(trim0(amt))
                        .append(" — tap Activate and it is credited to your wallet, free and "  
                        + "instantly. Activation shows the UPI activate charges to pay against the " 
                        + "QR, and once the loan is running a withdrawal costs the ")
                        .append(loanFeeWord)
                        .append(feeNow > 0 ? " (UPI and bank both)"
                                : " — income withdrawals stay free until a loan runs").append(".");
            }
            binding.loanPayoutNote.setText(note);
            renderRules();
            return;
        }

        JSONObject opts = loan.optJSONObject("payout_options");
        JSONObject sel = opt(opts, method);
        String feeLabel = nz(sel.optString("fee_label", "FREE"));
        TextView pill = binding.loanPayoutPill;
        pill.setText(feeLabel);
        pill.setTextColor(!"FREE".equals(feeLabel) ? 0xFFBE185D : 0xFF047857);
        pill.setBackgroundResource("FREE".equals(feeLabel)
                ? R.drawable.chip_emerald_soft : R.drawable.chip_plan_pink);

        StringBuilder legacy = new StringBuilder();
        String eta = nz(sel.optString("eta_text", ""));
        // Reword a "within N days" ETA.
        if (eta.matches("(?is).*within \\d+ days.*")) {
            eta = "credited by the paying desk";
        }
        legacy.append("Released by ").append(methodWord(method))
                .append(" · ").append(eta);
        double feeCharged = loan.optDouble("fee_charged", 0);
        if ("upi".equals(method) && feeCharged > 0) {
            legacy.append(" · ").append(Ui.money(feeCharged)).append(" transfer fee ")
                    .append(feeStateWord());
            String utr = nz(loan.optString("fee_utr", ""));
            if (!utr.isEmpty()) {
                legacy.append(" (UTR ").append(utr).append(")");
            }
        }
        legacy.append(" · this application used the old payout rules; new loans always credit the wallet.");
        binding.loanPayoutNote.setText(legacy);
        renderRules();
    }

    /** Withdrawal fee that applies right now — 0 when the account is free. */
    private double withdrawFeeNow() {
        JSONObject rules = loan.optJSONObject("withdraw_rules");
        if (rules == null) {
            return 0;
        }
        return rules.has("processing_fee")
                ? rules.optDouble("processing_fee", 0)
                : rules.optDouble("withdraw_upi_fee", 0);
    }

    /** Payout + fee model in one line, from the server's figures. */
    private void renderRules() {
        double feeNow = withdrawFeeNow();
        boolean free = loan.optBoolean("repay_is_free", loan.optDouble("repay_fee", 0) <= 0);
        double activateCharge = loan.optDouble("activate_charge", 0);
        StringBuilder line = new StringBuilder();
        line.append(free
                   ? "Paying an installment is FREE (₹0 fee)"
                : "Paying an installment costs " + Ui.money(loan.optDouble("repay_fee", 0)))
                .append("  ·  Loan approval credits your wallet free & instant");
        if (activateCharge > 0) {
            line.append("  ·  Activation: ").append(Ui.money(activateCharge))
                .append(" UPI activate charges");
        }
        line.append("  ·  Withdraw with no running loan: ₹0 charges on UPI and bank")
                .append(feeNow > 0
                    ? "  ·  Withdraw while a loan runs: " + Ui.money(feeNow)
                          + " Processing Fee + Txn/UTR proof"
                    : "  ·  Your withdrawals are currently free");
        binding.loanRules.setText(line);
    }

    // --------------------------------------------------------- pay dialog

    /**
     * Pay one installment's balance: Wallet settles instantly, UPI submits a
     * UTR for verification.
     */
    private void showPayDialog(final int installmentNo) {
        JSONObject inst = findInstallment(installmentNo);
        if (inst == null) {
            return;
        }
        final double balance = inst.optDouble("balance_due", inst.optDouble("amount", 0));
        final DialogLoanPayBinding b = DialogLoanPayBinding.inflate(getLayoutInflater());

        b.loanPayTitle.setText("Installment " + installmentNo + " of "
                + loan.optInt("cycles", 7));
        b.loanPaySub.setText("Due " + nz(inst.optString("due_text", "—"))
                + (inst.optBoolean("overdue", false) ? "  ·  overdue" : ""));
        b.loanPayAmount.setText(Ui.money(balance));

        double repayFee = loan.optDouble("repay_fee", 0);
        b.loanPayFee.setText(repayFee > 0 ? Ui.money(repayFee) : "FREE · ₹0");
        b.loanPayFee.setTextColor(repayFee > 0 ? 0xFFBE185D : 0xFF047857);
        b.loanPayWallet.setText("Pay " + Ui.money(balance) + " from Wallet");
        b.loanPayWalletSub.setText(repayFee > 0
                ? "Wallet balance · ₹" + trim0(repayFee) + " handling fee"
                : "Wallet balance · settles instantly · ₹0 fee");

        b.loanPayUpiId.setText(nz(loan.optString("admin_upi", "—")));
        // The repayment QR is drawn once per dialog, on the first toggle.
        final String feeQrBase = nz(loan.optString("fee_qr_base", ""));
        final boolean[] qrDrawn = {false};
        b.loanPayUpiToggle.setOnClickListener(t -> {
            boolean show = b.loanPayUpiWrap.getVisibility() != View.VISIBLE;
            b.loanPayUpiWrap.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!qrDrawn[0] && !feeQrBase.isEmpty()) {
                qrDrawn[0] = true;
                Ui.loadQrInto(this, b.loanPayQr, b.loanPayQrHint,
                        Ui.qrUrl(feeQrBase, balance,
                                "50 Pay loan EMI " + installmentNo));
            }
        });

        final Dialog dialog = Sheets.bottom(this, b.getRoot());
        b.loanPayX.setOnClickListener(v -> dialog.dismiss());

        b.loanPayWallet.setOnClickListener(v -> {
            b.loanPayWallet.setEnabled(false);
            b.loanPayWallet.setText("Paying…");
            ApiClient.loanRepay(installmentNo, "wallet", balance, null,
                    new ApiClient.Callback() {
                        @Override
                        public void onSuccess(JSONObject data, String message) {
                            dialog.dismiss();
                            Toast.makeText(LoanActivity.this,
                                    message == null ? "Installment paid — ₹0 fee." : message,
                                    Toast.LENGTH_LONG).show();
                            adopt(data);
                            bind();
                        }

                        @Override
                        public void onError(String message) {
                            b.loanPayWallet.setEnabled(true);
                            b.loanPayWallet.setText("Pay " + Ui.money(balance) + " from Wallet");
                            Toast.makeText(LoanActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
        });

        b.loanPaySubmit.setOnClickListener(v -> {
            String utr = b.loanPayUtr.getText().toString().trim();
            if (utr.length() < 4) {
                Toast.makeText(LoanActivity.this, "Enter the UTR / transaction number of the "
                        + "UPI payment.", Toast.LENGTH_LONG).show();
                return;
            }
            b.loanPaySubmit.setEnabled(false);
            b.loanPaySubmit.setText("Submitting…");
            ApiClient.loanRepay(installmentNo, "upi", balance, utr, new ApiClient.Callback() {
                @Override
                public void onSuccess(JSONObject data, String message) {
                    dialog.dismiss();
                    Toast.makeText(LoanActivity.this, message == null
                                    ? "UTR submitted for verification."
                                    : message,
                            Toast.LENGTH_LONG).show();
                    adopt(data);
                    bind();
                }

                @Override
                public void onError(String message) {
                    b.loanPaySubmit.setEnabled(true);
                    b.loanPaySubmit.setText("Submit UTR for Verification");
                    Toast.makeText(LoanActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /** The installment object for a number, from the loaded payload. */
    private JSONObject findInstallment(int installmentNo) {
        JSONArray rows = loan.optJSONArray("installments");
        if (rows == null) {
            return null;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject inst = rows.optJSONObject(i);
            if (inst != null && inst.optInt("no", -1) == installmentNo) {
                return inst;
            }
        }
        return null;
    }

    /** Adopt a response's refreshed loan object, when present. */
    private void adopt(JSONObject data) {
        JSONObject fresh = data == null ? null : data.optJSONObject("loan");
        if (fresh != null) {
            loan = fresh;
        }
    }

    /** `opts[key]`, or an empty object so callers never null-check every field. */
    private static JSONObject opt(JSONObject options, String method) {
        JSONObject o = options == null ? null : options.optJSONObject(method);
        return o == null ? new JSONObject() : o;
    }

    private static String nz(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    private static String methodWord(String method) {
        String m = nz(method);
        if ("upi".equals(m)) {
            return "UPI transfer";
        }
        if ("bank".equals(m)) {
            return "bank transfer";
        }
        if ("cash".equals(m)) {
            return "cash";
        }
        if ("admin".equals(m)) {
            return "team settlement";
        }
        return "wallet";
    }

    /** "paid ✓" / "waived" / "UTR submitted" / "pending" for the legacy fee note. */
    private String feeStateWord() {
        String state = nz(loan.optString("fee_state", "none"));
        if ("paid".equals(state)) {
            return "paid ✓";
        }
        if ("waived".equals(state)) {
            return "waived";
        }
        if ("submitted".equals(state)) {
            return "UTR submitted";
        }
        return "pending";
    }

    /** 30.0 → "30", 12.5 stays "12.5". */
    private static String trim0(double value) {
        if (value == Math.floor(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    // --------------------------------------------------------------- data

    private void refreshStatus() {
        ApiClient.loanStatus(new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject data, String message) {
                // `loan` is a nested object on the status payload.
                JSONObject fresh = data == null ? null : data.optJSONObject("loan");
                if (fresh != null) {
                    loan = fresh;
                }
                bind();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(LoanActivity.this, message, Toast.LENGTH_LONG).show();
                bind();
            }
        });
    }

    /** Render the screen from the server's loan status and flags. */
    private void bind() {
        String status = loan.optString("status", "not_applied");
        boolean enabled = loan.optBoolean("enabled", true);
        boolean canApply = loan.optBoolean("can_apply", false);
        boolean canActivate = loan.optBoolean("can_activate", false);
        boolean docsLocked = loan.optBoolean("documents_locked", false);
        double offered = loan.optDouble("offered_amount", 0);
        double walletCredit = loan.optDouble("wallet_amount", 0);
        double maxAmount = loan.optDouble("max_amount", 30000);
        double windowMinutes = loan.optDouble("window_minutes", 5);
        loanLocked = loan.optBoolean("loan_locked", false);
        loanEligibility = loan.optJSONObject("eligibility");

        buildRows(keysFrom(loan));

        binding.loanCeiling.setText("Limit up to " + Ui.moneyShort(maxAmount));
        binding.loanAmountInput.setHint((int) minAmount() + " – " + (int) maxAmount);
        binding.loanTimer.setVisibility(View.GONE);
        ticking = false;

        if ("pending".equals(status)) {
            // The server reports the remaining countdown so a reopened app
            // resumes mid-window instead of restarting from the full duration.
            secondsLeft = loan.optInt("seconds_left", (int) Math.round(windowMinutes * 60));
            binding.loanAmount.setText(Ui.moneyShort(offered));
            binding.loanCaption.setText(loanLocked
                    ? "Under automated review — approval holds until your plan has run "
                            + requiredDays() + " full day(s)."
                    : "Under automated review — approved without any manual call.");
            binding.loanStatusPill.setText("PENDING");
            binding.loanStatusPill.setBackgroundResource(R.drawable.pill_pending);
            binding.loanStatusPill.setTextColor(0xFF92400E);
            binding.loanPrimary.setText("Activated automatically ↑");
            binding.loanPrimary.setEnabled(false);
            binding.loanPrimary.setAlpha(0.65f);
            binding.loanSubmit.setVisibility(View.GONE);
            binding.loanTimer.setVisibility(View.VISIBLE);
            binding.loanTimer.setText("Auto-approval in " + clock(secondsLeft));
            ticking = true;
            main.postDelayed(tick, 1000);
            markUploadedDocuments();
            lockDocumentForm("Under review · 5 of 5 received");
            showPlanner(false);
        } else if ("approved".equals(status)) {
            double activateAmount = loan.optDouble("approved_amount", 0) > 0
                    ? loan.optDouble("approved_amount", 0) : (walletCredit > 0 ? walletCredit : offered);
            binding.loanAmount.setText(Ui.moneyShort(activateAmount));
            binding.loanCaption.setText(loanLocked
                    ? "Approved, but activation stays 🔒 locked — your plan must run "
                            + requiredDays() + " full day(s) first."
                    : (docsLocked
                    ? "Approved! Pick how the money should reach you, then activate."
                    : "Approved! Activate to credit it to your Main Wallet."));
            binding.loanStatusPill.setText(!loanLocked ? "APPROVED" : "🔒 LOCKED");
            binding.loanStatusPill.setBackgroundResource(loanLocked
                    ? R.drawable.pill_pending : R.drawable.pill_approved);
            binding.loanStatusPill.setTextColor(loanLocked ? 0xFF92400E : 0xFF065F46);
            binding.loanPrimary.setText(!loanLocked
                    ? "Activate " + Ui.moneyShort(activateAmount) + " · " + payoutWord()
                    : "🔒 Loan Locked — Active Plan Needed");
            binding.loanPrimary.setEnabled(loanLocked || canActivate);
            binding.loanPrimary.setAlpha((loanLocked || canActivate) ? 1f : 0.65f);
            binding.loanSubmit.setVisibility(View.GONE);
            markUploadedDocuments();
            lockDocumentForm(docsLocked ? "LOCKED · no new docs" : "Submitted ✓");
            showPlanner(false);
        } else if ("disbursed".equals(status)) {
            double remaining = loan.optDouble("remaining_due", 0);
            // Approved amount when set, otherwise the wallet amount.
            double amt = loan.optDouble("approved_amount", 0) > 0
                    ? loan.optDouble("approved_amount", 0) : walletCredit;
            binding.loanAmount.setText(Ui.moneyShort(amt));
            binding.loanCaption.setText(payoutCaption(remaining));
            binding.loanStatusPill.setText(remaining > 0 ? "ACTIVE" : "SETTLED");
            binding.loanStatusPill.setBackgroundResource(R.drawable.pill_approved);
            binding.loanStatusPill.setTextColor(0xFF065F46);
            binding.loanPrimary.setText(remaining > 0
                    ? "Pay " + Ui.money(nextDueAmount(remaining)) + " · next " + nextDueDate()
                    : "View Main Wallet");
            binding.loanPrimary.setEnabled(true);
            binding.loanPrimary.setAlpha(1f);
            binding.loanSubmit.setVisibility(View.GONE);
            markUploadedDocuments();
            lockDocumentForm(remaining > 0
                    ? "LOCKED · " + Ui.money(remaining) + " due"
                    : "LOCKED · repaid");
            showPlanner(false);
        } else if ("closed".equals(status)) {
            // Fully repaid — nothing is left due.
            binding.loanAmount.setText(Ui.moneyShort(loan.optDouble("approved_amount", walletCredit)));
            binding.loanCaption.setText("Fully repaid ✓ No amount is pending — the loan "
                    + "is closed."
                    + ((enabled && canApply && loanLocked)
                    ? " Next applications unlock after your plan runs " + requiredDays()
                            + " full day(s)." : ""));
            binding.loanStatusPill.setText("REPAID");
            binding.loanStatusPill.setBackgroundResource(R.drawable.pill_approved);
            binding.loanStatusPill.setTextColor(0xFF065F46);
            binding.loanPrimary.setText(enabled && canApply
                    ? (!loanLocked ? "Apply for Next Loan" : "🔒 Loan Locked — Active Plan Needed")
                    : "View Main Wallet");
            binding.loanPrimary.setEnabled(true);
            binding.loanPrimary.setAlpha(1f);
            binding.loanSubmit.setVisibility(enabled && canApply && !loanLocked ? View.VISIBLE : View.GONE);
            // When a new application is allowed, start from a clean form.
            if (enabled && canApply && !loanLocked) {
                markUploadedDocuments();
                resetEditableRows();
                showPlanner(true);
            } else if (enabled && canApply) {
                markUploadedDocuments();
                lockDocumentForm("LOCKED · active plan needed");
                showPlanner(false);
            } else {
                markUploadedDocuments();
                lockDocumentForm("Closed · loan box off");
                showPlanner(false);
            }
        } else if ("rejected".equals(status)) {
            binding.loanAmount.setText(Ui.moneyShort(offered));
            binding.loanCaption.setText(loanLocked
                    ? "Our team could not verify the documents — and re-applying stays "
                            + "🔒 locked until a plan has run " + requiredDays() + " full day(s)."
                    : "Our team could not verify the documents.");
            binding.loanStatusPill.setText(!loanLocked ? "REJECTED" : "🔒 LOCKED");
            binding.loanStatusPill.setBackgroundResource(loanLocked
                    ? R.drawable.pill_pending : R.drawable.pill_rejected);
            binding.loanStatusPill.setTextColor(loanLocked ? 0xFF92400E : 0xFF9F1239);
            binding.loanPrimary.setText(!loanLocked
                    ? "Re-apply with Clear Photos"
                    : "🔒 Loan Locked — Active Plan Needed");
            binding.loanPrimary.setEnabled(true);
            binding.loanPrimary.setAlpha(1f);
            binding.loanSubmit.setVisibility(loanLocked ? View.GONE : View.VISIBLE);
            if (loanLocked) {
                setRowsEnabled(false);
                lockDocumentForm("LOCKED · active plan needed");
                showPlanner(false);
            } else {
                setRowsEnabled(true);
                showPlanner(true);
            }
        } else {
            binding.loanAmount.setText(Ui.moneyShort(offered));
            binding.loanCaption.setText(loanLocked
                    ? lockMessage()
                    : ("Attach all 5 documents → approved in about "
                    + trimMinutes(windowMinutes) + "."));
            binding.loanStatusPill.setText(!enabled ? "CLOSED" : (loanLocked ? "🔒 LOCKED" : "NEW"));
            binding.loanStatusPill.setBackgroundResource(R.drawable.pill_pending);
            binding.loanStatusPill.setTextColor(0xFF92400E);
            binding.loanPrimary.setText(!loanLocked ? "Jump to Documents" : "🔒 Loan Locked — Active Plan Needed");
            binding.loanPrimary.setEnabled(enabled);
            binding.loanPrimary.setAlpha(enabled ? 1f : 0.65f);
            binding.loanSubmit.setVisibility(enabled && !loanLocked ? View.VISIBLE : View.GONE);
            // A closed loan box keeps the form read-only: no document can be attached.
            setRowsEnabled(enabled && !loanLocked);
            if (enabled && !loanLocked) {
                showPlanner(true);
            } else if (enabled) {
                lockDocumentForm("LOCKED · active plan needed");
                showPlanner(false);
            } else {
                binding.loanCalcInputs.setVisibility(View.GONE);
                binding.loanCalcOut.setVisibility(View.GONE);
            }
        }

        // Installment track + the "what to pay" total under it.
        renderTrack();

        // Wallet credit versus the legacy payout release.
        renderPayout();

        String note = nz(loan.optString("admin_note", ""));
        // Default note, replaced by a state-specific one where it applies.
        String contextual = "Approved automatically after " + trimMinutes(windowMinutes)
                + " of document verification. KYC status: "
                + nz(loan.optString("kyc_status", "pending")) + ".";
        if ("approved".equals(status)) {
            double activateCharge = loan.optDouble("activate_charge", 0);
            contextual = "Documents are locked for this sanction · one loan at a time. Tap Activate to credit the wallet free and instantly"
                    + (activateCharge > 0
                       ? ", after paying the " + Ui.money(activateCharge) + " UPI activate charges"
                        : "") + ". Paying an installment is free"
                    + (withdrawFeeNow() > 0
                       ? ", and a withdrawal now carries the " + Ui.money(withdrawFeeNow()) + " Processing Fee"
                        : ", while your withdrawals stay at ₹0 charges");
        } else if ("disbursed".equals(status) || "closed".equals(status)) {
            double remaining = loan.optDouble("remaining_due", 0);
            contextual = remaining > 0
                    ? "One loan at a time — the form re-opens for a new application (and "
                    + "fresh documents) once every installment is paid. " + Ui.money(remaining) + " still due."
                    : "Loan fully settled ✓ You can submit a fresh application with new documents.";
        }
        String shown = !note.isEmpty() ? "Team note: " + note : contextual;
        if (!enabled && "not_applied".equals(status)) {
            shown = "Loan applications are closed right now. Please check back soon.";
        }
        binding.loanNote.setText(shown);
    }

    /** What activation will actually do, in the words of the selected method. */
    private String payoutWord() {
        JSONObject opts = loan.optJSONObject("payout_options");
        String method = nz(loan.optString("payout_method", "wallet"));
        JSONObject sel = opt(opts, method);
        double feeAmt = sel.optDouble("fee", 0);
        if ("upi".equals(method)) {
            return feeAmt > 0
                    ? Ui.moneyShort(feeAmt) + " UPI transfer" : "UPI transfer";
        }
        if ("bank".equals(method)) {
            return feeAmt > 0
                    ? Ui.moneyShort(feeAmt) + " bank transfer"
                    : "bank transfer";
        }
        double activateCharge = loan.optDouble("activate_charge", 0);
        if (activateCharge > 0) {
            return Ui.moneyShort(activateCharge) + " UPI activate charges";
        }
        return feeAmt > 0
                ? "wallet (" + Ui.moneyShort(feeAmt) + ")"
                : "free to wallet";
    }

    /** The disbursed-state line depends on how the money was released. */
    private String payoutCaption(double remaining) {
        String method = nz(loan.optString("payout_method", "wallet"));
        if ("upi".equals(method)) {
            return remaining > 0
                    ? "Sent to your UPI id — " + Ui.money(remaining)
                    + " left to repay, free installments."
                    : "UPI transfer done and fully repaid ✓";
        }
        if ("bank".equals(method)) {
            String eta = nz(loan.optString("payout_eta_at", ""));
            return "Bank transfer on the way"
                    + (eta.isEmpty() ? "" : " by " + eta)
                    + " · no fee · repay in " + loan.optInt("cycles", 7) + " free installments.";
        }
        return remaining > 0
                ? "Credited to your wallet — " + Ui.money(remaining) + " to repay, ₹0 installment fee."
                : "Credited to your wallet and fully repaid ✓";
    }

    /** Amount of the next unpaid installment, falling back to the remaining balance. */
    private double nextDueAmount(double remainingDue) {
        JSONObject next = loan.optJSONObject("next_due");
        return next != null && next.optDouble("amount", 0) > 0
                ? next.optDouble("amount", 0) : remainingDue;
    }

    /** Date line for the button, e.g. "6 Jul 2026"; falls back to a plain word. */
    private String nextDueDate() {
        JSONObject next = loan.optJSONObject("next_due");
        if (next == null) {
            return "installment";
        }
        String due = nz(next.optString("due_text", ""));
        if (due.isEmpty()) {
            due = fmtDate(nz(next.optString("due_date", "")));
        }
        return due.isEmpty() ? "installment" : due;
    }

    /**
     * Show/hide the amount + month planner. `true` only in the states where
     * the borrower can edit their choice; otherwise the server-built
     * schedule is shown read-only.
     */
    private void showPlanner(boolean editable) {
        binding.loanCalcInputs.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.loanCalcOut.setVisibility(View.VISIBLE);
        if (editable) {
            // Pre-fill the amount with the server's offer only when the
            // borrower hasn't typed their own — never clobber edits.
            if (binding.loanAmountInput.getText().toString().trim().isEmpty()) {
                double offer = loan.optDouble("offered_amount", 0);
                if (offer >= minAmount() && offer <= loan.optDouble("max_amount", 30000)) {
                    binding.loanAmountInput.setText(String.valueOf((int) offer));
                }
            }
            updateCalc();
        } else {
            showServerSchedule();
        }
    }

    // --------------------------------------------------------------- rows

    /** Document order from the server's bean, falling back to the full catalogue. */
    private List<String> keysFrom(JSONObject data) {
        List<String> out = new ArrayList<>();
        JSONArray required = data.optJSONArray("docs_required");
        if (required != null) {
            for (int i = 0; i < required.length(); i++) {
                String k = required.optString(i);
                if (DOC_META.containsKey(k)) {
                    out.add(k);
                }
            }
        }
        if (out.isEmpty()) {
            out.addAll(DOC_META.keySet());
        }
        return out;
    }

    private void buildRows(List<String> order) {
        if (!rows.isEmpty() && sameKeys(order)) {
            return;
        }
        binding.loanDocs.removeAllViews();
        rows.clear();
        keys.clear();
        keys.addAll(order);

        LayoutInflater inflater = getLayoutInflater();
        for (final String key : keys) {
            ItemLoanDocBinding row =
                    ItemLoanDocBinding.inflate(inflater, binding.loanDocs, true);
            String[] meta = DOC_META.get(key);
            row.docLabel.setText(meta[0]);
            row.docSub.setText(meta[1]);
            row.docIcon.setText(meta[2]);

            row.docSlot.setOnClickListener(v -> {
                // The selfie slot opens the camera; the others open the gallery.
                if ("selfie".equals(key)) {
                    capture(key, row);
                } else {
                    gallery(key, row);
                }
            });
            row.docCam.setOnClickListener(v -> capture(key, row));
            row.docGal.setOnClickListener(v -> gallery(key, row));
            rows.put(key, row);
        }
        updateProgress();
    }

    private boolean sameKeys(List<String> order) {
        return keys.size() == order.size() && keys.containsAll(order);
    }

    /**
     * Enable/disable every document row, the purpose field, the submit button
     * and the planner inputs. Disabled rows and the amount field are dimmed.
     */
    private void setRowsEnabled(boolean on) {
        for (ItemLoanDocBinding row : rows.values()) {
            row.docSlot.setAlpha(on ? 1f : 0.4f);
            row.docCam.setAlpha(on ? 1f : 0.4f);
            row.docGal.setAlpha(on ? 1f : 0.4f);
            row.docSlot.setEnabled(on);
            row.docCam.setEnabled(on);
            row.docGal.setEnabled(on);
        }
        binding.loanPurpose.setEnabled(on);
        // An open form shows again the purpose field and meta row that lockDocumentForm hid.
        if (on) {
            binding.loanPurpose.setVisibility(View.VISIBLE);
            binding.loanDocsMetaRow.setVisibility(View.VISIBLE);
        }
        binding.loanSubmit.setEnabled(on);
        binding.loanAmountInput.setEnabled(on);
        binding.loanAmountInput.setAlpha(on ? 1f : 0.4f);
        binding.loanMonths1.setEnabled(on);
        binding.loanMonths2.setEnabled(on);
        binding.loanMonths3.setEnabled(on);
        binding.loanMonths6.setEnabled(on);
        binding.loanPlan100.setEnabled(on);
        binding.loanPlan150.setEnabled(on);
        binding.loanPlan300.setEnabled(on);
    }

    /**
     * Mark the documents the server already holds as uploaded, then disable
     * the rows.
     */
    private void markUploadedDocuments() {
        JSONObject uploaded = loan.optJSONObject("documents");
        for (Map.Entry<String, ItemLoanDocBinding> e : rows.entrySet()) {
            if (uploaded != null && uploaded.optString(e.getKey(), "").length() > 0
                    && !"null".equals(uploaded.optString(e.getKey(), null))) {
                e.getValue().docSub.setText("Uploaded ✓");
                e.getValue().docDone.setVisibility(View.VISIBLE);
            }
        }
        setRowsEnabled(false);
    }

    private void showDocuments() {
        markUploadedDocuments();
        setRowsEnabled(loan.optBoolean("can_apply", false));
    }

    private void lockDocumentForm(String progress) {
        binding.loanDocsMetaRow.setVisibility(View.GONE);
        binding.loanPurpose.setVisibility(View.GONE);
        binding.loanSubmit.setVisibility(View.GONE);
        // A locked form hides the loan-shape inputs entirely.
        binding.loanCalcInputs.setVisibility(View.GONE);
        binding.loanDocProgress.setText(progress);
        binding.loanDocProgress.setBackgroundResource(R.drawable.chip_plan_amber);
        binding.loanDocProgress.setTextColor(0xFF92400E);
    }

    private void resetEditableRows() {
        for (Map.Entry<String, ItemLoanDocBinding> e : rows.entrySet()) {
            String[] meta = DOC_META.get(e.getKey());
            ItemLoanDocBinding row = e.getValue();
            row.docSub.setText(meta == null ? "Tap to attach" : meta[1]);
            row.docDone.setVisibility(View.GONE);
            row.docImg.setVisibility(View.GONE);
            row.docIcon.setVisibility(View.VISIBLE);
            picked.remove(e.getKey());
        }
        setRowsEnabled(true);
        binding.loanDocProgress.setBackgroundResource(R.drawable.chip_plan_pink);
        binding.loanDocProgress.setTextColor(0xFFDB2777);
        updateProgress();
    }

    private void updateProgress() {
        int done = 0;
        for (String k : keys) {
            if (picked.containsKey(k)) {
                done++;
            }
        }
        binding.loanDocProgress.setText(done + " of " + keys.size() + " attached");
    }

    // ------------------------------------------------------ capture/gallery

    private void capture(final String key, final ItemLoanDocBinding row) {
        Permissions.ensure(this, granted -> {
            if (!granted) {
                explain(firstBlocked(Permissions.camera(), Permissions.mediaIfNeeded()),
                        "Allow camera access to photograph your " + DOC_META.get(key)[0] + ".");
                return;
            }
            MediaPick.capture(this, (file, error) -> {
                if (file == null && error != null && !"cancelled".equals(error)) {
                    // The camera failed — fall back to the gallery.
                    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                    gallery(key, row);
                    return;
                }
                onPicked(key, row, file, error);
            });
        }, concat(Permissions.camera(), Permissions.mediaIfNeeded()));
    }

    private void gallery(final String key, final ItemLoanDocBinding row) {
        Permissions.ensure(this, granted -> {
            if (!granted) {
                explain(firstBlocked(Permissions.mediaIfNeeded()),
                        "Allow photo access to attach your " + DOC_META.get(key)[0] + ".");
                return;
            }
            MediaPick.pickImage(this, (file, error) -> onPicked(key, row, file, error));
        }, Permissions.mediaIfNeeded());
    }

    private void onPicked(String key, ItemLoanDocBinding row, File file, String error) {
        if (isFinishing()) {
            return;
        }
        if (file != null) {
            // Reject oversized files before they ever hit the request body.
            if (file.length() > 6 * 1024 * 1024) {
                Toast.makeText(this, "That photo is too large (max 6 MB). Try another one.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            picked.put(key, file);
            row.docIcon.setVisibility(View.GONE);
            row.docImg.setVisibility(View.VISIBLE);
            row.docImg.setImageBitmap(decodeSmall(file, 220));
            row.docSub.setText("Attached • tap to replace");
            row.docDone.setVisibility(View.VISIBLE);
            updateProgress();
        } else if (error != null && !"cancelled".equals(error)) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    private void explain(String blocked, String message) {
        if (blocked != null && Permissions.isBlocked(this, blocked)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage(message + "\n\nYou permanently denied this earlier. "
                            + "Allow it from App Settings to continue.")
                    .setPositiveButton("Open Settings", (d, w) -> {
                        try {
                            startActivity(new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)));
                        } catch (Exception e) {
                            Toast.makeText(this, "Open Settings → Apps → 50 Pay → Permissions.",
                                    Toast.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton("Not now", null)
                    .show();
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private String firstBlocked(String[]... groups) {
        for (String[] group : groups) {
            for (String perm : group) {
                if (Permissions.isBlocked(this, perm)) {
                    return perm;
                }
            }
        }
        return groups.length > 0 && groups[0].length > 0 ? groups[0][0] : null;
    }

    // ------------------------------------------------------------ actions

    private void onPrimary() {
        String status = loan.optString("status", "not_applied");
        boolean canStartAgain = "not_applied".equals(status)
                || "rejected".equals(status)
                || ("closed".equals(status) && loan.optBoolean("can_apply", false));
        if (loanLocked && (canStartAgain || "approved".equals(status))) {
            showLockDialog();
            return;
        }
        if ("approved".equals(status)) {
            showActivateDialog();
            return;
        }
        // A running loan's primary action is paying the next due installment.
        if ("disbursed".equals(status)
                && loan.optDouble("remaining_due", 0) > 0) {
            JSONObject nextInstallment = loan.optJSONObject("next_due");
            if (nextInstallment != null && nextInstallment.optInt("no", 0) > 0) {
                showPayDialog(nextInstallment.optInt("no"));
                return;
            }
        }
        // A repaid borrower who may apply again is scrolled to the amount
        // field; otherwise the wallet opens.
        if ("disbursed".equals(status) || "closed".equals(status)) {
            if (loan.optBoolean("can_apply", false) && "closed".equals(status)) {
                binding.loanScroll.smoothScrollTo(0, binding.loanCalcInputs.getTop());
                binding.loanAmountInput.requestFocus();
                return;
            }
            startActivity(new Intent(this, WalletActivity.class));
            return;
        } else {
            binding.loanDocs.requestFocus();
            binding.loanScroll.smoothScrollTo(0, binding.loanDocs.getTop());
        }
    }

    private void submitDocuments() {
        if (submitting) {
            return;
        }
        if (loanLocked) {
            showLockDialog();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String k : keys) {
            if (!picked.containsKey(k)) {
                missing.add(DOC_META.get(k)[0]);
            }
        }
        if (!missing.isEmpty()) {
            Toast.makeText(this, "Please attach: " + join(missing), Toast.LENGTH_LONG).show();
            return;
        }

        double amount = parseAmount();
        if (amount < minAmount()) {
            Toast.makeText(this,
                    "Enter a loan amount between " + Ui.moneyShort(minAmount())
                            + " and " + Ui.moneyShort(
                            loan.optDouble("max_amount", 30000)) + ".",
                    Toast.LENGTH_LONG).show();
            binding.loanAmountInput.requestFocus();
            binding.loanScroll.smoothScrollTo(0, binding.loanCalcInputs.getTop());
            return;
        }
        submitting = true;
        binding.loanSubmit.setEnabled(false);
        binding.loanSubmit.setText("Uploading documents…");

        // The borrower's chosen cycle is sent along with the documents.
        ApiClient.loanApply(
                binding.loanPurpose.getText().toString(),
                binding.loanOccupation.getText().toString(),
                binding.loanCity.getText().toString(),
                amount,
                tenureMonths,
                weeklyPlan,
                copyPicked(),
                new ApiClient.Callback() {
                    @Override
                    public void onSuccess(JSONObject data, String message) {
                        finishSubmit();
                        picked.clear();
                        Toast.makeText(LoanActivity.this,
                                message == null ? "Documents submitted!" : message,
                                Toast.LENGTH_LONG).show();
                        // Ask for notifications now so the approval reminder can be shown.
                        askNotifications();
                        refreshStatus();
                    }

                    @Override
                    public void onError(String message) {
                        finishSubmit();
                        Toast.makeText(LoanActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void finishSubmit() {
        submitting = false;
        binding.loanSubmit.setEnabled(true);
        binding.loanSubmit.setText("Submit Documents for Review");
    }

    /** Locked-state dialog — opens from the primary button or the submit CTA. */
    private void showLockDialog() {
        new AlertDialog.Builder(this)
                .setTitle("🔒 Loan Locked")
                .setMessage(lockMessage())
                .setPositiveButton("Got it", null)
                .show();
    }

    private int requiredDays() {
        if (loanEligibility != null) {
            return loanEligibility.optInt("required_days", 5);
        }
        return loan.optInt("loan_required_days", 5);
    }

    /** The exact unlock wording, personalized from the eligibility bean. */
    private String lockMessage() {
        if (loanEligibility != null
                && !"no_active_plan".equals(loanEligibility.optString("reason", "no_active_plan"))) {
            String unlock = nz(loanEligibility.optString("unlock_date", ""));
            String planName = nz(loanEligibility.optString("active_plan_name", ""));
            return "Loan Apply is locked — your plan \"" + (planName.isEmpty() ? "—" : planName)
                    + "\" is on Day " + loanEligibility.optInt("active_plan_day_number", 0)
                    + " of " + loanEligibility.optInt("active_plan_duration_days", 0)
                    + ". It unlocks after " + requiredDays() + " full day(s)"
                    + (unlock.isEmpty() ? "" : " — on " + unlock) + ".";
        }
        return "Loan Apply is locked — activate a plan first. It unlocks only after your "
                + "plan has been running " + requiredDays() + " full day(s) (activation day "
                + "counts as day 0).";
    }

    /**
     * Show the UPI activate charges and collect the payment proof before
     * activating. The approved amount is not reduced by the charge.
     */
    private void showActivateDialog() {
        double amount = loan.optDouble("approved_amount", 0);
        if (amount <= 0) {
            amount = loan.optDouble("wallet_amount", loan.optDouble("offered_amount", 0));
        }
        final double activateCharge = loan.optDouble("activate_charge", 0);
        final String upi = nz(loan.optString("admin_upi", ""));
        final String feeQrBase = nz(loan.optString("fee_qr_base", ""));

        final DialogLoanActivateBinding b =
                DialogLoanActivateBinding.inflate(getLayoutInflater());

        b.loanActivateAmount.setText(Ui.moneyShort(amount));
        b.loanActivateCharge.setText(activateCharge > 0
                ? Ui.moneyShort(activateCharge) : "₹0");
        b.loanActivateCharge.setTextColor(activateCharge > 0 ? 0xFFBE185D : 0xFF047857);
        b.loanActivateChargeSub.setText(activateCharge > 0
                ? "One time · not cut from the loan"
                : "Activate charges are off");
        b.loanActivateSub.setText(activateCharge > 0
                ? "Pay the UPI activate charges, then the wallet is credited"
                : Ui.moneyShort(amount) + " credited to your wallet");

        // Explain, in Hindi, which UPI ID must be entered for the charge.
        String noteHi = nz(loan.optString("activate_charge_note_hi", ""));
        b.loanActivateSameUpi.setText(noteHi.isEmpty()
                ? "जिस UPI से पेमेंट करोगे, उसी UPI नंबर/ID डालें — दूसरा UPI ID नहीं बदलें।" : noteHi);

        String note = nz(loan.optString("activate_charge_note", ""));
        if (!note.isEmpty()) {
            b.loanActivateNote.setText(note);
        }

        if (activateCharge > 0) {
            b.loanActivateStep1.setText("Step 1 — pay " + Ui.money(activateCharge) + " UPI activate charges");
            b.loanActivateStep2.setText("Step 2 — enter that payment's reference");
            b.loanActivatePayee.setText(upi.isEmpty() ? "—" : upi);
            b.loanActivateCopy.setOnClickListener(v -> copyText(upi, "UPI ID copied!"));
            Ui.loadQrInto(this, b.loanActivateQr, b.loanActivateQrHint,
                    Ui.qrUrl(feeQrBase, activateCharge, "50 Pay UPI activate charges"));
            b.loanActivateSubmit.setText("Submit Proof & Activate " + Ui.moneyShort(amount));
        } else {
            // Nothing to pay — collapse the payment steps entirely.
            b.loanActivatePayGroup.setVisibility(View.GONE);
            b.loanActivateStep2.setVisibility(View.GONE);
            b.loanActivateSameUpi.setVisibility(View.GONE);
            b.loanActivateUpiLabel.setVisibility(View.GONE);
            b.loanActivateUpi.setVisibility(View.GONE);
            b.loanActivateTxn.setVisibility(View.GONE);
            b.loanActivateUtr.setVisibility(View.GONE);
            b.loanActivateSubmit.setText("Activate " + Ui.moneyShort(amount) + " to Wallet");
        }

        final Dialog dialog = Sheets.bottom(this, b.getRoot());
        b.loanActivateX.setOnClickListener(v -> dialog.dismiss());

        b.loanActivateSubmit.setOnClickListener(v -> {
            String feeUpi = b.loanActivateUpi.getText().toString().trim();
            String feeTxn = b.loanActivateTxn.getText().toString().trim();
            String feeUtr = b.loanActivateUtr.getText().toString().trim();
            if (activateCharge > 0) {
                if (feeUpi.isEmpty()) {
                    Toast.makeText(this, "Enter the same UPI Number / UPI ID you paid "
                            + "the activate charges from.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (feeUtr.length() < 4) {
                    Toast.makeText(this, "Enter the UTR of the " + Ui.moneyShort(activateCharge)
                            + " UPI activate charges payment.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (feeTxn.isEmpty()) {
                    Toast.makeText(this, "Enter the Transaction Number shown in your UPI app.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            b.loanActivateSubmit.setEnabled(false);
            b.loanActivateSubmit.setText("Activating…");
            dialog.dismiss();
            activate(activateCharge > 0 ? feeUpi : null,
                    activateCharge > 0 ? feeTxn : null,
                    activateCharge > 0 ? feeUtr : null);
        });
    }

    private void copyText(String value, String toastText) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("50pay", value.trim()));
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
    }

    private void activate(String feeUpi, String feeTxn, String feeUtr) {
        binding.loanPrimary.setEnabled(false);
        binding.loanPrimary.setText("Activating…");
        ApiClient.loanActivate("wallet", feeUpi, feeTxn, feeUtr, new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject data, String message) {
                // The pending approval reminder is no longer needed.
                LoanNoticeReceiver.cancel(LoanActivity.this);
                Toast.makeText(LoanActivity.this,
                        message == null ? "Loan activated!" : message, Toast.LENGTH_LONG).show();

                // `gross_amount` wins when present, otherwise `credited`.
                double amount = data == null ? 0
                        : data.optDouble("credited", 0);
                if (data != null) {
                    amount = data.optDouble("gross_amount", amount);
                }
                String method = data == null ? "wallet"
                        : nz(data.optString("method", "wallet"));

                Intent next = new Intent(LoanActivity.this,
                        "wallet".equals(method) ? WalletActivity.class : LoanActivity.class);
                Notices.post(LoanActivity.this, LoanNoticeReceiver.NOTICE_ID,
                        Ui.moneyShort(amount) + " loan activated",
                        "wallet".equals(method)
                                ? "The approved loan amount is now in your 50 Pay wallet."
                                : "upi".equals(method)
                                ? "The team is sending " + Ui.moneyShort(amount)
                                + " to your UPI id."
                                : "The team is transferring " + Ui.moneyShort(amount)
                                + " to your bank account.",
                        next);

                if (data != null) {
                    adopt(data);
                }
                refreshStatus();
            }

            @Override
            public void onError(String error) {
                binding.loanPrimary.setEnabled(true);
                Toast.makeText(LoanActivity.this, error, Toast.LENGTH_LONG).show();
                refreshStatus();
            }
        });
    }

    /** Ask for the notification permission, then schedule the approval reminder. */
    private void askNotifications() {
        Permissions.ensure(this, granted -> {
            // The reminder is scheduled whether the permission was granted or not.
            long windowSeconds = Math.max(20,
                    Math.round(loan.optDouble("window_minutes", 5) * 60));
            LoanNoticeReceiver.schedule(this, windowSeconds,
                    "Your loan is ready",
                    "Documents verified — tap to activate the approved amount.");
        }, Permissions.notifications());
    }

    /** A copy of the picked files in document order, for the submission. */
    private LinkedHashMap<String, File> copyPicked() {
        LinkedHashMap<String, File> out = new LinkedHashMap<>();
        for (String k : keys) {
            File file = picked.get(k);
            if (file != null) {
                out.put(k, file);
            }
        }
        return out;
    }

    private static String[] concat(String[] a, String[] b) {
        List<String> out = new ArrayList<>(Arrays.asList(a));
        for (String s : b) {
            if (!out.contains(s)) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(i == items.size() - 1 ? " and " : ", ");
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    private static String clock(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        String mm = m < 10 ? "0" + m : String.valueOf(m);
        String ss = s < 10 ? "0" + s : String.valueOf(s);
        return (h > 0 ? h + ":" : "") + mm + ":" + ss;
    }

    /** 5 → "5 min", 2.5 → "2.5 min", 90 → "1.5 hours". */
    private static String trimMinutes(double minutes) {
        if (minutes >= 60) {
            double hours = minutes / 60.0;
            String text = hours == Math.floor(hours)
                    ? String.valueOf((int) hours)
                    : String.valueOf(Math.round(hours * 10.0) / 10.0);
            return text + " hours";
        }
        if (minutes == Math.floor(minutes)) {
            return (int) minutes + " min";
        }
        return (Math.round(minutes * 10.0) / 10.0) + " min";
    }

    private static Bitmap decodeSmall(File file, int maxSide) {
        BitmapFactory.Options probe = new BitmapFactory.Options();
        probe.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), probe);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int side = Math.max(probe.outWidth, probe.outHeight);
        int sample = 1;
        while (side / sample > maxSide && sample < 32) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaPick.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        Permissions.handleResult(this, requestCode, permissions, results);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ticking = false;
        main.removeCallbacks(tick);
    }
}
