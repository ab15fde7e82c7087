/*
 * Checks SewUtils.sew, which joins two vertical strips where they overlap, and
 * BitmapCropper.cropShadow. rows() builds strips whose rows carry colours of a global row index,
 * and assertRows expects colours 0 to height - 1 in order. A doubled or lost row at the seam
 * therefore fails the check.
 */
package com.valtaza.screenshot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import imaging.BitmapCropper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SewUtilsTest {

    private static int color(int row) {
        // For example, row 6 gives 6 * 97 = 582, which is 0xFF000246.
        return 0xFF000000 | row * 97;
    }

    /** A 3-pixel-wide strip of the rows first to first + height - 1. */
    private static Bitmap rows(int first, int height) {
        Bitmap bitmap = Bitmap.createBitmap(3, height, Bitmap.Config.ARGB_8888);
        // One loop covers all height * 3 pixels: x = y % 3 and the row is y / 3, so y = 7 sets
        // pixel (1, 2).
        for (int y = 0; y < height * 3; y++) {
            bitmap.setPixel(y % 3, y / 3, color(first + y / 3));
        }
        return bitmap;
    }

    private static void assertRows(int height, Bitmap bitmap) {
        assertEquals(height, bitmap.getHeight());
        for (int y = 0; y < height; y++) {
            assertEquals(color(y), bitmap.getPixel(1, y));
        }
    }

    @Test
    public void joinsAtTheOverlap() {
        // Rows 0–9 and 6–15 share rows 6–9, so the join keeps them once: 10 + 10 - 4 = 16.
        assertRows(16, SewUtils.sew(rows(0, 10), rows(6, 10)));
    }

    @Test
    public void stacksPicturesThatDoNotOverlap() {
        // Rows 0–9 and 10–13 share nothing, so the second strip is stacked below: 10 + 4 = 14.
        assertRows(14, SewUtils.sew(rows(0, 10), rows(10, 4)));
    }

    @Test
    public void aNullTopGivesTheNextPicture() {
        Bitmap next = rows(0, 5);
        assertSame(next, SewUtils.sew(null, next));
    }

    @Test
    public void cropShadowCutsThePaddingAndBothStrips() {
        Context context = RuntimeEnvironment.getApplication();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Bitmap padded = Bitmap.createBitmap(screenWidth + 8, 50, Bitmap.Config.ARGB_8888);
        padded.setPixel(0, 7, 0xFF112233);
        Bitmap cropped = BitmapCropper.cropShadow(context, padded, 7);
        assertEquals(screenWidth, cropped.getWidth());
        // Seven rows come off the top and seven off the bottom: 50 - 2 * 7 = 36. The width is cut
        // to the screen width from the left edge, so the pixel set at (0, 7) lands at (0, 0).
        assertEquals(36, cropped.getHeight());
        assertEquals(0xFF112233, cropped.getPixel(0, 0));
    }
}
