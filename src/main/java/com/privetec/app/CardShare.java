/*
 * Encodes a rendered card as a PNG and either hands it to the share sheet or inserts it into the
 * gallery. Each of these runs on a new background thread, and the result comes back through Done
 * via runOnUiThread. write names files congrats_<millis>.png in the cache "cards" folder, the
 * folder and name pattern CardProvider serves, and prunes older cards after each write.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Writes a congrats card PNG into the share cache, shares it through
 * {@link CardProvider}, and saves a copy to the device gallery.
 */
public final class CardShare {
    private CardShare() {}

    /**
     * Number of newest cards prune keeps in the cache.
     */
    private static final int KEEP = 6;

    /** Callback delivering a user-facing outcome on the main thread. */
    public interface Done {
        void onDone(boolean ok, String message);
    }

    /** Encodes the card and returns the cached file. Worker-thread only. */
    public static File write(Context ctx, Bitmap card) throws IOException {
        // Must match CardProvider's folder, or the shared URIs will not resolve.
        File dir = new File(ctx.getCacheDir(), "cards");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Could not prepare the card folder.");
        // The millisecond timestamp gives distinct names for successive writes and fits the
        // provider's name pattern.
        File f = new File(dir, "congrats_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            // The quality value has no effect for PNG, which is lossless.
            if (!card.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("Could not encode the card.");
        }
        prune(dir);
        return f;
    }

    /** Keeps only the newest few cards so the cache cannot grow unbounded. */
    private static void prune(File dir) {
        // Counts only this class's own card files.
        File[] files = dir.listFiles((d, n) -> n.startsWith("congrats_") && n.endsWith(".png"));
        if (files == null || files.length <= KEEP) return;
        // Sorts oldest first; e.g. with 9 files the loop deletes indices 0-2 and keeps the newest
        // 6. A failed delete is ignored.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - KEEP; i++) files[i].delete();
    }

    /** Opens the system share sheet with the card image and the share text. */
    public static void share(Activity act, Bitmap card, String shareText, Done done) {
        // A null activity or an unusable bitmap fails at once, without starting a thread.
        if (act == null || card == null || card.isRecycled()) {
            if (done != null) done.onDone(false, "Card is not ready yet.");
            return;
        }
        new Thread(() -> {
            File file = null;
            // Any write failure leaves file null, which leads to the retry message.
            try { file = write(act, card); } catch (IOException ignored) {}
            final File outFile = file;
            act.runOnUiThread(() -> {
                if (outFile == null) {
                    if (done != null) done.onDone(false, "Could not prepare the card image. Try again.");
                    return;
                }
                // Built in the cards/<name> form that CardProvider.resolve accepts.
                Uri uri = Uri.parse("content://" + CardProvider.AUTHORITY + "/cards/" + outFile.getName());
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                if (shareText != null && !shareText.trim().isEmpty()) {
                    send.putExtra(Intent.EXTRA_TEXT, shareText.trim());
                }
                // ClipData carries the read grant through the chooser.
                send.setClipData(ClipData.newUri(act.getContentResolver(), outFile.getName(), uri));
                // Grants the receiving app temporary read access to this URI.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    act.startActivity(Intent.createChooser(send, "Share your card"));
                    // Success means the chooser opened, not that the user finished sharing.
                    if (done != null) done.onDone(true, null);
                } catch (Exception e) {
                    // Any exception from startActivity is reported as no app being available.
                    if (done != null) done.onDone(false, "No app on this device can share an image.");
                }
            });
        }).start();
    }

    /**
     * Saves the card PNG into the device gallery (Pictures/50Pay on API 29+,
     * the shared Pictures store below that).
     */
    public static void saveToGallery(Activity act, Bitmap card, Done done) {
        if (act == null || card == null || card.isRecycled()) {
            if (done != null) done.onDone(false, "Card is not ready yet.");
            return;
        }
        new Thread(() -> {
            // Disk and MediaStore work stays off the UI thread; only the outcome is posted back.
            boolean ok = store(act, card);
            act.runOnUiThread(() -> {
                if (done != null) {
                    done.onDone(ok, ok ? "Card saved to your gallery."
                            : "Could not save to the gallery. Share instead, or allow photo access.");
                }
            });
        }).start();
    }

    /**
     * Returns true only after the image is fully written; any exception becomes false.
     */
    private static boolean store(Context ctx, Bitmap card) {
        String name = "50pay-card-" + System.currentTimeMillis() + ".png";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                v.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/50Pay");
                // Marks the item pending so the gallery hides it while its bytes are written.
                v.put(MediaStore.Images.Media.IS_PENDING, 1);
                Uri item = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
                if (item == null) return false;
                try (OutputStream out = ctx.getContentResolver().openOutputStream(item)) {
                    if (out == null) return false;
                    if (!card.compress(Bitmap.CompressFormat.PNG, 100, out)) return false;
                }
                v.clear();
                v.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Clearing the pending flag publishes the finished image.
                ctx.getContentResolver().update(item, v, null, null);
                return true;
            } else {
                // Below API 29 the legacy helper inserts the image and returns null on failure.
                String url = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), card, name, "50 Pay congratulations card");
                return url != null;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
