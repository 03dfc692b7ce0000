/*
 * Draws a fixed 1080x1350 share card onto a fresh bitmap in one top-to-bottom pass: `from` turns a
 * JSON spec and an optional photo into a Data holder, then `build` paints the background, brand
 * line, photo dock, title, name, chips, amount, message, footer and invite pill. A running y value
 * carries each block's bottom edge into the next, so resizing one block shifts everything below
 * it, while the footer rule, footer text and pill sit at fixed offsets from RULE_Y. Small helpers
 * make text paints, centre single lines, centre text vertically inside boxes and crop bitmaps into
 * rounded shapes.
 */
package com.privetec.app;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.json.JSONObject;

/**
 * Renders the congratulations card to a 4:5 (1080x1350) Bitmap from the card
 * spec fields plus a local profile photo, so it can be written as a share
 * image without a third-party library.
 *
 * Deep gradient base, gold display type, ringed photo dock, gold callout pill.
 * Pure geometry + text — no assets, no downloads.
 */
public final class CardImage {
    private CardImage() {}

    public static final int W = 1080;
    public static final int H = 1350;

    /**
     * Side margin; it also bounds the amount width (1080 - 2*92 = 896) and sets the top of the
     * first text line.
     */
    private static final int PAD = 92;
    private static final int GOLD = 0xFFFDE68A;
    private static final int GOLD_DEEP = 0xFFF59E0B;
    /**
     * Fixed y of the footer divider; the message block shrinks to end above it, and the footer
     * text, date and invite pill are laid out below it.
     */
    private static final float RULE_Y = 1140f;

    /** Everything the renderer needs, decoupled from the JSON spec. */
    public static final class Data {
        public String title = "CONGRATULATIONS";
        public String name = "50 Pay Member";
        public String district = "";
        public String vip = "GOLD VIP";
        public String amountLabel = "Today's Income";
        /**
         * Kept as a number and only formatted at draw time through Ui.moneyShort.
         */
        public double amount = 0;
        public String message = "";
        public String footer = "50 Pay";
        public String code = "";
        public String date = "";
        /**
         * Optional; when null the card draws an initials disc instead.
         */
        public Bitmap photo;

        /**
         * A recycled bitmap counts as absent, so build never draws from one.
         */
        public boolean hasPhoto() { return photo != null && !photo.isRecycled(); }
    }

    /**
     * A null spec gives all defaults, and each text field falls back through `text` when its key
     * is missing, blank or the literal "null". district, message, referral_code and date default
     * to empty, which later hides their blocks.
     */
    public static Data from(JSONObject spec, Bitmap photo) {
        Data d = new Data();
        d.photo = photo;
        if (spec == null) return d;
        d.title = text(spec, "title", d.title);
        d.name = text(spec, "name", d.name);
        d.district = text(spec, "district", "");
        d.vip = text(spec, "vip_label", d.vip);
        d.amountLabel = text(spec, "amount_label", d.amountLabel);
        // A missing or non-numeric amount becomes 0.
        d.amount = spec.optDouble("amount", 0);
        d.message = text(spec, "message", "");
        d.footer = text(spec, "footer", d.footer);
        d.code = text(spec, "referral_code", "");
        d.date = text(spec, "date", "");
        return d;
    }

    /**
     * Reads with an empty default, then trims; e.g. "  null " trims to "null" and is replaced by
     * the fallback, as are "" and whitespace-only values.
     */
    private static String text(JSONObject o, String k, String fallback) {
        String v = o.optString(k, "");
        if (v == null) return fallback;
        v = v.trim();
        return (v.isEmpty() || "null".equals(v)) ? fallback : v;
    }

