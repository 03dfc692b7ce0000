/*
 * Profile screen that loads the signed-in member from the API, fills the header, stats, KYC and
 * bank rows and the edit form, and sends edited fields back. After a save or a photo upload,
 * loadProfile runs again so every view is refilled by bindUser from fresh server data. The avatar
 * photo is cached in photoUrlShown, photoBitmap and photoFull, and the share card reuses those
 * bitmaps. The share-card flow runs openCard, then showCardSheet, then renderCard, with the scope
 * chips re-rendering the same payload. Two alert switches are stored locally in shared preferences
 * under PREFS, and logout or an expired session both end in finishLogout.
 */
package com.privetec.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityProfileBinding;
import com.privetec.app.databinding.DialogCardBinding;

import java.io.File;

import org.json.JSONObject;

public class ProfileActivity extends Activity {
    private ActivityProfileBinding b;
    /**
     * User object from the last successful profile load; it stays null until then, so copyInvite
     * checks for null before reading it.
     */
    private JSONObject currentUser;

    private static final String PREFS = "privetec_prefs";
    private static final String KEY_INCOME_ALERT = "income_alert";
    private static final String KEY_PAYOUT_ALERT = "payout_alert";

    private Bitmap photoBitmap;          // avatar-sized version for the avatar tile
    private Bitmap photoFull;            // full-size source for the share card
    private String photoUrlShown;        // avoids re-downloading the same photo

    private JSONObject cardJson;         // last loaded share-card payload
    /**
     * Bottom sheet built around cardSheet; it is created again only when it is not already
     * showing.
     */
    private Dialog cardDialog;
    /**
     * Inflated once on the first showCardSheet call, with its click listeners attached, and kept
     * for later openings.
     */
    private DialogCardBinding cardSheet;
    private Bitmap cardBitmap;           // the exact image the member shares
    /**
     * Active period chip, one of CARD_SCOPES; openCard replaces it with the payload's default
     * before each sheet opening.
     */
    private String cardScope = "today";
    private String cardCaption = "";
    /**
     * Set while the card payload request is in flight, so repeated taps on the card row start only
     * one request.
     */
    private boolean cardBusy;

    /**
     * The order must match the chip array in paintChips, because chips are matched to scopes by
     * index.
     */
    private static final String[] CARD_SCOPES = {"today", "week", "month", "total"};

    @Override protected void onCreate(Bundle s) {
        super.onCreate(s);
        b = ActivityProfileBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        SystemInsets.fit(this, b.profHeader, b.nav.getRoot(), b.profScroll);
        // The session is bound before any API call on this screen, and loadProfile runs last so
        // every listener is attached before data arrives.
        new SessionManager(this).bind();
        // A session-expired response from the API sends the user back to login.
        ApiClient.setSessionExpiredListener(this::finishLogout);
        Nav.setup(b.nav, this, ProfileActivity.class);
        b.profVersion.setText("50 Pay v1.2.0");

        b.profSave.setOnClickListener(v -> save());
        b.profLogout.setOnClickListener(v -> logout());
        b.profBack.setOnClickListener(v -> finish());
        b.profEdit.setOnClickListener(v -> openForm());
        b.profMenuPlans.setOnClickListener(v -> startActivity(new Intent(this, PlansActivity.class)));
        b.profMenuRefer.setOnClickListener(v -> startActivity(new Intent(this, ReferActivity.class)));
        b.profMenuWallet.setOnClickListener(v -> startActivity(new Intent(this, WalletActivity.class)));
        b.profMenuCopy.setOnClickListener(v -> copyInvite());
        b.profSupport.setOnClickListener(v -> openSupport());

        // Tap the avatar ring to set/change the profile photo (camera or
        // gallery); the card row opens the share card.
        b.profAvatarRing.setOnClickListener(v -> choosePhoto());
        b.profMenuCard.setOnClickListener(v -> openCard());

        // Alert toggles, persisted locally in shared preferences.
        toggle(b.profToggleIncome, b.profThumbIncome, KEY_INCOME_ALERT, "Daily income alert turned ");
        toggle(b.profTogglePayout, b.profThumbPayout, KEY_PAYOUT_ALERT, "Withdrawal alert turned ");

        loadProfile();
    }

