/*
 * Serves cached card PNGs read-only to other apps. `resolve` maps a content URI to a file in the
 * app's cache "cards" folder, and both openFile and query go through it, so a URI it rejects
 * cannot be opened and reports no row. Insert, update and delete all throw.
 */
package com.privetec.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Read-only provider that hands the cached congrats card PNGs to the app the
 * participant shares with, under content://AUTHORITY/cards/<name>.
 * Paths that resolve outside the card cache never open.
 */
public class CardProvider extends ContentProvider {
    public static final String AUTHORITY = "com.privetec.app.share";
    private static final String DIR = "cards";

    @Override
    public boolean onCreate() { return true; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Throws instead of returning null so the receiving app gets a clear missing-file error;
        // the requested mode is ignored and the file always opens read-only.
        File f = resolve(uri);
        if (f == null) throw new FileNotFoundException("Share card is no longer available.");
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) { return "image/png"; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File f = resolve(uri);
        MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // An unresolvable URI yields an empty cursor rather than null.
        if (f != null) c.addRow(new Object[]{f.getName(), f.length()});
        return c;
    }

    /** Maps content://AUTHORITY/cards/<name> to a file inside the cache dir. */
    private File resolve(Uri uri) {
        Context ctx = getContext();
        if (ctx == null || uri == null) return null;
        List<String> segs = uri.getPathSegments();
        // Accepts exactly two segments, and the first must be "cards".
        if (segs == null || segs.size() != 2 || !DIR.equals(segs.get(0))) return null;
        String name = segs.get(1);
        // Names must be 1-80 letters, digits, dots, underscores or hyphens followed by ".png", the
        // form CardShare.write produces.
        if (!name.matches("[A-Za-z0-9._-]{1,80}\\.png")) return null;
        File dir = new File(ctx.getCacheDir(), DIR);
        File f = new File(dir, name);
        try {
            // The trailing separator stops a sibling folder whose name only starts with "cards"
            // from passing.
            if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) return null;
        } catch (IOException e) { return null; }
        // Only existing regular files resolve, so a card already removed by pruning gives null.
        return f.isFile() ? f : null;
    }

    @Override public Uri insert(Uri u, ContentValues v) { throw new UnsupportedOperationException("Share card provider is read-only"); }
    @Override public int delete(Uri u, String s, String[] a) { throw new UnsupportedOperationException("Share card provider is read-only"); }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { throw new UnsupportedOperationException("Share card provider is read-only"); }
}
