/*
 * Drives StickerActivity under Robolectric on a picture written by EditorTestSupport: it calls
 * confirmFails on the confirm button before any sticker exists, adds two stickers from the list,
 * drags the top one and confirms. It then checks that the saved bitmap equals the picture the
 * image view now shows, and that each sticker's colour sits at its screen position mapped back to
 * the saved 40x30 picture's pixels.
 */
package flc.ast.activity;

import static flc.ast.activity.EditorTestSupport.waitFor;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.imgedit.view.StickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import adapter.StickerAdapter;
import sticker.StickerItem;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * Returns where the sticker-local point (32, 32) lies in the view, by mapping it through the
     * item's matrix; the drag check compares this point before and after the move.
     */
    private static float[] centre(StickerItem item) {
        float[] p = {32, 32};
        item.matrix.mapPoints(p);
        return p;
    }

    @Test
    public void addsMovesAndMerges() throws Exception {
        StickerActivity.imageUrl = EditorTestSupport.writePicture();
        StickerActivity activity = Robolectric.setupActivity(StickerActivity.class);
        ImageViewTouch image = activity.findViewById(R.id.ivStickerImage);
        StickerView view = activity.findViewById(R.id.stickerView);
        RecyclerView list = activity.findViewById(R.id.rvSticker);
        waitFor(() -> image.getDrawable() != null);
        EditorTestSupport.confirmFails(activity.findViewById(R.id.ivStickerConfirm));
        // Clicks position 1 and then 0; the check below requires that only item 0 of the first 8
        // is selected afterwards, so a later click moves the selection rather than adding to it.
        for (int i : new int[]{1, 0}) {
            waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 0, ((StickerAdapter) list.getAdapter()).getItem(i).selected);
        }
        StickerItem[] items = view.getBank().values().toArray(new StickerItem[0]);
        assertEquals(2, items.length);
        // the red sticker1 lies on the yellow sticker2
        float[] yellow = centre(items[0]), red = centre(items[1]);
        // The drag starts on the red sticker's centre, and the exact (-60, +8) shift of items[1]
        // shows that this sticker received the whole move.
        TailorActivityTest.drag(view, red[0], red[1], red[0] - 60, red[1] + 8);
        assertArrayEquals(new float[]{red[0] - 60, red[1] + 8}, red = centre(items[1]), 0.01f);

        activity.findViewById(R.id.ivStickerConfirm).performClick();
        // Lets delayed main-looper work from the save run first; the poll then needs both an
        // emptied bank and a shown toast.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        waitFor(() -> view.getBank().isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(EditorTestSupport.savedFiles()[0].getPath());
        assertTrue(saved.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
        RectF shown = new RectF(image.getDrawable().getBounds());
        image.getImageViewMatrix().mapRect(shown);
        for (float[] p : new float[][]{red, yellow}) {
            // Turns view coordinates into saved-picture pixels by subtracting the shown
            // rectangle's origin and scaling by 40/width and 30/height; for example, a point 10 px
            // right of shown.left in a 400 px wide rectangle gives x = 1.
            int x = (int) ((p[0] - shown.left) * 40 / shown.width()), y = (int) ((p[1] - shown.top) * 30 / shown.height());
            assertEquals(p == red ? 0xffd81515 : 0xffd8a715, saved.getPixel(x, y));
        }
        assertEquals(0xffc85028, saved.getPixel(1, 1));
    }
}
