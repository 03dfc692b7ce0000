/*
 * Runs a payment flow from a scanned member QR code. The QR text can come from live camera frames,
 * from a gallery image or from a typed code. Camera preview frames arrive on the main thread, are
 * copied and decoded with ZXing on a single worker thread, and any hit is posted back to the main
 * thread. Every source converges on resolve(), which looks up the recipient and opens the send
 * sheet, or else restarts scanning. The volatile flags cameraLive, decoding and handled are shared
 * between the main thread and the worker and gate which frames get decoded.
 */
package com.privetec.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.app.databinding.ActivityScanBinding;
import com.privetec.app.databinding.DialogMyQrBinding;
import com.privetec.app.databinding.DialogScanManualBinding;
import com.privetec.app.databinding.DialogScanSendBinding;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * In-app QR scanner: reads a member QR from the live camera (legacy {@link Camera} API, frames
 * decoded off-thread with ZXing), from a gallery image or from a typed code, resolves the
 * recipient and sends a wallet payment. The admin-configured QR reward percentage is shown
 * along the way, and the member's own QR can be shown and shared.
 */
public class ScanActivity extends Activity {

    /** Wallet balance passed in so the send sheet can show "available". */
    public static final String EXTRA_BALANCE = "privetec.scan.balance";

    /**
     * Carries decode results from the worker back to the UI thread, and schedules the delayed
     * camera restart in resume().
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single thread, together with the decoding flag, means at most one frame is decoded at a
     * time; onDestroy shuts it down.
     */
    private final ExecutorService decodeWorker = Executors.newSingleThreadExecutor();

    /** Reused ZXing reader + hints (created once on the main thread; decode runs on the worker). */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Filled once in onCreate: QR only, with TRY_HARDER, and passed to every decode in attempt().
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /**
     * Non-null only between a successful Camera.open() and releaseCamera().
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * True only after startPreview succeeded; it stops startCamera from opening twice and tells
     * onFrame to stop decoding once cleared.
     */
    private volatile boolean cameraLive;
    private volatile boolean decoding;   // a frame is being decoded right now
    /**
     * Set once a payload is taken from any source, so further frames are ignored until resume() or
     * restartCamera() clears it.
     */
    private volatile boolean handled;    // we already got a payload for this scan session

    /**
     * The size of the preview that was actually set, used by onFrame to read the raw frame bytes.
     */
    private int previewWidth, previewHeight;

    private ActivityScanBinding binding;
    private SessionManager session;

    // Admin config, fetched from the backend; these are the defaults until it arrives.
    private JSONObject config = new JSONObject();
    /**
     * Starts at 0, so rewards read as switched off until the config or a lookup supplies a
     * percentage.
     */
    private double rewardPercent;
    private double rewardMax = 15;
    private boolean rewardEnabled = true;

    /**
     * -1 means unknown: the send sheet then shows generic text and skips the balance check.
     */
    private double balance = -1;

    // State for the open send sheet / current payload.
    private String payload;
    /**
     * Set by resolve() from the lookup; openSendSheet reads it and expects it to be non-null.
     */
    private JSONObject recipient;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pin the scanner UI clear of the status bar (it draws edge-to-edge), and pad the bottom.
        SystemInsets.fit(this, binding.scanHeader, binding.scanPanel, null);

        session = new SessionManager(this);
        // Binds the stored token before loadConfig and loadBalance below make their API calls.
        session.bind();

        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        // Falls back to -1 (unknown) when the extra is missing, which triggers loadBalance on the
        // next line.
        balance = (getIntent() != null) ? getIntent().getDoubleExtra(EXTRA_BALANCE, -1) : -1;

        binding.scanBack.setOnClickListener(v -> finish());
        binding.scanGallery.setOnClickListener(v -> pickFromGallery());
        binding.scanManual.setOnClickListener(v -> showManualDialog());
        binding.scanRetry.setOnClickListener(v -> restartCamera());
        binding.scanMyQr.setOnClickListener(v -> showMyQr());

        loadConfig();
        if (balance < 0) loadBalance();

