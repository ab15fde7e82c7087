/*
 * Static bitmap helpers: saveBitmap picks a fresh work-folder file and calls save, which creates
 * the folder, compresses the bitmap into the file and can recycle it. drawableToBitmap turns any
 * drawable into a bitmap.
 */
package imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stark.common.basic.utils.WorkPathUtil;

/**
 * Reads pictures from files and saves bitmaps as new files in the app's work folder.
 */
public class BitmapSaver {

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Saves to a new file in the work folder; null when there is no bitmap or writing fails.
     */
    public static File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        // The name comes from generatePngFilePath whatever the format, and the bitmap is saved at
        // quality 100 and not recycled.
        File file = new File(WorkPathUtil.generatePngFilePath());
        return save(bitmap, file, format, 100, false) ? file : null;
    }

    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is ignored; if the folder is still missing, opening the stream
            // throws and save returns false.
            dir.mkdirs();
        }
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(format, quality, out);
        } catch (IOException e) {
            saved = false;
        }
        // Recycling happens whether or not the write succeeded.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return saved;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // This is the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1, so each side gets at least 1 px; a ColorDrawable
        // becomes 1x1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
