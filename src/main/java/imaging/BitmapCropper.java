package imaging;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapCropper {

    /**
     * Cuts the columns past the screen's width (the reader's row padding) and shadowHeight rows at
     * the top and at the bottom, the bars that stay put while the app below scrolls.
     */
    public static Bitmap cropShadow(Context context, Bitmap bitmap, int shadowHeight) {
        int width = Math.min(context.getResources().getDisplayMetrics().widthPixels, bitmap.getWidth());
        return Bitmap.createBitmap(bitmap, 0, shadowHeight, width, bitmap.getHeight() - 2 * shadowHeight);
    }
}