    /**
     * Returns a new ARGB_8888 bitmap the caller owns. The single Paint p is reused, so any shader,
     * style or color set on it must be reset before a later draw that expects a plain fill.
     */
    public static Bitmap build(Data d) {
        Bitmap out = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        // --- Atmosphere: deep gradient base + three soft glows ---
        p.setShader(new LinearGradient(0, 0, W * 0.35f, H, new int[]{
                0xFF1E1B4B, 0xFF4C1D95, 0xFF831843, 0xFFBE185D}, new float[]{0f, .42f, .78f, 1f},
                Shader.TileMode.CLAMP));
        c.drawRect(0, 0, W, H, p);
        // Clears the shader so later solid-color draws with p are not painted with the gradient.
        p.setShader(null);
        glow(c, 120, 200, 420, 0x33F472B1);
        glow(c, 980, 150, 320, 0x28FBBF24);
        // Each glow is layered over the base and fades to full transparency at its radius.
        glow(c, 540, 1330, 560, 0x1AFFFFFF);

        // Hairline card border.
        p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(3f); p.setColor(0x40FDE68A);
        c.drawRoundRect(new RectF(30, 30, W - 30, H - 30), 60, 60, p);
        // Restores fill style, since the photo halo below uses p as a solid fill.
        p.setStyle(Paint.Style.FILL);

        float y = PAD;

        // --- Brand wordmark (top, centered, caps, tracked) ---
        TextPaint brand = paint(30f, 0xB3FFFFFF, Typeface.DEFAULT_BOLD, 0.34f);
        // The text top is y+4; the wordmark height plus 30 becomes the top of the photo dock.
        y = line(c, brand(d), brand, W / 2f, y + 4) + 30;

        // --- Photo dock: soft gold halo, gold ring, photo disc ---
        float cx = W / 2f, photoR = 250 / 2f, cy = Math.round(y + photoR), outerR = photoR + 24;
        // The photo radius is 125, its centre sits 125 below y (rounded to a whole pixel), and the
        // halo disc drawn here reaches 149.
        p.setColor(0x33FDE68A);
        c.drawCircle(cx, cy, outerR, p);
        p.setAlpha(255);
        // Gold gradient stroke ring around the photo.
        p.setShader(new LinearGradient(cx - photoR, cy - photoR, cx + photoR, cy + photoR,
                new int[]{GOLD, GOLD_DEEP, 0xFFFFFFFF}, new float[]{0f, .55f, 1f}, Shader.TileMode.CLAMP));
        p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(9f);
        // Ring radius 136 with a 9px stroke spans about 131.5 to 140.5, just outside the 125px
        // photo edge.
        c.drawCircle(cx, cy, photoR + 11, p);
        p.setStyle(Paint.Style.FILL); p.setShader(null);
        // Photo (or initials fallback).
        if (d.hasPhoto()) {
            // Crops the photo to a 250px circle matching photoR; rounded returns null for unusable
            // input, and then nothing is drawn in the dock.
            Bitmap round = rounded(d.photo, 250, 0.5f);
            if (round != null) {
                c.drawBitmap(round, cx - photoR, cy - photoR, p);
                // The circular copy is only needed for this draw, so it is freed here, but never
                // when it is the caller's own photo.
                if (round != d.photo) round.recycle();
            }
        } else {
            p.setColor(0xFF312E81);
            c.drawCircle(cx, cy, photoR, p);
            TextPaint ip = paint(92f, GOLD, Typeface.DEFAULT_BOLD, 0f);
            String ini = Ui.initials(d.name);
            // Puts the baseline below the centre by 42% of the font's ascent so the initials sit
            // near the middle of the disc.
            c.drawText(ini, cx - ip.measureText(ini) / 2f, cy - ip.ascent() * 0.42f, ip);
        }
        // 40px gap below the photo disc.
        y = cy + photoR + 40;

        // --- Headline title ---
        TextPaint title = paint(76f, GOLD, Typeface.DEFAULT_BOLD, 0.05f);
        y = line(c, d.title.toUpperCase(), title, W / 2f, y) + 4;

        // --- Member name + meta chips ---
        TextPaint name = paint(50f, 0xFFFFFFFF, Typeface.DEFAULT_BOLD, 0.01f);
        y = line(c, d.name, name, W / 2f, y) + 4;

        // chips returns y unchanged when there are no chips, so only the 22px gap is added then.
        y = chips(c, y, d) + 22;

        // --- Amount hero (fit to width) ---
        TextPaint lab = paint(30f, 0xBFFFFFFF, Typeface.DEFAULT, 0.2f);
        y = line(c, d.amountLabel, lab, W / 2f, y) + 2;
        TextPaint amt = paint(132f, GOLD, Typeface.DEFAULT_BOLD, -0.02f);
        String amts = Ui.moneyShort(d.amount);
        float maxW = W - 2 * PAD;
        // Scales the font so the amount fits the 896px width; e.g. text measuring 1000px at 132px
        // becomes 132*896/1000 ≈ 118.3px.
        if (amt.measureText(amts) > maxW) amt.setTextSize(amt.getTextSize() * maxW / amt.measureText(amts));
        c.drawText(amts, W / 2f - amt.measureText(amts) / 2f, y - amt.ascent(), amt);
        // Advances by the full line height of the possibly resized font, plus 20.
        y += amt.descent() - amt.ascent() + 20;

        // --- Message (centered, shrinks to fit above the footer rule) ---
        TextPaint msg = paint(38f, 0xE6FFFFFF, Typeface.DEFAULT, 0.005f);
        float bodyTop = y;
        float bodyW = W - 2 * PAD - 40;
        StaticLayout sl = block(d.message, msg, (int) bodyW);
        // Space between the message top and the rule, minus a 24px margin.
        float avail = RULE_Y - bodyTop - 24;
        if (avail > 0 && sl.getHeight() > avail) {
            // Shrinks in proportion to the overflow, never below 28px; e.g. avail 216 and height
            // 300 give 38*216/300 ≈ 27.4, raised to 28. The layout is rebuilt because a
            // StaticLayout keeps the text size it was built with.
            msg.setTextSize(Math.max(28f, msg.getTextSize() * avail / sl.getHeight()));
            sl = block(d.message, msg, (int) bodyW);
        }
        // The layout draws at the origin, so the canvas is moved to PAD+20 (matching bodyW's 40px
        // inset) and restored afterwards so later draws use page coordinates.
        c.save();
        c.translate(PAD + 20, bodyTop);
        sl.draw(c);
        c.restore();

        // --- Footer rule + branding/date ---
        p.setStrokeWidth(2f); p.setColor(0x2FFFFFFF);
        c.drawLine(PAD, RULE_Y, W - PAD, RULE_Y, p);
        p.setStyle(Paint.Style.FILL);
        TextPaint fx = paint(28f, 0x99FFFFFF, Typeface.DEFAULT, 0.01f);
        // The footer is left-aligned at the margin; the date is right-aligned by subtracting its
        // measured width.
        c.drawText(d.footer, PAD, RULE_Y + 44, fx);
        if (!d.date.isEmpty()) {
            TextPaint dp = paint(26f, 0x80FFFFFF, Typeface.DEFAULT, 0.04f);
            String ds = d.date;
            c.drawText(ds, W - PAD - dp.measureText(ds), RULE_Y + 42, dp);
        }

        // --- Invite-code gold pill (bottom) ---
        if (!d.code.isEmpty()) {
            // The pill appears only when the referral code is non-empty.
            String ctxt = "INVITE CODE  " + d.code;
            TextPaint cp = paint(28f, 0xFF1E1B4B, Typeface.DEFAULT_BOLD, 0.12f);
            // The pill is the text width plus 28px padding on each side, centred, 70px below the
            // rule; its 58px height with radius 29 gives fully round ends.
            float pw = cp.measureText(ctxt) + 56, px = W / 2f - pw / 2f, py = RULE_Y + 70;
            p.setAlpha(255);
            p.setShader(new LinearGradient(px, py, px + pw, py + 58, new int[]{0xFFFEF08A, GOLD_DEEP}, null, Shader.TileMode.CLAMP));
            c.drawRoundRect(new RectF(px, py, px + pw, py + 58), 29, 29, p);
            p.setShader(null);
            // Text starts after the 28px left padding and is centred vertically in the pill.
            c.drawText(ctxt, px + 28, baselineIn(cp, py, 58), cp);
        }
        return out;
    }

