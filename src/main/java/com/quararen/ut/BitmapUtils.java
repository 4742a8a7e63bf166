package com.quararen.ut;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Saves the bitmap as a JPEG at path (its folders made); false when there is none or it fails. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || !FileUtil.ensureFile(path)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
