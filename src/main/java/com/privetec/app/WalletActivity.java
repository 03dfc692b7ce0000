/*
 * Shows the signed-in user's wallet: balance and stats, loan status, linked bank details and a
 * transaction list filtered by direction, plus bottom sheets to deposit, withdraw and pay another
 * member. onCreate wires the clicks and starts three independent requests (pay config, wallet,
 * profile). Their callbacks fill the fields payConfig, lastBalance and meUser, which the sheets
 * read when they open. Each sheet also pulls the pay config again and repaints itself when the
 * reply arrives. The wallet reloads on a filter change, on every resume after the first, and after
 * any successful deposit, withdrawal, payment or bonus claim.
 */
package com.privetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityWalletBinding;
import com.privetec.app.databinding.DialogDepositBinding;
import com.privetec.app.databinding.DialogPayBinding;
import com.privetec.app.databinding.DialogWithdrawBinding;
import com.privetec.app.databinding.ItemTransactionBinding;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wallet page — balance hero, stats, loan bubble, UPI/PhonePe/GPay/Bank row +
 * Withdraw / Deposit / Pay sheets, transaction filter, linked-bank row.
 */
public class WalletActivity extends Activity {

    /**
     * View binding for the whole page, assigned first in onCreate so every listener and callback
     * below can use it.
     */
    private ActivityWalletBinding binding;
    /**
     * Direction filter passed to ApiClient.wallet. The chips set it to "all", "credit" or "debit",
     * and it starts at "all" to match the chip state of a fresh screen.
     */
    private String filter = "all";
    /**
     * Latest pay config from the server. It is null until a payConfig call succeeds, so every
     * reader checks for null and falls back to built-in defaults. Each deposit or withdraw sheet
     * overwrites it with its own reply, which can also be null.
     */
    private JSONObject payConfig;
    /**
     * The "user" object from the profile call. It is null until loadBankDetails succeeds, and the
     * withdraw sheet reads it for prefills, saved bank fallbacks and its balance check.
     */
    private JSONObject meUser;
    /**
     * Balance from the latest wallet response, and 0 before the first one arrives. It is passed to
     * the scanner and shown in the Pay sheet.
     */
    private double lastBalance;
    /**
     * True only until the first onResume, which always directly follows onCreate.
     */
    private boolean firstResume = true;

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SystemInsets.fit(this, binding.walletHeader, binding.nav.getRoot(), binding.walletScroll);
        new SessionManager(this).bind();
        // Registered before the three loads below start, so a session expiry reported by any of
        // them sends the user to log in again.
        ApiClient.setSessionExpiredListener(() -> Nav.forceRelogin(this));
        Nav.setup(binding.nav, this, WalletActivity.class);

        binding.walletBack.setOnClickListener(v -> finish());
        binding.walletAdd.setOnClickListener(v -> showDepositDialog());
        binding.walletWithdrawBtn.setOnClickListener(v -> showWithdrawDialog());
        binding.walletPay.setOnClickListener(v -> showPayDialog());
        binding.walletScan.setOnClickListener(v -> openScanner());
        binding.walletClaimBonus.setOnClickListener(v -> claimBonus());
        binding.walletBankEdit.setOnClickListener(v ->
                startActivity(new android.content.Intent(this, ProfileActivity.class)));
        binding.walletLoanRow.setOnClickListener(v ->
                startActivity(new android.content.Intent(this, LoanActivity.class)));

        // UPI quick tiles jump into deposit; Bank jumps into withdraw
        binding.tileUpi.setOnClickListener(v -> showDepositDialog());
        binding.tilePhonepe.setOnClickListener(v -> showDepositDialog());
        binding.tileGpay.setOnClickListener(v -> showDepositDialog());
        binding.tileBank.setOnClickListener(v -> showWithdrawDialog());

        // Each chip calls setFilter, which restyles all three chips and reloads the list from the
        // server.
        binding.walletChipAll.setOnClickListener(v -> setFilter("all"));
        binding.walletChipCredit.setOnClickListener(v -> setFilter("credit"));
        binding.walletChipDebit.setOnClickListener(v -> setFilter("debit"));

