/*
 * Runs the native photo filters by index on tiny uniform bitmaps. The first test checks that
 * filters 0 to 12 each change a colour, keep its alpha, and give thirteen different results. The
 * second test checks three filters against their expected output: filter 0 makes grey, filter 2
 * inverts, and filter 10 thresholds to black or white.
 */
package com.valtaza.imgedit.fliter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhotoProcessingTest {

    private static int filtered(int index, int color) {
        // A 2x2 bitmap filled with one colour; applyFilter changes it in place, and pixel (1, 1)
        // is read as the result.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        PhotoProcessing.applyFilter(bitmap, index);
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void eachOfTheThirteenFiltersGivesItsOwnResult() {
        int source = Color.argb(200, 180, 100, 60);
        Set<Integer> results = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            int result = filtered(i, source);
            assertNotEquals("filter " + i, source, result);
            // The source alpha of 200 must survive every filter.
            assertEquals("alpha stays", 200, Color.alpha(result));
            results.add(result);
        }
        assertEquals(13, results.size());
    }

    @Test
    public void namedFiltersDoWhatTheirNamesSay() {
        int grey = filtered(0, Color.rgb(180, 100, 60));
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // Inversion, channel by channel: 255−180=75, 255−100=155 and 255−60=195.
        assertEquals(Color.rgb(75, 155, 195), filtered(2, Color.rgb(180, 100, 60)));
        // Grey 100 falls to black and grey 160 rises to white, so the cutoff for filter 10 lies
        // between those two values.
        assertEquals(Color.BLACK, filtered(10, Color.rgb(100, 100, 100)));
        assertEquals(Color.WHITE, filtered(10, Color.rgb(160, 160, 160)));
    }
}