    /**
     * The wordmark is the footer text before the first "•", uppercased; e.g. "50 Pay • Rewards"
     * gives "50 PAY", and an empty footer also gives "50 PAY".
     */
    private static String brand(Data d) {
        String f = d.footer == null ? "" : d.footer.trim();
        if (f.isEmpty()) return "50 PAY";
        return f.split("•")[0].trim().toUpperCase();
    }

    /**
     * Draws up to two capsule chips, centred as a group at y, and returns their bottom edge.
     * Widths are the text plus 24px padding per side, with a 20px gap only when both chips exist;
     * when both are empty it returns y untouched.
     */
    private static float chips(Canvas c, float y, Data d) {
        String district = d.district == null ? "" : d.district.trim().toUpperCase();
        String vip = d.vip == null ? "" : d.vip.trim().toUpperCase();
        if (district.isEmpty() && vip.isEmpty()) return y;
        int h = 60;
        TextPaint chipText = paint(26f, 0xF2FFFFFF, Typeface.DEFAULT_BOLD, 0.1f);
        TextPaint vipText = paint(26f, GOLD, Typeface.DEFAULT_BOLD, 0.1f);
        float w1 = district.isEmpty() ? 0 : chipText.measureText(district) + 48;
        float w2 = vip.isEmpty() ? 0 : vipText.measureText(vip) + 48;
        float gap = (!district.isEmpty() && !vip.isEmpty()) ? 20 : 0;
        float x = W / 2f - (w1 + gap + w2) / 2f;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!district.isEmpty()) {
            p.setColor(0x33FFFFFF);
            c.drawRoundRect(new RectF(x, y, x + w1, y + h), h / 2f, h / 2f, p);
            c.drawText(district, x + 24, baselineIn(chipText, y, h), chipText);
            x += w1 + gap;
        }
        if (!vip.isEmpty()) {
            p.setColor(0x26FDE68A);
            c.drawRoundRect(new RectF(x, y, x + w2, y + h), h / 2f, h / 2f, p);
            c.drawText(vip, x + 24, baselineIn(vipText, y, h), vipText);
        }
        return y + h;
    }

    /**
     * `color & 0x00FFFFFF` keeps the RGB but zeroes the alpha, so the radial fade ends fully
     * transparent.
     */
    private static void glow(Canvas c, float cx, float cy, float r, int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new RadialGradient(cx, cy, r, new int[]{color, color & 0x00FFFFFF}, new float[]{0f, 1f}, Shader.TileMode.CLAMP));
        c.drawCircle(cx, cy, r, p);
    }

    /**
     * Centred multi-line layout with 1.2x line spacing and no extra font padding; the width is
     * floored at 64px and null text becomes empty.
     */
    private static StaticLayout block(String t, TextPaint tp, int w) {
        String s = t == null ? "" : t;
        return StaticLayout.Builder.obtain(s, 0, s.length(), tp, Math.max(64, w))
                .setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(0f, 1.2f).setIncludePad(false).build();
    }

    /**
     * tracking goes to setLetterSpacing, which measures in ems, so it scales with the text size.
     */
    private static TextPaint paint(float size, int color, Typeface tf, float tracking) {
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setDither(true);
        tp.setTextSize(size);
        tp.setColor(color);
        tp.setTypeface(tf);
        tp.setLetterSpacing(tracking);
        return tp;
    }

    /** Draws a centered single line whose top is {@code top}; returns the next y. */
    private static float line(Canvas c, String text, TextPaint tp, float cx, float top) {
        // Null text draws nothing but still advances by one line height.
        String s = text == null ? "" : text;
        // Subtracting the negative ascent turns the top edge into a baseline.
        c.drawText(s, cx - tp.measureText(s) / 2f, top - tp.ascent(), tp);
        return top + (tp.descent() - tp.ascent());
    }

    /**
     * Gives a baseline that centres the ascent-plus-descent box inside boxH; e.g. ascent -30,
     * descent 8, top 100 and boxH 60 give 100 + (60-38)/2 + 30 = 141.
     */
    private static float baselineIn(TextPaint tp, float top, float boxH) {
        float asc = -tp.ascent(), desc = tp.descent();
        return top + (boxH - (asc + desc)) / 2f + asc;
    }

    /** Center-crops and rounds a bitmap. {@code radiusFrac} = 0.5 for a circle. */
    public static Bitmap rounded(Bitmap src, int sizePx, float radiusFrac) {
        // Returns null for a null, recycled or empty source or a non-positive size, so callers
        // must check.
        if (src == null || src.isRecycled() || sizePx <= 0) return null;
        int s = Math.min(src.getWidth(), src.getHeight());
        if (s <= 0) return null;
        // Square crop from the centre; e.g. 400x300 gives a 300x300 crop starting at x=50. The
        // crop can be the source itself when the source is already square.
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - s) / 2, (src.getHeight() - s) / 2, s, s);
        Bitmap scaled = cropped.getWidth() == sizePx ? cropped :
                Bitmap.createScaledBitmap(cropped, sizePx, sizePx, true);
        // Frees the intermediate crop only when scaling made a new bitmap and the crop is not the
        // caller's source.
        if (scaled != cropped && cropped != src) cropped.recycle();

        Bitmap out = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 0.5 or more means a circle; smaller fractions scale with size, e.g. 0.28 on a 100px
        // image gives a 28px corner radius.
        float r = radiusFrac >= 0.5f ? sizePx / 2f : radiusFrac * sizePx;
        c.drawRoundRect(new RectF(0, 0, sizePx, sizePx), r, r, p);
        return out;
    }

    /** Rounded-square avatar, 50 units scaled by {@code density}. */
    public static Bitmap avatar(Bitmap src, float density) {
        // e.g. density 2.0 gives a 100px square.
        return rounded(src, Math.round(50 * density), 0.28f);
    }
}