        // The three loads are not ordered against each other. Each callback touches only its own
        // part of the screen or its own field, so they may finish in any order.
        loadConfig();
        loadWallet();
        loadBankDetails();
    }

    @Override protected void onResume() {
        super.onResume();
        // onCreate already loaded the wallet, so the first resume is skipped to avoid a duplicate
        // request. Later resumes, for example returning from the profile, loan or scan screens,
        // reload to pick up changes.
        if (!firstResume) loadWallet();   // refresh when returning to this screen
        firstResume = false;
    }

    private void setFilter(String f) {
        // The filter is stored before loadWallet so the new request uses it. The chips restyle at
        // once instead of waiting for the response.
        filter = f;
        paint(binding.walletChipAll, "all".equals(f));
        paint(binding.walletChipCredit, "credit".equals(f));
        paint(binding.walletChipDebit, "debit".equals(f));
        loadWallet();
    }

    private void paint(TextView chip, boolean active) {
        // Only the chip whose value equals the new filter gets the active style, so exactly one of
        // the three is highlighted.
        chip.setBackgroundResource(active ? R.drawable.btn_pink_plan : R.drawable.chip_code);
        chip.setTextColor(active ? 0xFFFFFFFF : 0xFF475569);
    }

    /** Open the Scan & Pay screen, handing it the wallet balance. */
    private void openScanner() {
        android.content.Intent it = new android.content.Intent(this, ScanActivity.class);
        // lastBalance is still 0 if the first wallet response has not arrived, and that 0 is what
        // the scanner receives.
        it.putExtra(ScanActivity.EXTRA_BALANCE, lastBalance);
        startActivity(it);
    }

    /** Loan bubble — reflects the real loan status; hidden when no loan was
     *  applied for or it was rejected. */
    private void bindLoan(JSONObject loan) {
        // A response with no loan object hides the row the same way as not_applied or rejected do.
        if (loan == null) { binding.walletLoanRow.setVisibility(View.GONE); return; }
        // A missing status defaults to not_applied and so also hides the row.
        String st = loan.optString("status", "not_applied");
        double limit = loan.optDouble("active_limit", 0);
        double walletAmt = loan.optDouble("wallet_amount", 0);
        double offered = loan.optDouble("offered_amount", 0);

        if ("not_applied".equals(st) || "rejected".equals(st)) {
            binding.walletLoanRow.setVisibility(View.GONE);
            return;
        }
        binding.walletLoanRow.setVisibility(View.VISIBLE);
        // Disbursed shows active_limit, or wallet_amount when the limit is 0 or missing. For
        // example, active_limit 0 and wallet_amount 5000 shows 5000.
        if ("disbursed".equals(st)) {
            binding.walletLoanLabel.setText("Active Loan Limit • in wallet");
            binding.walletLoanAmount.setText(Ui.moneyShort(limit > 0 ? limit : walletAmt));
            binding.walletLoanState.setText("Active");
        } else if ("approved".equals(st)) {
            binding.walletLoanLabel.setText("Approved — tap to activate");
            binding.walletLoanAmount.setText(Ui.moneyShort(walletAmt > 0 ? walletAmt : offered));
            binding.walletLoanState.setText("Approved");
        } else {
            binding.walletLoanLabel.setText("Loan under review");
            binding.walletLoanAmount.setText(Ui.moneyShort(offered));
            binding.walletLoanState.setText("Pending");
        }
    }

    /** Pulls the user profile so the wallet Withdraw flow can prefill UPI + bank. */
    private void loadBankDetails() {
        ApiClient.me(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject res, String message) {
                // Only a reply carrying a user object changes anything. Otherwise the bank row
                // keeps its current text and meUser keeps its previous value.
                JSONObject u = res == null ? null : res.optJSONObject("user");
                if (u == null) return;
                // Kept so a withdraw sheet opened later can prefill UPI and bank fields and read
                // the saved balance.
                meUser = u;
                String bankName = clean(u.optString("bank_name", ""));
                String maskedAccount = clean(u.optString("bank_account", ""));
                String ifsc = clean(u.optString("bank_ifsc", ""));
                String upiId = clean(u.optString("upi_id", ""));
                String kycStatus = clean(u.optString("kyc_status", "pending"));
                // The empty state needs the bank name, account and UPI all blank. An IFSC on its
                // own does not count as bank details.
                if (bankName.isEmpty() && maskedAccount.isEmpty() && upiId.isEmpty()) {
                    binding.walletBankName.setText("No bank account added");
                    binding.walletBankUpi.setText("Add UPI / bank in Profile to withdraw");
                } else {
                    // Joins the name and bracketed account with one space. For example, name N and
                    // account A gives "N (A)", and account alone gives "(A)".
                    StringBuilder primary = new StringBuilder();
                    if (!bankName.isEmpty()) primary.append(bankName);
                    if (!maskedAccount.isEmpty()) {
                        if (primary.length() > 0) primary.append(" ");
                        primary.append("(").append(maskedAccount).append(")");
                    }
                    // The builder is empty only when the UPI ID alone is set, and then the bank
                    // line reads "Bank details pending".
                    binding.walletBankName.setText(primary.length() > 0 ? primary : "Bank details pending");
                    // The second line always states the UPI and appends the IFSC after a bullet
                    // when one is present, for example "UPI ID: u  •  F".
                    binding.walletBankUpi.setText((upiId.isEmpty() ? "UPI not set" : "UPI ID: " + upiId)
                            + (ifsc.isEmpty() ? "" : "  •  " + ifsc));
                }
                // The edit button shows the KYC status. kyc_status defaults to "pending", so
                // "Pending" appears here only for an explicit empty or "null" value. Any other
                // value is capitalized.
                binding.walletBankEdit.setText(kycStatus.isEmpty() ? "Pending" : capitalize(kycStatus));
                // The colour test ignores case, so "VERIFIED" and "verified" get the same verified
                // colour.
                binding.walletBankEdit.setTextColor("verified".equalsIgnoreCase(kycStatus)
                        ? 0xFF6EE7B7 : 0xFFFDE68A);
            }
            @Override public void onError(String message) { /* silent */ }
        });
    }

    private static String capitalize(String s) {
        // Guards charAt(0), which would throw on an empty string.
        if (s.isEmpty()) return s;
        // Upper-cases the first character and lower-cases the rest, so "VERIFIED" becomes
        // "Verified".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
    }

    private static String clean(String s) {
        // Turns Java null and the literal text "null" (which optString can return for a JSON null)
        // into an empty string, and trims everything else, so callers only need isEmpty checks.
        return (s == null || "null".equals(s)) ? "" : s.trim();
    }

    private void loadConfig() {
        ApiClient.payConfig(new ApiClient.Callback() {
            // Stored without repainting anything. A sheet opened before this reply uses its
            // defaults until its own re-pull arrives.
            @Override public void onSuccess(JSONObject res, String m) { payConfig = res; }
            @Override public void onError(String msg) { /* dialogs fall back to defaults */ }
        });
    }

    private void loadWallet() {
        ApiClient.wallet(filter, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject res, String m) {
                // A null reply leaves the whole screen unchanged.
                if (res == null) return;
                JSONObject w = res.optJSONObject("wallet");
                // Without a wallet object the stats and bank pill keep their old values, but the
                // loan row and transactions are still rendered from the same reply.
                if (w != null) {
                    // The only place lastBalance is set, so the Pay sheet and scanner always see
                    // the value from the latest successful load.
                    lastBalance = w.optDouble("balance", 0);
                    binding.walletBalance.setText(Ui.money(lastBalance));
                    binding.walletToday.setText(Ui.moneyShort(w.optDouble("today_income", 0)));
                    binding.walletRefer.setText(Ui.moneyShort(w.optDouble("referral_bonus", 0)));
                    binding.walletWithdrawn.setText(Ui.moneyShort(w.optDouble("total_withdrawn", 0)));
                    String label = clean(w.optString("bank_label", ""));
                    binding.walletBankPill.setText(label.isEmpty() ? "No bank linked" : label);
                }
                // Called even when "loan" is absent, because null tells bindLoan to hide the row.
                bindLoan(res.optJSONObject("loan"));
                renderTransactions(res.optJSONArray("transactions"));
            }
            @Override public void onError(String msg) { Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show(); }
        });
    }

    private void renderTransactions(JSONArray txs) {
        // Clears old rows first so repeated loads and filter switches replace the list instead of
        // stacking onto it.
        binding.walletTx.removeAllViews();
        // A missing array and an empty array both show the same placeholder text.
        if (txs == null || txs.length() == 0) {
            TextView empty = new TextView(this);
            empty.setText("No transactions yet.");
            empty.setTextColor(0xFF94A3B8);
            empty.setTextSize(12);
            empty.setPadding(0, 20, 0, 20);
            empty.setGravity(Gravity.CENTER);
            binding.walletTx.addView(empty);
            return;
        }
        LayoutInflater inf = getLayoutInflater();
        for (int i = 0; i < txs.length(); i++) {
            JSONObject t = txs.optJSONObject(i);
            // Entries that are not JSON objects are skipped without a row.
            if (t == null) continue;
            // Inflating with attach set to true adds the row to walletTx, so no separate addView
            // call is needed.
            ItemTransactionBinding row = ItemTransactionBinding.inflate(inf, binding.walletTx, true);
            // Only an exact "credit" direction counts as credit. A missing or any other value is
            // drawn as a debit with a minus sign.
            boolean credit = "credit".equals(t.optString("direction"));
            String type = t.optString("type", "");
            // Counts as referral-style when the type contains "referral" (for example
            // "referral_bonus") or is exactly "bonus" or "income".
            boolean referral = type.contains("referral") || "bonus".equals(type) || "income".equals(type);
            // Three styles: a referral-style credit, any other credit, and every debit. A debit
            // with a referral type still gets the debit style.
            if (credit && referral) {
                row.txRow.setBackgroundResource(R.drawable.bg_row_pink);
                row.txDir.setBackgroundResource(R.drawable.bg_member_avatar);
                row.txDir.setText("👥");
                row.txDir.setTextSize(14);
            } else if (credit) {
                row.txRow.setBackgroundResource(R.drawable.bg_row_emerald);
                row.txDir.setBackgroundResource(R.drawable.bg_icon_emerald);
                row.txDir.setText("↓");
                row.txDir.setTextSize(15);
            } else {
                row.txRow.setBackgroundResource(R.drawable.bg_row_amber);
                row.txDir.setBackgroundResource(R.drawable.bg_quick_amber);
                row.txDir.setText("↑");
                row.txDir.setTextSize(15);
            }
            row.txDesc.setText(t.optString("description", "Transaction"));
            row.txDate.setText(t.optString("created_at", ""));
            // The sign comes from the direction alone, and Ui.money formats the amount. For
            // example, a debit of 250 reads "-" followed by the formatted 250.
            row.txAmount.setText((credit ? "+" : "-") + Ui.money(t.optDouble("amount", 0)));
            row.txAmount.setTextColor(credit ? 0xFF059669 : 0xFFE11D48);
            String st = t.optString("status", "pending");
            int bg, fg; String stText;
            // "success" and "completed" both show SUCCESS, and "failed" shows FAILED. Every other
            // value, including a missing status (defaulted to "pending"), shows PENDING.
            switch (st) {
                case "success": case "completed": bg = R.drawable.pill_approved; fg = 0xFF065F46; stText = "SUCCESS"; break;
                case "failed": bg = R.drawable.pill_rejected; fg = 0xFF9F1239; stText = "FAILED"; break;
                default: bg = R.drawable.pill_pending; fg = 0xFF92400E; stText = "PENDING"; break;
            }
            row.txStatus.setBackgroundResource(bg);
            row.txStatus.setTextColor(fg);
            row.txStatus.setText(stText);
        }
    }

    /* ---------- Deposit dialog: UPI / dynamic QR + UTR verification ---------- */

    /** Quick-amount multipliers — 1x, 2x, 4x, 10x the minimum deposit. */
    private static final double[] DEPOSIT_QUICK_MULTIPLES = {1, 2, 4, 10};
    /** Default minimum amount when the pay config does not give one. */
    private static final double MIN_AMOUNT_FLOOR = 50;

    private void showDepositDialog() {
        // Each opening inflates a new sheet. Its state lives in locals captured by the listeners
        // below, so nothing carries over between openings except payConfig.
        DialogDepositBinding sheet = DialogDepositBinding.inflate(getLayoutInflater());
        Dialog d = Sheets.bottom(this, sheet.getRoot());
        sheet.depositX.setOnClickListener(v -> d.dismiss());

        // Minimum from the cached config, or MIN_AMOUNT_FLOOR when there is no config or no
        // min_deposit key.
        double min = payConfig != null ? payConfig.optDouble("min_deposit", MIN_AMOUNT_FLOOR)
                : MIN_AMOUNT_FLOOR;
        String upi = payConfig != null ? clean(payConfig.optString("upi_id", "")) : "";
        // Until a UPI ID is known the label says it is loading. The config re-pull below replaces
        // this text.
        sheet.depositUpi.setText(upi.isEmpty() ? "UPI ID loading…" : "UPI ID: " + upi);

        // One-element arrays give the lambdas below state they can change, since Java lambdas can
        // only capture effectively final locals.
        final String[] qrBase = { payConfig != null ? clean(payConfig.optString("dynamic_qr_base", "")) : "" };
        final TextView[] chips = { sheet.depositQuick1, sheet.depositQuick2, sheet.depositQuick3, sheet.depositQuick4 };
        final double[] baseMin = { min };
        // Maximum deposit defaults to 100000 when the config or its key is missing. It only
        // controls which quick chips are shown.
        final double[] baseMax = { payConfig != null ? payConfig.optDouble("max_deposit", 100000) : 100000 };
        // Chip amounts from the last rebuild, kept so the typed amount can be compared against
        // them.
        final double[] quickVal = new double[chips.length];

        /* Quick-amount chips: amount = min × multiple, shown as
           ₹X / ₹2X / ₹4X / ₹10X and hidden above the deposit max. */
        final Runnable[] rebuild = new Runnable[1];
        final Runnable[] refresh = new Runnable[1];
        // Amount last used for the QR. It starts at -1 so the first refresh, where an empty field
        // parses to 0, counts as a change and loads the QR.
        final double[] lastQrAmt = new double[] { -1 };

        // Recomputes chip amounts from the current min and max, then highlights the chip equal to
        // the typed amount.
        rebuild[0] = () -> {
            for (int i = 0; i < chips.length; i++) {
                // Rounds min times multiple to two decimals. For example, a min of 12.345 gives
                // 12.35 for the 1x chip.
                double v = Math.round(baseMin[0] * DEPOSIT_QUICK_MULTIPLES[i] * 100.0) / 100.0;
                quickVal[i] = v;
                // Whole amounts are prefilled without a decimal part. For example, 100.0 becomes
                // "100" while 12.5 stays "12.5".
                String prefill = (v == Math.floor(v)) ? String.valueOf((long) v) : String.valueOf(v);
                chips[i].setText(Ui.moneyShort(v));
                chips[i].setTag(prefill);
                // Chips above the max are hidden. For example, min 200 and max 1000 shows 200, 400
                // and 800 and hides 2000.
                chips[i].setVisibility(v <= baseMax[0] ? View.VISIBLE : View.GONE);
            }
            // Highlight the chip that matches the current amount, if any
            double cur = 0;
            // An empty or non-numeric field leaves cur at 0.
            try { cur = Double.parseDouble(sheet.depositAmount.getText().toString().trim()); }
            catch (Exception ignored) {}
            for (int i = 0; i < chips.length; i++) {
                // An exact double comparison, so typing "100" or "100.00" both match a 100 chip
                // because they parse to the same value.
                boolean hit = cur == quickVal[i];
                chips[i].setBackgroundResource(hit ? R.drawable.chip_loan_sel : R.drawable.chip_code);
                chips[i].setTextColor(hit ? 0xFFFFFFFF : 0xFFBE185D);
            }
        };

        // Reads the typed amount, repaints the chips, and reloads the QR only when the amount
        // differs from the one last used.
        refresh[0] = () -> {
            String typedNow = sheet.depositAmount.getText().toString().trim();
            double typedVal = 0;
            try { typedVal = Double.parseDouble(typedNow); } catch (Exception ignored) {}
            // Runs on every refresh so the chip highlight follows the field, even when the QR is
            // not reloaded.
            rebuild[0].run();
            if (typedVal != lastQrAmt[0]) {
                lastQrAmt[0] = typedVal;
                // A zero, negative or unparsable amount passes null as the amount, so the QR
                // carries no amount.
                String url = Ui.qrUrl(qrBase[0], typedVal > 0 ? typedVal : null, "Wallet top-up");
                // When Ui.qrUrl returns null, the QR image is hidden and the hint asks the user to
                // reopen the sheet.
                if (url != null) {
                    Ui.loadQr(this, sheet.depositQr, sheet.depositQrHint, url);
                } else {
                    sheet.depositQr.setVisibility(View.GONE);
                    sheet.depositQrHint.setVisibility(View.VISIBLE);
                    sheet.depositQrHint.setText("QR unavailable — check your internet and reopen this sheet");
                }
            }
        };

        for (TextView ch : chips) {
            // Setting the text fires the TextWatcher below, so a chip tap reaches refresh through
            // the same delayed path as typing.
            ch.setOnClickListener(v -> {
                Object tag = v.getTag();
                sheet.depositAmount.setText(tag == null ? "" : tag.toString());
                // Puts the cursor after the prefilled amount so further typing appends to it.
                sheet.depositAmount.setSelection(sheet.depositAmount.getText().length());
            });
        }
        // Paints the chips and loads the first QR from the values available when the sheet opens.
        rebuild[0].run();
        refresh[0].run();

        sheet.depositAmount.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                // Each text change cancels the pending refresh and posts it again with a 500
                // delay, so refresh runs once after typing stops instead of on every keystroke.
                Ui.cancelCallbacks(refresh[0]);
                Ui.postDelayed(refresh[0], 500);
            }
        });

        // Re-pull config + config-driven QR base
        ApiClient.payConfig(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject res, String message) {
                // Also updates the shared field, so later sheets start from this reply.
                payConfig = res;
                String freshUpi = res != null ? clean(res.optString("upi_id", "")) : "";
                sheet.depositUpi.setText(freshUpi.isEmpty() ? "UPI ID loading…" : "UPI ID: " + freshUpi);
                String base = res != null ? clean(res.optString("dynamic_qr_base", "")) : "";
                // A blank base in the reply keeps the one already in use.
                if (!base.isEmpty()) qrBase[0] = base;
                // The minimum falls back to MIN_AMOUNT_FLOOR when the key is missing, while the
                // maximum below keeps its current value instead.
                baseMin[0] = res != null ? res.optDouble("min_deposit", MIN_AMOUNT_FLOOR) : MIN_AMOUNT_FLOOR;
                baseMax[0] = res != null ? res.optDouble("max_deposit", baseMax[0]) : baseMax[0];
                rebuild[0].run();
                // Resets the sentinel so the QR reloads with the new base even when the typed
                // amount has not changed.
                lastQrAmt[0] = -1;
                refresh[0].run();
            }
            @Override public void onError(String message) { /* keep the values already shown */ }
        });

        // Validates the amount and UTR against the latest limits, then sends a "upi" add-money
        // request.
        sheet.depositSubmit.setOnClickListener(v -> {
            String raw = sheet.depositAmount.getText().toString().trim();
            String utr = sheet.depositUtr.getText().toString().trim();
            double amt = 0;
            // An unparsable amount stays 0 and so fails the minimum check below.
            try { amt = Double.parseDouble(raw); } catch (Exception ignored) {}
            // Compares against baseMin, which the config re-pull may have changed since the sheet
            // opened.
            if (amt < baseMin[0]) {
                Toast.makeText(this, "Minimum deposit is " + Ui.moneyShort(baseMin[0]), Toast.LENGTH_LONG).show();
                return;
            }
            // A reference is required because the request carries it as proof of the UPI transfer.
            if (utr.isEmpty()) {
                Toast.makeText(this, "Enter the UTR / transaction reference number.", Toast.LENGTH_LONG).show();
                return;
            }
            // Disabled while the request is in flight so repeated taps cannot send duplicates.
            // Both callbacks enable it again.
            sheet.depositSubmit.setEnabled(false);
            sheet.depositSubmit.setText("Submitting...");
            ApiClient.addMoney(amt, "upi", utr, new ApiClient.Callback() {
                @Override public void onSuccess(JSONObject res, String message) {
                    sheet.depositSubmit.setEnabled(true);
                    sheet.depositSubmit.setText("Submit Deposit Request");
                    // Success closes the sheet and reloads the wallet. An error keeps the sheet
                    // open with its input so the user can retry.
                    d.dismiss();
                    Toast.makeText(WalletActivity.this,
                            message == null ? "Deposit submitted!" : message, Toast.LENGTH_LONG).show();
                    loadWallet();
                }
                @Override public void onError(String msg) {
                    sheet.depositSubmit.setEnabled(true);
                    sheet.depositSubmit.setText("Submit Deposit Request");
                    Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /* ---------- Withdraw dialog: UPI / bank + processing-fee instructions ---------- */

    private void showWithdrawDialog() {
        // Each opening builds a new sheet. Fee, limits and notes are recomputed by render whenever
        // the config or the mode changes.
        DialogWithdrawBinding sheet = DialogWithdrawBinding.inflate(getLayoutInflater());
        Dialog d = Sheets.bottom(this, sheet.getRoot());
        sheet.withdrawX.setOnClickListener(v -> d.dismiss());

        // Opening-time limits (defaults 50 and 50000), used by render and submit only when
        // payConfig is null.
        double minPayout = payConfig != null ? payConfig.optDouble("min_withdraw", 50) : 50;
        double maxPayout = payConfig != null ? payConfig.optDouble("max_withdraw", 50000) : 50000;
        // Current processing fee. A value above 0 switches the sheet into the fee-proof flow.
        final double[] feeBox = { withdrawFee(payConfig) };
        final boolean[] hasLoan = { payConfig != null && payConfig.optBoolean("active_loan", false) };
        // Percentage-cut text shown in notes and tab subtitles, empty when the config gives none.
        final String[] percentCut = { payConfig != null
                ? clean(payConfig.optString("percent_cut", "")) : "" };
        // Same-UPI note from the config. When it is empty, render shows a built-in default note.
        final String[] sameUpiNote = { payConfig != null
                ? clean(payConfig.optString("same_upi_note_hi", "")) : "" };
        // Payout mode, false for UPI and true for bank. The sheet starts in UPI mode.
        final boolean[] isBank = { false };

        // Repaints every mode-dependent text from the latest payConfig, so calling it again after
        // the config re-pull or a tab tap keeps the sheet consistent.
        Runnable render = () -> {
            double min = minPayout, max = maxPayout;
            // min and max come from payConfig when present, otherwise from the opening-time
            // values.
            if (payConfig != null) min = payConfig.optDouble("min_withdraw", min);
            if (payConfig != null) max = payConfig.optDouble("max_withdraw", max);
            if (payConfig != null) {
                feeBox[0] = withdrawFee(payConfig);
                hasLoan[0] = payConfig.optBoolean("active_loan", hasLoan[0]);
                // A missing percent_cut key keeps the previous text. A blank same_upi_note_hi
                // never replaces a note already shown.
                percentCut[0] = clean(payConfig.optString("percent_cut", percentCut[0]));
                String fresh = clean(payConfig.optString("same_upi_note_hi", ""));
                if (!fresh.isEmpty()) sameUpiNote[0] = fresh;
            }
            double f = feeBox[0];
            // Every fee label, proof field, hint and submit check in this sheet depends only on
            // whether this fee is above 0.
            boolean chargeApplies = f > 0;                     // active loan running
            // For example, a fee of 99 gives Ui.moneyShort(99) followed by " Processing Fee". A
            // fee of 0 gives "₹0 charges".
            String feeLbl = chargeApplies ? Ui.moneyShort(f) + " Processing Fee" : "₹0 charges";
            // For example, a percent_cut of "5%" appends " A 5% processing cut is deducted from
            // the payout amount." to the fee notes.
            String cutNote = percentCut[0].isEmpty() ? ""
                    : " A " + percentCut[0] + " processing cut is deducted from the payout amount.";

            sheet.withdrawHeadSub.setText(chargeApplies
                    ? "Active loan · " + feeLbl + " · UPI & Bank"
                    : "₹0 charges · UPI instant · Bank payout");
            // Mode tabs show the fee label and the percentage cut
            String cutTxt = percentCut[0].isEmpty() ? "" : " · " + percentCut[0] + " cut";
            // Both tabs get the same subtitle, because the fee and the cut do not depend on the
            // mode.
            sheet.withdrawUpiTabSub.setText(feeLbl + cutTxt);
            sheet.withdrawBankTabSub.setText(feeLbl + cutTxt);

            // The fee block, with its QR, copy button and proof fields, is shown only when a fee
            // applies.
            sheet.withdrawFeeGroup.setVisibility(chargeApplies ? View.VISIBLE : View.GONE);
            sheet.withdrawFeeTag.setText(chargeApplies
                    ? "⚠ PROCESSING FEE · " + Ui.moneyShort(f)
                    : "✔ ₹0 CHARGES");
            sheet.withdrawFeeNote.setText(chargeApplies
                    ? "Step 1 — your loan is running, so pay the " + Ui.moneyShort(f) + " Processing Fee "
                    + "(\u092a\u094d\u0930\u094b\u0938\u0947\u0938\u093f\u0902\u0917 \u092b\u093c\u0940\u0938) to 50 Pay against this QR. Step 2 — enter that payment's "
                    + "Transaction Number and UTR / UTI, plus the exact UPI Number / ID it was paid "
                    + "from. The fee is a separate UPI payment; it is NOT cut from your withdrawal "
                    + "amount." + cutNote
                    : "No loan is running on this account, so this withdrawal carries no charge at all."
                    + cutNote);
            // A configured note wins. Otherwise a built-in default is shown.
            sheet.withdrawSameUpiNote.setText(sameUpiNote[0].isEmpty()
                    ? "जिस UPI नंबर/ID से पेमेंट करोगे, उसी UPI नंबर/ID डालें — दूसरा UPI ID नहीं बदलें।"
                    : sameUpiNote[0]);
            // The proof title names the fee amount.
            sheet.withdrawProofTitle.setText("Step 2 — " + Ui.moneyShort(f) + " payment proof");

            if (isBank[0]) {
                sheet.withdrawUpiGroup.setVisibility(View.GONE);
                sheet.withdrawBankGroup.setVisibility(View.VISIBLE);
                // In bank mode the UPI box is needed only to name the account the fee was paid
                // from, so it is hidden when there is no fee.
                sheet.withdrawUpi.setVisibility(chargeApplies ? View.VISIBLE : View.GONE);
                // When a fee applies, the UPI box names the account the fee was paid from
                sheet.withdrawUpi.setHint(chargeApplies
                        ? "UPI Number / ID you paid the " + Ui.moneyShort(f) + " fee from"
                        : "UPI Number / ID");
                sheet.withdrawBankNote.setText(chargeApplies
                        ? "Bank payout of " + Ui.moneyShort(Math.max(0, min)) + "+ to this account. Your "
                        + "loan is running, so the " + Ui.moneyShort(f) + " Processing Fee applies to it "
                        + "too — pay it against the QR below and enter the same UPI Number / ID it "
                        + "was sent from." + cutNote
                        : "Bank payout is FREE — " + (percentCut[0].isEmpty() ? "₹0 charges" : percentCut[0] + " cut")
                        + ", no fee payment and no proof. The team releases it to this account from "
                        + "Admin → Withdrawals. Enter the Account Holder Name exactly as your bank "
                        + "records it.");
                sheet.withdrawNote.setText("Bank payout • Min " + Ui.moneyShort(min) + " • Max " + Ui.moneyShort(max)
                        + " • " + feeLbl + (chargeApplies
                        ? " • released once the admin verifies your fee payment"
                        : " • released after admin approval"));
                // The button text doubles as the label postWithdraw restores after a request, so
                // it must be set for both modes here.
                sheet.withdrawSubmit.setText(chargeApplies
                        ? "Submit Proof → Request Bank Transfer" : "Request Bank Transfer");
            } else {
                // In UPI mode the UPI box is always shown, because it is the payout target whether
                // or not a fee applies.
                sheet.withdrawUpiGroup.setVisibility(View.VISIBLE);
                sheet.withdrawBankGroup.setVisibility(View.GONE);
                sheet.withdrawUpi.setVisibility(View.VISIBLE);
                // Charge-free vs loan-fee: both go to the SAME UPI field — when a
                // loan is running the ONE UPI ID serves as both the payout target
                // and the number confirmed against the fee payment.
                sheet.withdrawUpiLabel.setText(chargeApplies
                        ? "UPI Number / ID — payout, and the same UPI you pay the "
                        + Ui.moneyShort(f) + " fee from"
                        : "Payout UPI Number / ID");
                sheet.withdrawUpi.setHint(chargeApplies
                        ? "UPI Number / ID (payout + fee paid from)"
                        : "UPI Number / ID for the payout");
                sheet.withdrawNote.setText("UPI payout • INSTANT • Min " + Ui.moneyShort(min)
                        + " • Max " + Ui.moneyShort(max) + " • " + feeLbl
                        + (chargeApplies
                        ? " — pay the fee against the QR, submit the Transaction Number + UTR "
                        + "and the admin releases the payout"
                        : " — released after admin approval"));
                // UPI is charge-free when no loan runs — submit needs no fee proof
                sheet.withdrawSubmit.setText(chargeApplies
                        ? "Submit Proof → Request UPI Payout" : "Request UPI Payout");
            }
        };

        // Prefill the payout-confirmation UPI box with the employee's saved UPI ID
        if (meUser != null) {
            // Prefills happen only if the profile reply arrived before the sheet opened. Otherwise
            // the fields start empty and submit falls back to nothing saved.
            String savedUpi = clean(meUser.optString("upi_id", ""));
            if (!savedUpi.isEmpty()) sheet.withdrawUpi.setText(savedUpi);

            // Prefill bank details
            String bName = clean(meUser.optString("bank_name", ""));
            String bIfsc = clean(meUser.optString("bank_ifsc", ""));
            String bAcc = clean(meUser.optString("bank_account", ""));
            String bHolder = clean(meUser.optString("bank_account_holder", ""));
            // A blank saved value leaves the field empty rather than writing an empty string into
            // it.
            if (!bName.isEmpty()) sheet.withdrawBankName.setText(bName);
            if (!bIfsc.isEmpty()) sheet.withdrawBankIfsc.setText(bIfsc);

            // Show the saved account in the hint instead of pre-filling it.
            sheet.withdrawBankAccount.setHint(bAcc.isEmpty() ? "Bank Account Number" : "Bank Account Number (or keep saved " + bAcc + ")");

            if (!bHolder.isEmpty()) sheet.withdrawBankHolder.setText(bHolder);
            // The hint tells the user whether the holder name came from the profile.
            sheet.withdrawBankHolder.setHint(bHolder.isEmpty() ? "Bank Account Holder Name" : "Bank Account Holder Name (saved — edit if wrong)");
        }

        // Mode toggle
        sheet.withdrawModeUpi.setOnClickListener(v -> {
            // Sets the mode, restyles both tabs, then re-renders so the groups, hints and button
            // text match the new mode.
            isBank[0] = false;
            paintWithdrawTab(sheet.withdrawModeUpi, sheet.withdrawUpiTabTitle, sheet.withdrawUpiTabSub, true);
            paintWithdrawTab(sheet.withdrawModeBank, sheet.withdrawBankTabTitle, sheet.withdrawBankTabSub, false);
            render.run();
        });
        sheet.withdrawModeBank.setOnClickListener(v -> {
            isBank[0] = true;
            paintWithdrawTab(sheet.withdrawModeUpi, sheet.withdrawUpiTabTitle, sheet.withdrawUpiTabSub, false);
            paintWithdrawTab(sheet.withdrawModeBank, sheet.withdrawBankTabTitle, sheet.withdrawBankTabSub, true);
            render.run();
        });

        // Fee payment QR — rendered against the admin's dynamic_qr_base
        final String[] adminUpi = { payConfig != null ? clean(payConfig.optString("upi_id", "")) : "" };
        // QR base and admin UPI start from the cached config and are replaced only by non-blank
        // values from the re-pull.
        final String[] qrBase = { payConfig != null ? clean(payConfig.optString("dynamic_qr_base", "")) : "" };
        // Loads the fee QR for the current fee amount. It does nothing when there is no fee and
        // shows a hint instead when no QR base is known.
        final Runnable renderFeeQr = () -> {
            if (feeBox[0] <= 0) return;
            if (qrBase[0].isEmpty()) {
                sheet.withdrawFeeQrHint.setText("QR not available yet");
                return;
            }
            Ui.loadQrInto(this, sheet.withdrawFeeQr, sheet.withdrawFeeQrHint,
                    Ui.qrUrl(qrBase[0], feeBox[0], "Processing fee"));
        };
        // Copies the admin UPI ID. A blank ID does nothing, because copyToClipboard returns early.
        sheet.withdrawFeeCopy.setOnClickListener(v -> copyToClipboard(adminUpi[0], "50 Pay UPI ID copied!"));

        // Re-pull wallet config, then repaint fee block + render()
        ApiClient.payConfig(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject res, String message) {
                // Stored even when null. render then keeps the opening-time limits and the current
                // fee, since it reads the config only when it is non-null.
                payConfig = res;
                if (res != null) {
                    String upi = clean(res.optString("upi_id", ""));
                    if (!upi.isEmpty()) adminUpi[0] = upi;
                    String base = clean(res.optString("dynamic_qr_base", ""));
                    if (!base.isEmpty()) qrBase[0] = base;
                    // The label changes only for a non-null reply. Otherwise the placeholder set
                    // below stays.
                    sheet.withdrawFeeUpi.setText("UPI ID: " + adminUpi[0]);
                }
                // The fee QR is drawn before render, which matters because render may change
                // feeBox, for example when the fee drops to 0.
                renderFeeQr.run();
                render.run();
            }
            @Override public void onError(String m) { /* fallbacks already set */ }
        });
        // These three lines paint the sheet right away from cached values, before the re-pull
        // above replies.
        sheet.withdrawFeeUpi.setText("UPI ID: " + (adminUpi[0].isEmpty() ? "—" : adminUpi[0]));
        renderFeeQr.run();
        render.run();

        sheet.withdrawSubmit.setOnClickListener(v -> {
            // Validates the amount against the limits and balance, then checks the fields the
            // current mode and fee need before calling postWithdraw.
            String amtRaw = sheet.withdrawAmount.getText().toString().trim();
            double amt = 0;
            try { amt = Double.parseDouble(amtRaw); } catch (Exception ignored) {}
            // Limits come from the latest payConfig at tap time, so a config re-pull after opening
            // is respected.
            double min = minPayout, max = maxPayout;
            if (payConfig != null) min = payConfig.optDouble("min_withdraw", min);
            if (payConfig != null) max = payConfig.optDouble("max_withdraw", max);
            // An unparsable amount is 0 and fails this check unless the minimum is 0 or lower.
            if (amt < min) { Toast.makeText(this, "Minimum withdrawal is " + Ui.moneyShort(min), Toast.LENGTH_LONG).show(); return; }
            if (amt > max) { Toast.makeText(this, "Maximum withdrawal is " + Ui.moneyShort(max), Toast.LENGTH_LONG).show(); return; }
            // The balance comes from the profile object loaded by loadBankDetails, not from
            // lastBalance. The comparison runs only when that balance is above 0.
            double bal = meUser != null ? meUser.optDouble("balance", 0) : 0;
            if (bal > 0 && amt > bal) {
                Toast.makeText(this, "Your wallet balance is " + Ui.moneyShort(bal) + ".", Toast.LENGTH_LONG).show();
                return;
            }
            // The mode-specific button text is captured before it changes to "Submitting...", so
            // postWithdraw can restore it.
            final String label = sheet.withdrawSubmit.getText().toString();
            // The fee is read at tap time, so the proof checks follow the config as it is when the
            // user submits.
            final double feeAmt = feeBox[0];
            final boolean chargesApply = feeAmt > 0;   // active loan running — charges payment is mandatory

            /* UPI + a running loan: the fee payment must be CONFIRMED by the
               employee — Transaction Number plus the UTR number. The fee is
               a separate UPI payment and is never deducted from the payout. */
            String txnNo = sheet.withdrawTxnNo.getText().toString().trim();
            String feeUtr = sheet.withdrawUtr.getText().toString().trim();
            String confirmUpi = sheet.withdrawUpi.getText().toString().trim();

            // Bank payout: each of account, IFSC and holder may be left blank when the profile
            // holds a saved value for it.
            if (isBank[0]) {
                // Bank transfer — released to the linked account once approved.
                // Charges (loan running) = pay the fee, then the payout.
                String accNum = sheet.withdrawBankAccount.getText().toString().trim();
                String savedAcc = meUser != null ? clean(meUser.optString("bank_account", "")) : "";
                if (accNum.isEmpty() && savedAcc.isEmpty()) {
                    Toast.makeText(this, "Enter your bank account number (or save it in Profile).", Toast.LENGTH_LONG).show();
                    return;
                }
                String accIfsc = sheet.withdrawBankIfsc.getText().toString().trim();
                String savedIfsc = meUser != null ? clean(meUser.optString("bank_ifsc", "")) : "";
                if (accIfsc.isEmpty() && savedIfsc.isEmpty()) {
                    Toast.makeText(this, "Enter your IFSC code for the bank transfer.", Toast.LENGTH_LONG).show();
                    return;
                }
                String holder = sheet.withdrawBankHolder.getText().toString().trim();
                String savedHolder = meUser != null ? clean(meUser.optString("bank_account_holder", "")) : "";
                if (holder.isEmpty() && savedHolder.isEmpty()) {
                    Toast.makeText(this, "Enter the Bank Account Holder Name exactly as your bank records it.", Toast.LENGTH_LONG).show();
                    return;
                }
                // With a fee, all three proof fields are required: transaction number, UTR and the
                // UPI the fee was paid from.
                if (chargesApply && (txnNo.isEmpty() || feeUtr.isEmpty() || confirmUpi.isEmpty())) {
                    Toast.makeText(this, "Your loan is active: pay the " + Ui.moneyShort(feeAmt)
                            + " Processing Fee against the QR, then enter its Transaction Number, "
                            + "UTR / UTI and the same UPI Number / ID you paid from.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Fee proof is sent only when a fee applies, otherwise null. The bank fields are
                // sent as typed, so a field left blank for a saved value goes out as an empty
                // string.
                postWithdraw(sheet, d, label, amt, "bank", chargesApply ? confirmUpi : null,
                        chargesApply ? txnNo : null, chargesApply ? feeUtr : null,
                        sheet.withdrawBankName.getText().toString().trim(),
                        holder, accNum, accIfsc);
            } else {
                /* UPI payout. The box is required ALWAYS: charges → it must match
                   the UPI ID the fee was paid from; otherwise it is where the
                   payout goes. */
                if (confirmUpi.isEmpty()) {
                    Toast.makeText(this, chargesApply
                            ? "Enter the UPI Number / ID for the payout — it must be the same UPI ID you paid the "
                            + Ui.moneyShort(feeAmt) + " Processing Fee from."
                            : "Enter your UPI Number / ID for the payout.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The UPI check above already covers the confirmation UPI, so only the transaction
                // number and UTR are checked here.
                if (chargesApply && (txnNo.isEmpty() || feeUtr.isEmpty())) {
                    Toast.makeText(this, "Pay the " + Ui.moneyShort(feeAmt)
                            + " Processing Fee against the QR, then enter its Transaction Number "
                            + "and UTR / UTI number.", Toast.LENGTH_LONG).show();
                    return;
                }
                // UPI mode always sends the typed transaction number and UTR, which are empty
                // strings when no fee applies. Bank fields are sent as null.
                postWithdraw(sheet, d, label, amt, "upi", confirmUpi,
                        txnNo, feeUtr, null, null, null, null);
            }
        });
    }

    private double withdrawFee(JSONObject cfg) {
        // No config means no fee.
        if (cfg == null) return 0;
        // processing_fee takes precedence whenever the key exists, even if it is 0. For example,
        // {"processing_fee":0,"withdraw_upi_fee":99} gives 0.
        if (cfg.has("processing_fee")) return cfg.optDouble("processing_fee", 0);
        return cfg.optDouble("withdraw_upi_fee", 0);
    }

    private void postWithdraw(DialogWithdrawBinding sheet, Dialog d, String label, double amt, String mode,
                              String upiId, String txnNo, String utrNo,
                              String bankName, String holder, String account, String ifsc) {
        // Disabled during the request to block repeat submits. Both callbacks enable it again and
        // restore the caller's label.
        sheet.withdrawSubmit.setEnabled(false);
        sheet.withdrawSubmit.setText("Submitting...");
        ApiClient.withdraw(amt, mode, upiId, txnNo, utrNo, bankName, holder, account, ifsc, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject res, String message) {
                sheet.withdrawSubmit.setEnabled(true);
                sheet.withdrawSubmit.setText(label);
                // Success closes the sheet and reloads the wallet so the new request appears. An
                // error leaves the sheet open with its input.
                d.dismiss();
                Toast.makeText(WalletActivity.this,
                        message == null ? "Withdrawal requested!" : message, Toast.LENGTH_LONG).show();
                loadWallet();
            }
            @Override public void onError(String msg) {
                sheet.withdrawSubmit.setEnabled(true);
                sheet.withdrawSubmit.setText(label);
                Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void paintWithdrawTab(View tab, TextView title, TextView sub, boolean active) {
        // The same active and inactive backgrounds as the filter chips, with separate colours for
        // the title and subtitle.
        tab.setBackgroundResource(active ? R.drawable.btn_pink_plan : R.drawable.chip_code);
        title.setTextColor(active ? 0xFFFFFFFF : 0xFF0F172A);
        sub.setTextColor(active ? 0xFFFCE7F3 : 0xFF64748B);
    }

    private void copyToClipboard(String value, String msg) {
        // A null or blank value returns silently, with no toast.
        if (value == null || value.trim().isEmpty()) return;
        android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null) {
            // The trimmed value is copied, and the toast appears only when a clipboard service is
            // available.
            cm.setPrimaryClip(android.content.ClipData.newPlainText("50pay", value.trim()));
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /* ---------- Pay dialog: send money to another member ---------- */

    private void showPayDialog() {
        // Sends money to another member. Before calling ApiClient.pay it checks only that the
        // amount is above 0 and that the recipient is not blank.
        DialogPayBinding sheet = DialogPayBinding.inflate(getLayoutInflater());
        Dialog d = Sheets.bottom(this, sheet.getRoot());
        sheet.payX.setOnClickListener(v -> d.dismiss());
        // Shows lastBalance as it was when the sheet opened. It does not update while the sheet is
        // open.
        sheet.payBalance.setText("Available: " + Ui.money(lastBalance));

        // Four fixed quick amounts. Each chip writes its value into the amount field.
        prefill(sheet.payAmount, sheet.payChip1, 100);
        prefill(sheet.payAmount, sheet.payChip2, 250);
        prefill(sheet.payAmount, sheet.payChip3, 500);
        prefill(sheet.payAmount, sheet.payChip4, 1000);
        sheet.payCancel.setOnClickListener(v -> d.dismiss());

        sheet.paySubmit.setOnClickListener(v -> {
            String raw = sheet.payAmount.getText().toString().trim();
            double amt = 0;
            // An unparsable amount stays 0 and is rejected by the check below.
            try { amt = Double.parseDouble(raw); } catch (Exception ignored) {}
            String to = sheet.payRecipient.getText().toString().trim();
            if (amt <= 0) {
                Toast.makeText(this, "Enter the amount you want to send.", Toast.LENGTH_LONG).show();
                return;
            }
            if (to.isEmpty()) {
                Toast.makeText(this, "Enter the recipient username or referral code.", Toast.LENGTH_LONG).show();
                return;
            }
            // Disabled while sending. Both callbacks enable it and restore the "Proceed →" text.
            sheet.paySubmit.setEnabled(false);
            sheet.paySubmit.setText("Sending...");
            ApiClient.pay(amt, to, new ApiClient.Callback() {
                @Override public void onSuccess(JSONObject res, String message) {
                    sheet.paySubmit.setEnabled(true);
                    sheet.paySubmit.setText("Proceed →");
                    d.dismiss();
                    Toast.makeText(WalletActivity.this,
                            message == null ? "Payment sent!" : message, Toast.LENGTH_LONG).show();
                    loadWallet();
                }
                @Override public void onError(String msg) {
                    sheet.paySubmit.setEnabled(true);
                    sheet.paySubmit.setText("Proceed →");
                    Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    private void prefill(EditText amount, TextView chip, double value) {
        // "0.##" drops trailing zeros, so 100 prefills as "100" and 12.5 as "12.5".
        chip.setOnClickListener(v -> amount.setText(new DecimalFormat("0.##").format(value)));
    }

    private void claimBonus() {
        // Disabled until the request finishes so repeated taps cannot claim twice. Both outcomes
        // enable it again, and success reloads the wallet.
        binding.walletClaimBonus.setEnabled(false);
        ApiClient.claimBonus(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject res, String m) {
                binding.walletClaimBonus.setEnabled(true);
                Toast.makeText(WalletActivity.this, m == null ? "Bonus claimed!" : m, Toast.LENGTH_LONG).show();
                loadWallet();
            }
            @Override public void onError(String msg) {
                binding.walletClaimBonus.setEnabled(true);
                Toast.makeText(WalletActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