    /**
     * Shared by onCreate, save and uploadPhoto to refill the screen from the server; a null
     * payload leaves the current views untouched.
     */
    private void loadProfile() {
        ApiClient.me(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                if (d == null) return;
                currentUser = d.optJSONObject("user");
                bindUser(currentUser);
            }
            @Override public void onError(String msg) {
                Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills every profile view and the edit form from one user object, passing each string through
     * safe so missing, blank or "null" values fall back.
     */
    private void bindUser(JSONObject u) {
        if (u == null) return;
        String name = safe(u.optString("name", "User"), "User");
        String district = safe(u.optString("district", ""), "");
        b.profAvatar.setText(Ui.initials(name));
        b.profName.setText(name);
        // An empty URL shows the initials tile instead of a photo.
        showAvatarPhoto(safe(u.optString("photo_url", ""), ""));

        // With username "sam", a mobile number and no district, this shows "@sam  •  <mobile>"
        // with no trailing separator.
        b.profUsername.setText("@" + safe(u.optString("username", ""), "") + "  •  "
                + safe(u.optString("mobile", ""), "") + (district.isEmpty() ? "" : "  •  " + district));
        // Display label like the UI ("GOLD VIP"), which is also the fallback.
        b.profVip.setText(safe(u.optString("vip_label", "GOLD VIP"), "GOLD VIP"));
        String code = safe(u.optString("referral_code", ""), "");
        String uid = safe(u.optString("uid", ""), "");
        // A missing id shows as #0, a missing UID drops its segment, and a missing code shows an
        // em dash.
        b.profCode.setText("\ud83d\udeaa  ID: #" + u.optInt("id", 0)
                + (uid.isEmpty() ? "" : "  •  UID: " + uid) + "  •  Code: " + safe(code, "—"));

        b.profWallet.setText(Ui.moneyShort(u.optDouble("balance", 0)));
        b.profEarned.setText(Ui.moneyShort(u.optDouble("total_income", 0)));
        b.profTeam.setText(String.valueOf(u.optInt("team_size", 0)));

        // Status is lower-cased first, so "Approved" counts as verified; any other value such as
        // "PENDING" is shown capitalized as "Pending" with the amber chip.
        String kyc = safe(u.optString("kyc_status", "pending"), "pending").toLowerCase();
        boolean verified = "verified".equals(kyc) || "approved".equals(kyc) || "completed".equals(kyc);
        b.profKyc.setText(verified ? "🛡 Verified" : "⏳ " + capitalize(kyc));
        b.profKyc.setBackgroundResource(verified ? R.drawable.chip_emerald_soft : R.drawable.chip_plan_amber);
        b.profKyc.setTextColor(verified ? 0xFF047857 : 0xFFB45309);
        b.profKycState.setText(verified ? "Completed" : capitalize(kyc));
        b.profVerifiedDot.setVisibility(verified ? android.view.View.VISIBLE : android.view.View.GONE);

        String bank = safe(u.optString("bank_name", ""), "");
        String acct = safe(u.optString("bank_account", ""), "");
        String holder = safe(u.optString("bank_account_holder", ""), "");
        // With bank "SBI" and account "XXXX1234" this shows "SBI XXXX1234"; with no bank name, the
        // account is ignored and the row says "Not linked".
        b.profBankSummary.setText(bank.isEmpty() ? "Not linked" : (bank + (acct.isEmpty() ? "" : " " + acct)));
        b.profBankIfsc.setText((holder.isEmpty() ? "" : "Holder: " + holder + "  •  ")
                + "IFSC: " + safe(u.optString("bank_ifsc", ""), "—"));

        // Row stat lines
        b.profMenuWalletSub.setText("Balance: " + Ui.money(u.optDouble("balance", 0)) + " • Instant UPI & Bank");
        b.profMenuLink.setText(safe(u.optString("referral_link", ""), "—"));
        // The card menu row: district on the card + whether the face is set.
        b.profMenuCardSub.setText((district.isEmpty() ? "Add your District Name" : district)
                + " \u2022 " + (safe(u.optString("photo_url", ""), "").isEmpty() ? "No photo yet" : "Photo on file"));

        // Sheet form
        b.profNameInput.setText(name);
        b.profMobile.setText(safe(u.optString("mobile", ""), ""));
        b.profDistrict.setText(district);
        b.profUpi.setText(safe(u.optString("upi_id", ""), ""));
        b.profBankName.setText(bank);
        b.profBankHolder.setText(holder);
        // The saved account appears only in the hint and the field is cleared; because save skips
        // blank fields, saving without retyping leaves the stored account unchanged.
        b.profBankAccount.setHint(acct.isEmpty() ? "Bank Account Number" : "Bank Account (saved: " + acct + ")");
        b.profBankAccount.setText("");
        b.profIfsc.setText(safe(u.optString("bank_ifsc", ""), ""));
    }

    /**
     * Returns the fallback for null, blank or the literal text "null", so a JSON null read as a
     * string never reaches the screen.
     */
    private static String safe(String v, String fb) {
        return (v == null || "null".equals(v) || v.trim().isEmpty()) ? fb : v;
    }

    /**
     * Upper-cases only the first character and lower-cases the rest, so "IN_REVIEW" becomes
     * "In_review"; null or empty gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return "";
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
    }

    /* ---------------- Alert toggles ---------------- */

    private void toggle(FrameLayout track, TextView thumb, String key, String label) {
        // An alert counts as on until the member first turns it off, because the default is true.
        boolean on = getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(key, true);
        paintSwitch(track, thumb, on);
        track.setOnClickListener(v -> {
            // The flip reads the stored value at tap time instead of a captured local, so each tap
            // inverts whatever is currently saved.
            boolean nowOn = !getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(key, true);
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(key, nowOn).apply();
            paintSwitch(track, thumb, nowOn);
            Toast.makeText(ProfileActivity.this, label + (nowOn ? "on" : "off"), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Moves the thumb to the end when on and to the start when off, with a 2dp gap on the side it
     * sits against.
     */
    private void paintSwitch(FrameLayout track, TextView thumb, boolean on) {
        track.setBackgroundResource(on ? R.drawable.switch_on : R.drawable.switch_off);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumb.getLayoutParams();
        lp.gravity = on ? android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL
                        : android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL;
        lp.setMarginStart(on ? 0 : dp(2));
        lp.setMarginEnd(on ? dp(2) : 0);
        thumb.setLayoutParams(lp);
    }

    /**
     * Converts dp to pixels with rounding; at density 2.75, dp(2) is 5.5, which rounds to 6 px.
     */
    private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    /* ---------------- Edit/save details ---------------- */

    private void openForm() {
        // Scrolls so the form's top sits 16dp below the top of the scroll view, then focuses the
        // name field.
        b.profScroll.smoothScrollTo(0, b.profForm.getTop() - dp(16));
        b.profNameInput.requestFocus();
    }

    private void copyInvite() {
        // Copies the referral link when there is one, or else the bare referral code; before the
        // profile has loaded, both are empty and only a toast is shown.
        String link = safe(currentUser == null ? null : currentUser.optString("referral_link", ""), "");
        String code = link.isEmpty()
                ? safe(currentUser == null ? null : currentUser.optString("referral_code", ""), "")
                : link;
        if (code.isEmpty()) { Toast.makeText(this, "Invite link not ready yet", Toast.LENGTH_SHORT).show(); return; }
        ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cb.setPrimaryClip(ClipData.newPlainText("50pay", code));
        Toast.makeText(this, link.isEmpty() ? "Referral code copied!" : "Invite link copied!", Toast.LENGTH_SHORT).show();
    }

    private void openSupport() {
        // A SENDTO intent with a mailto: URI is offered only to email apps; when none is
        // installed, startActivity throws and the catch shows a toast.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "50 Pay VIP Support");
        try { startActivity(email); }
        catch (Exception e) { Toast.makeText(this, "No email app found on this device", Toast.LENGTH_LONG).show(); }
    }

    /**
     * Builds a body only from non-blank fields, so clearing a field in the form never clears the
     * server value; if put throws midway, the fields added so far are still sent.
     */
    private void save() {
        JSONObject body = new JSONObject();
        try {
            put(body, "name", b.profNameInput.getText().toString());
            put(body, "mobile", b.profMobile.getText().toString());
            put(body, "district", b.profDistrict.getText().toString());
            put(body, "upi_id", b.profUpi.getText().toString());
            put(body, "bank_name", b.profBankName.getText().toString());
            put(body, "bank_account_holder", b.profBankHolder.getText().toString());
            put(body, "bank_account", b.profBankAccount.getText().toString());
            put(body, "bank_ifsc", b.profIfsc.getText().toString());
        } catch (Exception ignored) {}
        // The button stays disabled until either callback runs, which blocks a second submit, and
        // both paths restore its label.
        b.profSave.setEnabled(false); b.profSave.setText("Saving...");
        ApiClient.updateProfile(body, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                b.profSave.setEnabled(true); b.profSave.setText("Save Changes");
                Toast.makeText(ProfileActivity.this, m != null ? m : "Profile updated!", Toast.LENGTH_LONG).show();
                // Reload so the form and header show what the server actually stored.
                loadProfile();
            }
            @Override public void onError(String msg) {
                b.profSave.setEnabled(true); b.profSave.setText("Save Changes");
                Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Puts the trimmed value only when it is not blank. */
    private void put(JSONObject o, String k, String v) throws Exception {
        // Values are trimmed, so "  Pune " is sent as "Pune".
        if (v != null && !v.trim().isEmpty()) o.put(k, v.trim());
    }

    /* ---------------- Profile photo ----------------
       The member's own photo, shown on the avatar tile and printed on the
       share card. */

    /** Paint the avatar tile from the stored photo URL (empty = show initials). */
    private void showAvatarPhoto(String url) {
        // Clearing all three photo fields also stops the share card from printing a stale face.
        if (url.isEmpty()) {
            photoUrlShown = null; photoBitmap = null; photoFull = null;
            b.profAvatarPhoto.setVisibility(android.view.View.GONE);
            b.profAvatar.setVisibility(android.view.View.VISIBLE);
            return;
        }
        // Same URL with a live cached bitmap: show it again without downloading.
        if (url.equals(photoUrlShown) && photoBitmap != null && !photoBitmap.isRecycled()) {
            b.profAvatarPhoto.setImageBitmap(photoBitmap);
            b.profAvatarPhoto.setVisibility(android.view.View.VISIBLE);
            b.profAvatar.setVisibility(android.view.View.GONE);
            return;
        }
        // The callback is moved to the UI thread before views are touched; the full bitmap is kept
        // for the card and a round avatar is derived from it.
        Ui.fetchBitmap(this, url, bmp -> runOnUiThread(() -> {
            Bitmap avatar = CardImage.avatar(bmp, getResources().getDisplayMetrics().density);
            // A failed decode, where avatar returns null, or a closing screen leaves the current
            // tile and cache unchanged.
            if (avatar == null || isFinishing()) return;
            photoUrlShown = url; photoFull = bmp; photoBitmap = avatar;
            b.profAvatarPhoto.setImageBitmap(avatar);
            b.profAvatarPhoto.setVisibility(android.view.View.VISIBLE);
            b.profAvatar.setVisibility(android.view.View.GONE);
        }));
    }

    /** Ask camera or gallery, then upload the result as the profile photo. */
    private void choosePhoto() {
        // Item 0 goes to the camera and any other choice to the gallery.
        new AlertDialog.Builder(this)
                .setTitle("Profile photo")
                .setItems(new CharSequence[]{"Take a photo", "Choose from gallery"},
                        (d, which) -> { if (which == 0) capturePhoto(); else pickPhoto(); })
                .show();
    }

    private void capturePhoto() {
        // Camera and, where required, media permissions are requested together, merged without
        // duplicates by concat.
        Permissions.ensure(this, granted -> {
            if (!granted) { explain(true, "Allow camera access to set your profile photo."); return; }
            MediaPick.capture(this, (f, err) -> {
                if (f != null) { uploadPhoto(f); return; }
                // A cancelled capture is silent; any other capture error is shown and the gallery
                // picker opens as a fallback.
                if (err != null && !"cancelled".equals(err)) { toast(err); pickPhoto(); }
            });
        }, concat(Permissions.camera(), Permissions.mediaIfNeeded()));
    }

    private void pickPhoto() {
        Permissions.ensure(this, granted -> {
            if (!granted) { explain(false, "Allow photo access to set your profile photo."); return; }
            MediaPick.pickImage(this, (f, err) -> {
                if (f != null) { uploadPhoto(f); return; }
                if (err != null && !"cancelled".equals(err)) toast(err);
            });
        }, Permissions.mediaIfNeeded());
    }

    private void uploadPhoto(File file) {
        // The camera badge shows an hourglass while uploading; both callbacks put the camera icon
        // back.
        b.profAvatarCam.setText("\u23f3");
        toast("Uploading your photo\u2026");
        ApiClient.uploadProfilePhoto(file, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                // Resetting the cached URL forces showAvatarPhoto to download again, even if the
                // server keeps the same URL for the new photo.
                photoUrlShown = null;
                b.profAvatarCam.setText("\ud83d\udcf7");
                toast(m != null ? m : "Profile photo updated!");
                loadProfile();
            }
            @Override public void onError(String msg) {
                b.profAvatarCam.setText("\ud83d\udcf7");
                toast(msg);
            }
        });
    }

    /* ---------------- Share card ----------------
       Pulls the share-card payload, lets the member pick Today / Week /
       Month / Total, and shares or saves the rendered card image. */

    private void openCard() {
        if (cardBusy) return;
        cardBusy = true;
        b.profMenuCardPill.setText("Making\u2026");
        // Requests the card payload with an empty argument, then unlocks the row on both success
        // and error.
        ApiClient.cardData("", new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) {
                cardBusy = false;
                b.profMenuCardPill.setText("Make");
                JSONObject card = d == null ? null : d.optJSONObject("card");
                if (card == null) { toast("Card data is not available right now. Try again."); return; }
                // A missing enabled flag counts as enabled; only an explicit false blocks the
                // card.
                if (!card.optBoolean("enabled", true)) { toast("The share card is switched off by the desk."); return; }
                cardJson = card;
                // Scope comes from default_scope, then scope, then "today", each step skipping
                // blank or "null".
                cardScope = safe(card.optString("default_scope", ""), safe(card.optString("scope", ""), "today"));
                // Fetch the member's photo at full size first when it is not
                // the one already shown, so the card can print it.
                String photo = safe(card.optString("photo_url", ""), "");
                // A different photo is fetched first so the card prints the member's current face;
                // when the fetch yields null, renderCard falls back to the avatar bitmap.
                if (!photo.isEmpty() && !photo.equals(photoUrlShown)) {
                    Ui.fetchBitmap(ProfileActivity.this, photo, bmp -> runOnUiThread(() -> {
                        photoFull = bmp;
                        showCardSheet();
                    }));
                } else {
                    showCardSheet();
                }
            }
            @Override public void onError(String msg) {
                cardBusy = false;
                b.profMenuCardPill.setText("Make");
                toast(msg);
            }
        });
    }

    /**
     * Can be called again while the sheet is open; it repaints chips, shows the loading text and
     * re-renders, but opens a new sheet only when none is showing.
     */
    private void showCardSheet() {
        if (isFinishing() || cardJson == null) return;
        if (cardSheet == null) {
            cardSheet = DialogCardBinding.inflate(getLayoutInflater());
            cardSheet.cardScopeToday.setOnClickListener(v -> pickScope("today"));
            cardSheet.cardScopeWeek.setOnClickListener(v -> pickScope("week"));
            cardSheet.cardScopeMonth.setOnClickListener(v -> pickScope("month"));
            cardSheet.cardScopeTotal.setOnClickListener(v -> pickScope("total"));
            cardSheet.cardX.setOnClickListener(v -> dismissCard());
            cardSheet.cardShare.setOnClickListener(v -> shareCard());
            cardSheet.cardSave.setOnClickListener(v -> saveCard());
        }
        paintChips();
        cardSheet.cardLoading.setVisibility(android.view.View.VISIBLE);
        cardSheet.cardLoading.setText("Preparing your card\u2026");
        if (cardDialog == null || !cardDialog.isShowing()) {
            cardDialog = Sheets.bottom(this, cardSheet.getRoot());
        }
        renderCard();
    }

    /**
     * Tapping the active chip, or tapping before a payload exists, does nothing.
     */
    private void pickScope(String scope) {
        if (scope.equals(cardScope) || cardJson == null) return;
        cardScope = scope;
        paintChips();
        renderCard();
    }

    private void paintChips() {
        TextView[] chips = {cardSheet.cardScopeToday, cardSheet.cardScopeWeek,
                cardSheet.cardScopeMonth, cardSheet.cardScopeTotal};
        // Only the chip whose index matches cardScope in CARD_SCOPES is painted as selected.
        for (int i = 0; i < chips.length; i++) {
            boolean on = CARD_SCOPES[i].equals(cardScope);
            chips[i].setBackgroundResource(on ? R.drawable.chip_loan_sel : R.drawable.chip_code);
            chips[i].setTextColor(on ? 0xFFFFFFFF : 0xFF475569);
        }
    }

    /** The payload with `amount` switched to whichever period chip is active. */
    private JSONObject scopedCard() {
        if (cardJson == null) return null;
        try {
            // Works on a deep copy made by round-tripping through text, so cardJson keeps the
            // original amounts for later scope switches; if copying fails, the unmodified payload
            // is used.
            JSONObject scoped = new JSONObject(cardJson.toString());
            scoped.put("amount", amountFor(cardScope));
            scoped.put("amount_label", labelFor(cardScope));
            return scoped;
        } catch (Exception e) { return cardJson; }
    }

    /**
     * A missing or negative per-scope value falls back to the top-level amount; with amounts
     * {"week":1200} and scope "month", the top-level amount is returned.
     */
    private double amountFor(String scope) {
        JSONObject amounts = cardJson == null ? null : cardJson.optJSONObject("amounts");
        double a = amounts == null ? -1 : amounts.optDouble(scope, -1);
        if (a < 0) return cardJson == null ? 0 : cardJson.optDouble("amount", 0);
        return a;
    }

    /**
     * Uses the per-scope label when present, otherwise the payload's top-level amount_label.
     */
    private String labelFor(String scope) {
        JSONObject labels = cardJson == null ? null : cardJson.optJSONObject("labels");
        String l = labels == null ? "" : safe(labels.optString(scope, ""), "");
        return l.isEmpty() ? (cardJson == null ? "" : cardJson.optString("amount_label", "")) : l;
    }

    /** The caption that is shared along with the image. */
    private String caption() {
        // With no title, name "Sam", scope "today" and no district, the first line reads
        // "CONGRATULATIONS Sam! <label> <amount>", followed by an optional message line and then
        // the link.
        String title = safe(cardJson == null ? "" : cardJson.optString("title", "CONGRATULATIONS"), "CONGRATULATIONS");
        String who = safe(cardJson == null ? "" : cardJson.optString("name", ""), "");
        String head = title + " " + who + "! " + labelFor(cardScope) + " " + Ui.moneyShort(amountFor(cardScope))
                + (safe(cardJson == null ? "" : cardJson.optString("district", ""), "").isEmpty()
                ? "" : " \u2022 " + cardJson.optString("district", ""));
        String msg = safe(cardJson == null ? "" : cardJson.optString("message", ""), "");
        String link = safe(cardJson == null ? "" : cardJson.optString("referral_link", ""), "");
        return head + (msg.isEmpty() ? "" : "\n" + msg) + "\n" + link;
    }

    /**
     * Payload, photo and caption are captured on the UI thread; only the bitmap drawing runs on a
     * new thread, and the result is applied back on the UI thread.
     */
    private void renderCard() {
        JSONObject scoped = scopedCard();
        // Prefers the full-size photo and falls back to the round avatar, which may itself be
        // null.
        Bitmap photo = photoFull != null ? photoFull : photoBitmap;
        final CardImage.Data data = CardImage.from(scoped, photo);
        final String caption = caption();
        final String scope = cardScope;
        new Thread(() -> {
            Bitmap out = CardImage.build(data);
            runOnUiThread(() -> {
                // A sheet that is gone, a closing screen, a failed render or one for a scope no
                // longer selected leaves the card in place.
                if (cardSheet == null || isFinishing() || out == null || !scope.equals(cardScope)) return;
                // The previous card bitmap is recycled when replaced, so only the current render
                // stays in memory.
                if (cardBitmap != null && cardBitmap != out && !cardBitmap.isRecycled()) cardBitmap.recycle();
                cardBitmap = out;
                // Caption and bitmap are updated together, so sharing always pairs the image with
                // the text for the same scope.
                cardCaption = caption;
                cardSheet.cardImg.setImageBitmap(out);
                cardSheet.cardLoading.setVisibility(android.view.View.GONE);
                // With a district, the subtitle is "district • amount"; without one, it is "amount
                // • label".
                cardSheet.cardSub.setText((data.district.isEmpty() ? Ui.moneyShort(data.amount)
                        + " \u2022 " + data.amountLabel : data.district + " \u2022 " + Ui.moneyShort(data.amount)));
            });
        }).start();
    }

    private void shareCard() {
        // Sharing is refused until a render has finished, and also after onDestroy has recycled
        // the bitmap.
        if (cardBitmap == null || cardBitmap.isRecycled()) { toast("Card is still preparing\u2026"); return; }
        toast("Preparing your card\u2026");
        CardShare.share(this, cardBitmap, cardCaption, (ok, err) -> {
            if (!ok) toast(err);
        });
    }

    private void saveCard() {
        if (cardBitmap == null || cardBitmap.isRecycled()) { toast("Card is still preparing\u2026"); return; }
        // Whatever message the save callback returns is shown, for success and failure alike.
        CardShare.saveToGallery(this, cardBitmap, (ok, msg) -> toast(msg));
    }

    private void dismissCard() {
        if (cardDialog != null && cardDialog.isShowing()) cardDialog.dismiss();
    }

    /**
     * Null or empty messages are dropped, so callbacks can pass their error straight through.
     */
    private void toast(String s) {
        if (s != null && !s.isEmpty()) Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /** Permission was denied — say WHY and offer settings if it's blocked for good. */
    private void explain(boolean camera, String why) {
        // For the gallery, only the first media permission from Permissions.media() is checked for
        // a permanent block.
        String perm = camera ? android.Manifest.permission.CAMERA : firstOf(Permissions.media());
        // A permanently blocked permission gets a dialog leading to this app's settings page;
        // otherwise the reason is shown as a toast.
        if (perm != null && Permissions.isBlocked(this, perm)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage(why + " Without it the photo cannot be attached.")
                    .setPositiveButton("Open Settings", (d, w) -> {
                        try {
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                        } catch (Exception e) { toast("Open Settings \u2192 Apps \u2192 50 Pay \u2192 Permissions."); }
                    })
                    .setNegativeButton("Later", null).show();
        } else {
            toast(why);
        }
    }

    private static String firstOf(String[] set) {
        // Returns null for a null or empty array, which makes explain skip the settings dialog.
        return (set != null && set.length > 0) ? set[0] : null;
    }

    private static String[] concat(String[]... sets) {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        // Keeps first-seen order and drops nulls and repeats, so concat({A,B},{B,C}) gives
        // {A,B,C}.
        for (String[] s : sets) if (s != null) for (String v : s) if (v != null && !out.contains(v)) out.add(v);
        return out.toArray(new String[0]);
    }

    @Override protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Delivers camera and gallery results to MediaPick, which calls the callback registered in
        // capturePhoto or pickPhoto.
        MediaPick.handleResult(this, request, result, data);
    }

    @Override public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(request, permissions, results);
        // Delivers permission answers to Permissions so the matching ensure callback runs.
        Permissions.handleResult(this, request, permissions, results);
    }

    /**
     * Closes the sheet and frees the card bitmap when the screen is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        dismissCard();
        if (cardBitmap != null && !cardBitmap.isRecycled()) cardBitmap.recycle();
        cardBitmap = null;
    }

    private void logout() {
        // Revoke the session server-side first. finishLogout runs from the
        // callback - on onError too, so an offline member still gets logged
        // out locally instead of being stuck on the profile screen.
        ApiClient.logout(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject d, String m) { finishLogout(); }
            @Override public void onError(String msg) { finishLogout(); }
        });
    }

    /**
     * Shared by logout and the session-expired listener: clears the stored session, opens login
     * without an animation, and closes this screen.
     */
    private void finishLogout() {
        new SessionManager(this).clear();
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(0, 0); finish();
    }
}