        // SurfaceView drives the camera — start/stop it with the surface lifecycle.
        binding.scanPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            // The camera can only preview onto a live surface, so opening it waits for this
            // callback.
            @Override public void surfaceCreated(SurfaceHolder holder) { surfaceHolder = holder; startCamera(); }
            @Override public void surfaceChanged(SurfaceHolder holder, int f, int w, int h) { surfaceHolder = holder; }
            // Releases the camera together with the surface; releaseCamera is harmless when
            // onPause has already run it.
            @Override public void surfaceDestroyed(SurfaceHolder holder) { surfaceHolder = null; releaseCamera(); }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Registered again on every resume so that a session expiry during this screen sends the
        // user to login from here.
        ApiClient.setSessionExpiredListener(() -> Nav.forceRelogin(ScanActivity.this));
        // Re-open the camera when returning from a system dialog (permission prompt, gallery) etc.
        if (surfaceHolder != null && !handled) startCamera();
    }

    @Override protected void onPause() {
        super.onPause();
        // Frees the camera for other apps while paused; onResume reopens it if the surface still
        // exists.
        releaseCamera();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaPick.handleResult(this, requestCode, resultCode, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        Permissions.handleResult(this, requestCode, permissions, results);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Interrupts any running decode; results queued afterwards are never delivered.
        decodeWorker.shutdownNow();
    }

    // ---------------------------------------------------------------- config + wallet
    private void loadConfig() {
        ApiClient.payConfig(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject o, String m) {
                if (o == null) return;
                config = o;
                // Missing keys fall back to 0% and a 15% cap, with rewards enabled.
                rewardPercent = o.optDouble("qr_reward_percent", 0);
                rewardMax = o.optDouble("qr_reward_max", 15);
                rewardEnabled = o.optBoolean("qr_reward_enabled", true);
                binding.scanRewardLine.setText(rewardEnabled && rewardPercent > 0
                        ? "\uD83C\uDF81 Pay by QR and get " + trim(rewardPercent) + "% extra reward back (capped at "
                                + trim(rewardMax) + "%)"
                        : "\uD83C\uDF81 The admin has switched scan rewards off right now");
            }
            // On failure the defaults stay: percent 0 keeps the layout's own reward text, and the
            // send sheet reports rewards as off.
            @Override public void onError(String m) { /* keep defaults; fine */ }
        });
    }

    private void loadBalance() {
        ApiClient.me(new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject o, String m) {
                JSONObject u = o == null ? null : o.optJSONObject("user");
                // The balance is updated only when the response carries a user object; any missing
                // field reads as 0.
                if (u != null) balance = u.optDouble("balance", 0);
            }
            @Override public void onError(String m) { /* non-fatal */ }
        });
    }

    // ---------------------------------------------------------------- camera + ZXing decode
    private void restartCamera() {
        // Clearing handled first lets onFrame decode again once startCamera succeeds.
        handled = false;
        startCamera();
    }

    private void startCamera() {
        // Guards against opening the camera twice, opening it without a surface, or opening it
        // while finishing.
        if (cameraLive || surfaceHolder == null || isFinishing()) return;
        // Ask for camera at the moment it's needed (only when actually scanning).
        if (!Permissions.has(this, Manifest.permission.CAMERA)) {
            setStatus("Allow camera access to scan — or use Gallery / Enter Code below.");
            // When permission is granted, this calls startCamera again; a denial leaves the
            // fallback hint showing.
            Permissions.ensure(this, granted -> { if (granted) startCamera(); }, Permissions.camera());
            return;
        }
        try {
            // Any failure from here on, such as no camera or a camera already in use, lands in the
            // catch block, which releases the camera and shows a fallback hint.
            // A camera still held after a scan (only its preview was stopped) is freed first, or
            // opening it again would fail.
            releaseCamera();
            camera = Camera.open();                       // back-facing by default
            Camera.Parameters p = camera.getParameters();
            // A mid-size preview keeps ZXing cheap while still plenty for sharp QR tiles.
            Camera.Size size = pickPreviewSize(p);
            if (size != null) {
                p.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;
            } else {
                // Without a choice from pickPreviewSize, the camera's current preview size is
                // recorded so onFrame still knows the frame layout.
                previewWidth = p.getPreviewSize().width;
                previewHeight = p.getPreviewSize().height;
            }
            // Continuous-picture focus is preferred; plain auto focus is used only when continuous
            // is unsupported, and otherwise the default mode is kept.
            List<String> fm = p.getSupportedFocusModes();
            if (fm != null && fm.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            else if (fm != null && fm.contains(Camera.Parameters.FOCUS_MODE_AUTO))
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(p);
            camera.setDisplayOrientation(90);             // portrait preview for portrait UI
            camera.setPreviewDisplay(surfaceHolder);
            // Every frame goes to onFrame on the thread that opened the camera, here the UI
            // thread.
            camera.setPreviewCallback((data, cam) -> onFrame(data));
            camera.startPreview();
            // Triggers one focus pass; with a null callback, the result is ignored.
            autoFocus();
            // Set only after every step above succeeded, so a failure leaves cameraLive false and
            // a later retry can open the camera again.
            cameraLive = true;
            setStatus("Point the camera inside the golden frame…");
        } catch (Exception e) {
            releaseCamera();
            setStatus("Camera is unavailable here. Use Gallery to pick a QR image, or Enter Code.");
        }
    }

    private void autoFocus() {
        if (camera == null) return;
        // Exceptions are swallowed because some focus modes or devices reject autoFocus, and
        // scanning works without it.
        try { camera.autoFocus(null); } catch (Exception ignored) {}
    }

    private void releaseCamera() {
        // Cleared first so that frames still in flight are dropped by onFrame's guard.
        cameraLive = false;
        if (camera != null) {
            try {
                // Detaches the frame callback before stopping, so no frame reaches onFrame after
                // release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception ignored) {}
            camera = null;
        }
    }

    /** Pick a preview size close to ~VGA — enough resolution for ZXing, light on the decoder. */
    @SuppressWarnings("deprecation")
    private static Camera.Size pickPreviewSize(Camera.Parameters p) {
        // Chooses the size whose pixel count is nearest to 640×480 = 307200: 640×480 scores 0,
        // 800×600 scores 172800 and 320×240 scores 230400. A tie keeps the earlier entry because
        // the comparison is strict.
        List<Camera.Size> sizes = p.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) return p.getPreviewSize();
        final int target = 640 * 480;
        Camera.Size best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Camera.Size s : sizes) {
            int score = Math.abs(s.width * s.height - target);
            if (score < bestScore) { bestScore = score; best = s; }
        }
        return best != null ? best : p.getPreviewSize();
    }

    /** Called for every preview frame (legacy API, byte[] = YUV) — runs on the UI thread. */
    private void onFrame(byte[] data) {
        // Drops the frame while a decode is running, after a payload was taken, or before a
        // preview size is known; this is how frames get throttled.
        if (!cameraLive || decoding || handled || data == null || previewWidth <= 0) return;
        // Keep frame data safe to hand to the worker (camera may reuse the buffer).
        final int w = previewWidth, h = previewHeight;
        // Legacy preview frames default to NV21, whose first w*h bytes are the luminance plane,
        // which is all ZXing needs; a shorter buffer cannot hold it.
        if (data.length < w * h) return;
        final byte[] luma = new byte[w * h];
        System.arraycopy(data, 0, luma, 0, luma.length);
        // Set before handing off and cleared in the worker's finally block, so exactly one frame
        // is in flight.
        decoding = true;
        decodeWorker.execute(() -> {
            String result = null;
            try {
                // Tries up to three readings of the same frame: as-is, mirrored horizontally, then
                // with luminance inverted for light-on-dark codes.
                PlanarYUVLuminanceSource src = new PlanarYUVLuminanceSource(luma, w, h,
                        0, 0, w, h, false);
                result = attempt(src);
                if (result == null) result = attempt(new PlanarYUVLuminanceSource(luma, w, h,
                        0, 0, w, h, true));                     // try the mirrored frame
                if (result == null) result = attempt(src.invert()); // try inverted (light-on-dark)
                // Taken before decoding clears, so no later frame is decoded before onScanned runs.
                if (result != null) handled = true;
            } catch (Exception ignored) {
            } finally { decoding = false; }
            if (result != null) {
                final String found = result;
                main.post(() -> onScanned(found));
            }
        });
    }

    /** Decode one luminance source; resets the reader afterwards. Returns null if not found. */
    private String attempt(LuminanceSource src) {
        try {
            // A frame without a code makes decode throw, and that is mapped to null. The shared
            // reader is reset after each try so no state carries into the next attempt.
            Result r = reader.decode(new BinaryBitmap(new HybridBinarizer(src)), hints);
            return r != null ? r.getText() : null;
        } catch (Exception ignored) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** A real QR was read by the live camera — resolve it. */
    private void onScanned(String scanned) {
        // Both flags stop onFrame at once. Only the preview is stopped here; the camera stays open
        // until release.
        handled = true;
        cameraLive = false;
        try { if (camera != null) camera.stopPreview(); } catch (Exception ignored) {}
        vibrate();
        setStatus("QR detected — finding the member…");
        resolve(scanned);
    }

    @SuppressWarnings("deprecation")
    private void vibrate() {
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A short 60 ms pulse confirms the read; devices without a vibrator are skipped.
            if (v != null && v.hasVibrator()) v.vibrate(60);
        } catch (Exception ignored) {}
    }

    // ---------------------------------------------------------------- gallery (decode a QR PNG)
    private void pickFromGallery() {
        // Asks for gallery access only when the user actually taps Gallery.
        Permissions.ensure(this, granted -> MediaPick.pickImage(this, (file, err) -> {
            // A "cancelled" error is the user backing out, so it stays silent; any other error is
            // shown.
            if (file == null) {
                if (err != null && !"cancelled".equals(err))
                    Toast.makeText(this, err, Toast.LENGTH_LONG).show();
                return;
            }
            String text = decodeFile(file);
            if (text == null) {
                Toast.makeText(this, "No QR code found in that image.", Toast.LENGTH_LONG).show();
                return;
            }
            // Marks the payload as taken so live frames can't start a second lookup while this one
            // runs.
            handled = true;
            cameraLive = false;
            setStatus("QR read from your gallery — finding the member…");
            resolve(text);
        }), Permissions.mediaIfNeeded());
    }

    /** Decode a chosen image file into a QR string via ZXing, downsampling large photos. */
    private String decodeFile(File file) {
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        int sample = 1, max = Math.max(o.outWidth, o.outHeight);
        while (max / sample > 1100 && sample < 32) sample *= 2;
        o2.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), o2);
        // Null when the file is not a decodable image, which the caller reports as "no QR found".
        if (bmp == null) return null;
        int bw = bmp.getWidth(), bh = bmp.getHeight();
        int[] pixels = new int[bw * bh];
        bmp.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        // Freed as soon as the ARGB pixels are copied, since only the array is used from here on.
        bmp.recycle();
        // One plain attempt, without the mirrored or inverted retries used for camera frames.
        return attempt(new RGBLuminanceSource(bw, bh, pixels));
    }

    // ---------------------------------------------------------------- resolve + settle
    private void resolve(final String text) {
        // Sends the raw text to the backend lookup. A recipient means the sheet opens; no
        // recipient or an error sends the flow back to scanning through resume().
        ApiClient.scanLookup(text, new ApiClient.Callback() {
            @Override public void onSuccess(JSONObject o, String m) {
                recipient = o == null ? null : o.optJSONObject("recipient");
                if (recipient == null) {
                    Toast.makeText(ScanActivity.this, "That QR is not a 50 Pay member QR.", Toast.LENGTH_LONG).show();
                    resume();
                    return;
                }
                payload = text;
                // The lookup may carry reward values for this recipient; when it doesn't, the
                // values from config are kept.
                rewardPercent = o.optDouble("qr_reward_percent", rewardPercent);
                rewardMax = o.optDouble("qr_reward_max", rewardMax);
                openSendSheet();
            }
            @Override public void onError(String m) {
                Toast.makeText(ScanActivity.this, m, Toast.LENGTH_LONG).show();
                setStatus(m);
                resume();
            }
        });
    }

    /**
     * Clears the taken payload, then waits 900 ms before reopening the camera so the toast can be
     * read. If another source set handled during the wait, the restart is skipped.
     */
    private void resume() {
        handled = false;
        recipient = null;
        main.postDelayed(() -> {
            if (!isFinishing() && !handled) {
                setStatus("Point the camera inside the golden frame…");
                startCamera();                 // re-open the live camera for the next scan
            }
        }, 900);
    }

    private void setStatus(String msg) { binding.scanStatus.setText(msg); }

    private void openSendSheet() {
        DialogScanSendBinding sb = DialogScanSendBinding.inflate(getLayoutInflater());
        final Dialog d = Sheets.bottom(this, sb.getRoot());

        // The display name falls back to the username, then to "Member".
        String displayName = recipient.optString("name", recipient.optString("username", "Member"));
        String username = recipient.optString("username", "");
        String uid = recipient.optString("uid", "");
        String referral = recipient.optString("referral_code", "");

        StringBuilder meta = new StringBuilder("@" + username);
        // The literal "null" is filtered because org.json's optString turns a JSON null into that
        // string.
        if (!uid.isEmpty() && !"null".equals(uid)) meta.append("  •  UID ").append(uid);
        if (!referral.isEmpty() && !"null".equals(referral)) meta.append("  •  ").append(referral);

        sb.sendAvatar.setText(Ui.initials(displayName));
        sb.sendName.setText(displayName);
        sb.sendCode.setText(meta.toString());
        // A known balance, which can come from the intent or from loadBalance, is shown; otherwise
        // a generic line appears.
        sb.sendAvailable.setText(balance >= 0
                ? "Your wallet balance: " + Ui.money(balance)
                : "Money moves instantly from your 50 Pay wallet.");

        // Quick amounts prefill the amount box.
        prefill(sb.sendAmount, sb.sendChip1, 100);
        prefill(sb.sendAmount, sb.sendChip2, 250);
        prefill(sb.sendAmount, sb.sendChip3, 500);
        prefill(sb.sendAmount, sb.sendChip4, 1000);

        // Reward preview updates on every keystroke, including chip prefills that replace the
        // text.
        sb.sendAmount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { paintReward(sb); }
            @Override public void afterTextChanged(Editable s) {}
        });
        paintReward(sb);

        // Closing the sheet returns to live scanning.
        sb.sendX.setOnClickListener(v -> { d.dismiss(); resume(); });
        sb.sendSubmit.setOnClickListener(v -> {
            double amt = 0;
            // Unparsable or empty input stays 0 and is rejected on the next line.
            try { amt = Double.parseDouble(sb.sendAmount.getText().toString().trim()); } catch (Exception ignored) {}
            if (amt <= 0) { Toast.makeText(this, "Enter the amount you want to send.", Toast.LENGTH_LONG).show(); return; }
            // The balance limit is checked only when a positive balance is known.
            if (balance > 0 && amt > balance) { Toast.makeText(this, "Not enough wallet balance.", Toast.LENGTH_LONG).show(); return; }

            // Disabled until the call returns, so repeated taps can't send twice; onError restores
            // it.
            sb.sendSubmit.setEnabled(false);
            sb.sendSubmit.setText("Sending…");
            final double sentAmount = amt;
            // Sends the scanned or typed payload text itself, not the recipient fields.
            ApiClient.payScan(payload, amt, new ApiClient.Callback() {
                @Override public void onSuccess(JSONObject o, String msg) {
                    d.dismiss();
                    Toast.makeText(ScanActivity.this, msg == null ? "Payment sent!" : msg, Toast.LENGTH_LONG).show();
                    if (o != null) {
                        double reward = o.optDouble("reward", 0);
                        // Fixed notice id 2102; the amount falls back to what was typed when the
                        // response omits it. Tapping the notice opens the wallet.
                        Notices.post(ScanActivity.this, 2102,
                                "Sent " + Ui.money(o.optDouble("amount", sentAmount)),
                                reward > 0 ? "Extra reward " + Ui.money(reward) + " ("
                                        + trim(o.optDouble("reward_percent", 0)) + "%) credited to your wallet."
                                        : "Payment delivered to @" + o.optString("recipient", ""),
                                new Intent(ScanActivity.this, WalletActivity.class));
                    }
                    // Tells the caller that a payment went through, then closes the scanner.
                    setResult(RESULT_OK);
                    finish();
                }
                @Override public void onError(String msg) {
                    sb.sendSubmit.setEnabled(true);
                    sb.sendSubmit.setText("Send Payment");
                    Toast.makeText(ScanActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    private void paintReward(DialogScanSendBinding sb) {
        double amt = 0;
        try { amt = Double.parseDouble(sb.sendAmount.getText().toString().trim()); } catch (Exception ignored) {}
        // Checked before the amount, so the "rewards off" text wins even when an amount is
        // entered.
        if (!rewardEnabled || rewardPercent <= 0) {
            sb.sendReward.setText("\uD83C\uDF81 The admin has switched scan rewards off, so no bonus is added.");
            return;
        }
        if (amt <= 0) {
            sb.sendReward.setText("\uD83C\uDF81 Enter an amount to see your "
                    + trim(rewardPercent) + "% extra reward.");
            return;
        }
        // Rounds the reward to two decimals: 250 at 2.5% gives 625 rounded to 625, then 6.25; 333
        // at 1.5% gives 499.5 rounded to 500, then 5.0.
        double reward = Math.round(amt * rewardPercent) / 100.0;
        sb.sendReward.setText("\uD83C\uDF81 " + trim(rewardPercent) + "% extra reward → you get "
                + Ui.money(reward) + " back on this payment.");
    }

    private void prefill(EditText amount, TextView chip, final double value) {
        // "0.##" drops trailing zeros, so a chip fills in "100", not "100.0".
        chip.setOnClickListener(v -> amount.setText(new DecimalFormat("0.##").format(value)));
    }

    // ---------------------------------------------------------------- manual + own QR
    private void showManualDialog() {
        DialogScanManualBinding mb = DialogScanManualBinding.inflate(getLayoutInflater());
        final Dialog md = Sheets.bottom(this, mb.getRoot());
        mb.manualX.setOnClickListener(v -> md.dismiss());
        // A typed username or referral code goes through the same lookup as a scanned QR and
        // becomes the payment payload.
        mb.manualFind.setOnClickListener(v -> {
            String code = mb.manualCode.getText().toString().trim();
            if (code.isEmpty()) { Toast.makeText(this, "Type a username or referral code.", Toast.LENGTH_LONG).show(); return; }
            md.dismiss();
            // Stops live frames from racing the manual lookup.
            handled = true;
            cameraLive = false;
            setStatus("Looking up " + code + "…");
            resolve(code);
        });
    }

    private void showMyQr() {
        DialogMyQrBinding qb = DialogMyQrBinding.inflate(getLayoutInflater());
        final Dialog qd = Sheets.bottom(this, qb.getRoot());
        qb.myQrX.setOnClickListener(v -> qd.dismiss());

        // config stays empty until loadConfig succeeds, so both values can be null here.
        String imageUrl = clean(config.optString("my_qr_url", null));
        String textPayload = clean(config.optString("my_qr_payload", null));
        String who = session.username();

        qb.myQrName.setText(who == null || who.isEmpty() ? "Show this to any 50 Pay member" : "Pay " + who + " instantly");
        // A missing payload shows "—", which copy() then refuses to copy.
        qb.myQrPayload.setText(textPayload == null ? "—" : textPayload);

        // QR image from the backend.
        Ui.loadQrInto(this, qb.myQrImg, qb.myQrLoading, imageUrl);

        // With no payload from config, this copies the shown field, which holds "—" and so copies
        // nothing.
        qb.myQrCopy.setOnClickListener(v -> copy(textPayload == null ? qb.myQrPayload.getText().toString() : textPayload,
                "Your QR code text is copied!"));
        qb.myQrShare.setOnClickListener(v -> {
            String body = "Pay me on 50 Pay — scan my QR inside the app. Code: " + qb.myQrPayload.getText();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, body);
            // When no app can take the share, the text is copied to the clipboard instead.
            try { startActivity(Intent.createChooser(share, "Share my 50 Pay QR")); }
            catch (Exception e) { copy(body, "No share app found — the code is copied instead."); }
        });
    }

    private void copy(String value, String okMsg) {
        // Ignores blank values and the "—" placeholder, so nothing meaningless lands on the
        // clipboard.
        if (value == null || value.trim().isEmpty() || "—".equals(value)) return;
        ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cb == null) return;
        cb.setPrimaryClip(ClipData.newPlainText("50pay", value.trim()));
        Toast.makeText(this, okMsg, Toast.LENGTH_SHORT).show();
    }

    private static String clean(String v) {
        // Treats null, the literal "null" from org.json and blank strings alike as absent.
        if (v == null || "null".equals(v) || v.trim().isEmpty()) return null;
        return v.trim();
    }

    private static String trim(double n) {
        // Whole numbers print without decimals, others with one: 12.0 gives "12" and 2.5 gives
        // "2.5".
        if (n == Math.floor(n)) return String.valueOf((int) n);
        return new DecimalFormat("0.#").format(n);
    }
}
