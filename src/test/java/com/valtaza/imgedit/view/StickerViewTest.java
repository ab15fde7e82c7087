/*
 * Drives a StickerView with touch drags under Robolectric and reads where each sticker's matrix
 * places its bitmap. Two 40x40 stickers are added to a 200x200 view, and a drag over empty space
 * moves neither of them. A drag on the pile moves only the top sticker. Dragging that sticker's
 * corner rotates and scales it about its centre. A tap at (80, 80) removes a sticker only while
 * the help tools are shown.
 */
package com.valtaza.imgedit.view;

import static flc.ast.activity.TailorActivityTest.drag;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * Maps a bitmap-space point through the sticker's matrix into view coordinates.
     */
    private static float[] map(StickerItem item, float x, float y) {
        float[] p = {x, y};
        item.matrix.mapPoints(p);
        return p;
    }

    @Test
    public void movesTopStickerHandlesScaleRotateDelete() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        // Each sticker starts centred, with its top-left corner at ((200−40)/2, (200−40)/2) = (80,
        // 80).
        view.addBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.addBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // items[1] is the sticker added second, the one on top.
        StickerItem[] items = view.getBank().values().toArray(new StickerItem[0]);
        // (10, 10) lies outside both stickers, so neither moves.
        drag(view, 10, 10, 30, 30);
        // The drag lands on both stickers but moves only the top one, by (+40, −20), from (80, 80)
        // to (120, 60).
        drag(view, 110, 110, 150, 90);
        assertArrayEquals(new float[]{80, 80}, map(items[0], 0, 0), 0);
        assertArrayEquals(new float[]{120, 60}, map(items[1], 0, 0), 0);

        // about the centre (140, 80): from 45 to 90 degrees, twice as far
        float y = 80 + 40 * (float) Math.sqrt(2);
        // (160, 100) is the moved sticker's bottom-right corner, 20√2 from the centre at 45
        // degrees; the drag ends 40√2 away, straight below the centre.
        drag(view, 160, 100, 140, y);
        assertArrayEquals(new float[]{140, y}, map(items[1], 40, 40), 0.01f);

        view.setShowHelpToolFlag(false);
        // A drag of zero length acts as a tap; with the tools hidden, no sticker is removed.
        drag(view, 80, 80, 80, 80);
        assertEquals(2, view.getBank().size());
        view.setShowHelpToolFlag(true);
        drag(view, 80, 80, 80, 80);
        assertArrayEquals(new Object[]{items[1]}, view.getBank().values().toArray());
    }
}
