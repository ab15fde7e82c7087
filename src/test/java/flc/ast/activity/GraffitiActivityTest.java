/*
 * Drives the graffiti editor. tap() waits for a list item to be laid out before clicking it.
 * confirm() taps confirm, waits for the "Saved" toast, and decodes the saved file whose path sorts
 * last. The first test checks a failed save, then an unchanged save, then a colour stroke and a
 * pattern stroke. Those strokes are placed by mapping picture pixels into view space and are
 * checked both on the paint layer and in the 40-pixel-wide saved picture. The second test covers
 * the default white, the eraser, a colour pick cancelling the eraser, and the two tabs.
 */
package flc.ast.activity;

import static flc.ast.activity.EditorTestSupport.savedFiles;
import static flc.ast.activity.EditorTestSupport.waitFor;
import static flc.ast.activity.TailorActivityTest.drag;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.imgedit.view.GraffitiView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import imageutil.BitmapSaver;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class GraffitiActivityTest {

    static void tap(GraffitiActivity a, int id, int i) throws Exception {
        RecyclerView list = a.findViewById(id);
        // A RecyclerView holder exists only once its row is laid out, so the test waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    static Bitmap confirm(GraffitiActivity a) throws Exception {
        int before = savedFiles().length;
        ShadowToast.reset();
        a.findViewById(R.id.ivGraffitiConfirm).performClick();
        // The toast is reset first, so only a toast from this save ends the wait.
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, savedFiles().length);
        return BitmapFactory.decodeFile(Arrays.stream(savedFiles()).max(File::compareTo).get().getPath());
    }

    @Test
    public void paintsColourAndPatternAndSavesThemOntoThePicture() throws Exception {
        String path = EditorTestSupport.writePicture();
        GraffitiActivity.imageUrl = path;
        GraffitiActivity a = Robolectric.setupActivity(GraffitiActivity.class);
        ImageViewTouch image = a.findViewById(R.id.ivGraffitiImage);
        GraffitiView view = a.findViewById(R.id.mosaicView);
        waitFor(() -> image.getDrawable() != null);
        // The first confirm runs with the work folder blocked and must show no "Saved"; the next
        // confirm, with no strokes, must save the picture unchanged.
        EditorTestSupport.confirmFails(a.findViewById(R.id.ivGraffitiConfirm));
        assertTrue(a.findViewById(R.id.tvGraffitiColor).isSelected());
        assertTrue(confirm(a).sameAs(BitmapFactory.decodeFile(path)));

        tap(a, R.id.rvGraffitiColor, 2);
        a.findViewById(R.id.tvGraffitiBitmap).performClick();
        // file pixel centres: a colour stroke through (10, 8), a pattern stroke through (30, 20)
        float[] p = {5.5f, 8.5f, 15.5f, 8.5f, 10.5f, 8.5f, 25.5f, 20.5f, 35.5f, 20.5f, 30.5f, 20.5f};
        Matrix m = image.getImageViewMatrix();
        // Glide loaded the preview at 313x235
        m.preScale(image.getDrawable().getIntrinsicWidth() / 40f, image.getDrawable().getIntrinsicHeight() / 30f);
        m.mapPoints(p);
        // A 24-pixel width makes the strokes wide enough to cover their probes.
        view.setWidth(24);
        drag(view, p[0], p[1], p[2], p[3]);
        tap(a, R.id.rvGraffitiBitmap, 3);
        drag(view, p[6], p[7], p[8], p[9]);
        Bitmap layer = view.getPaintBit();
        int red = Color.rgb(0xE5, 0x4D, 0x42);
        assertEquals(red, layer.getPixel((int) p[4], (int) p[5]));
        Bitmap pattern = BitmapSaver.drawableToBitmap(a.getDrawable(R.drawable.graffiti_4));
        int x = (int) p[10], y = (int) p[11];
        // The pattern is expected to repeat from the layer's origin, so the probe reads the tile
        // at x and y modulo the pattern's size.
        int dot = pattern.getPixel(x % pattern.getWidth(), y % pattern.getHeight());
        assertEquals(dot, layer.getPixel(x, y));

        Bitmap saved = confirm(a);
        // The layer is saved at the picture's own scale. Both strokes land on their file pixels,
        // and untouched (10, 20) keeps the original colour.
        assertEquals(40, saved.getWidth());
        assertEquals(red, saved.getPixel(10, 8));
        assertEquals(dot, saved.getPixel(30, 20));
        assertEquals(Color.rgb(200, 80, 40), saved.getPixel(10, 20));
    }

    @Test
    public void eraserClearsUntilAColourIsPickedAndTabsShowOneList() throws Exception {
        GraffitiActivity.imageUrl = EditorTestSupport.writePicture();
        GraffitiActivity a = Robolectric.setupActivity(GraffitiActivity.class);
        GraffitiView view = a.findViewById(R.id.mosaicView);
        View eraser = a.findViewById(R.id.ivGraffitiEraser);
        drag(view, 50, 50, 100, 50);
        // Before any colour is picked, strokes are white.
        assertEquals(Color.WHITE, view.getPaintBit().getPixel(75, 50));
        eraser.performClick();
        assertTrue(eraser.isSelected());
        drag(view, 50, 50, 100, 50);
        // The eraser leaves fully transparent pixels, which read as 0.
        assertEquals(0, view.getPaintBit().getPixel(75, 50));
        tap(a, R.id.rvGraffitiColor, 1);
        // Picking a colour turns the eraser off.
        assertFalse(eraser.isSelected());
        drag(view, 50, 50, 100, 50);
        assertEquals(Color.rgb(0x87, 0x99, 0xA3), view.getPaintBit().getPixel(75, 50));

        View[] tabs = {a.findViewById(R.id.tvGraffitiColor), a.findViewById(R.id.tvGraffitiBitmap)};
        View[] lists = {a.findViewById(R.id.rvGraffitiColor), a.findViewById(R.id.rvGraffitiBitmap)};
        // Tab 1 first, then tab 0, so each tab is switched to from the other; each time, only the
        // chosen tab is selected and only its list is visible.
        for (int t : new int[]{1, 0}) {
            tabs[t].performClick();
            for (int i = 0; i < 2; i++) {
                assertEquals(i == t, tabs[i].isSelected());
                assertEquals(i == t ? View.VISIBLE : View.GONE, lists[i].getVisibility());
            }
        }
    }
}
