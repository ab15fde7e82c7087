/*
 * Tests TextActivity and TextStickerView under Robolectric. One test types text in the add dialog
 * and checks that surrounding spaces don't change the drawing, then picks a colour, drags the text
 * and confirms. It then bounds the pixels that differ between the saved file and the original, and
 * checks they sit near the drag point mapped back to picture pixels. Another test checks that
 * empty input shows a tip and that cancel closes the dialog. The last draws text straight onto
 * canvases to check centring, scaling and a 90-degree turn.
 */
package flc.ast.activity;

import static flc.ast.activity.EditorTestSupport.savedFiles;
import static flc.ast.activity.EditorTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.app.Dialog;
import android.graphics.*;
import android.os.SystemClock;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.imgedit.view.TextStickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import adapter.ColorAdapter;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * Renders the view at its current size into a new ARGB bitmap for pixel comparisons.
     */
    private static Bitmap shot(TextStickerView view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Bounds of the pixels unlike bg, or (bg null) of colour c. */
    private static int[] ink(Bitmap b, Bitmap bg, int c) {
        // Starts as an inverted box, so r[2] stays -1 when no pixel matches and callers test r[2]
        // >= 0; the result is {left, top, right, bottom}, inclusive.
        int[] r = {b.getWidth(), b.getHeight(), -1, -1};
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (bg == null ? b.getPixel(x, y) == c : b.getPixel(x, y) != bg.getPixel(x, y))
                    r = new int[]{Math.min(r[0], x), Math.min(r[1], y), Math.max(r[2], x), Math.max(r[3], y)};
        return r;
    }

    /**
     * Writes a fresh picture, opens the activity on it and clicks add, which opens the dialog the
     * tests then fetch from ShadowDialog.
     */
    private static TextActivity openDialog() throws Exception {
        TextActivity.imageUrl = EditorTestSupport.writePicture();
        TextActivity activity = Robolectric.setupActivity(TextActivity.class);
        activity.findViewById(R.id.tvTextAdd).performClick();
        return activity;
    }

    @Test
    public void typedTextIsColouredMovedAndSaved() throws Exception {
        TextActivity activity = openDialog();
        ImageViewTouch image = activity.findViewById(R.id.ivTextImage);
        TextStickerView text = activity.findViewById(R.id.txtStickerView);
        waitFor(() -> image.getDrawable() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.etTextContext);
        edit.setText("Hi");
        Bitmap typed = shot(text);
        edit.setText(" Hi  ");
        // " Hi  " must draw the same pixels as "Hi", so the surrounding spaces don't reach the
        // drawing.
        assertTrue(shot(text).sameAs(typed));
        dialog.findViewById(R.id.tvTextConfirm).performClick();
        assertFalse(dialog.isShowing());
        EditorTestSupport.confirmFails(activity.findViewById(R.id.ivTextConfirm));

        RecyclerView list = activity.findViewById(R.id.rvTextColor);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Only position 5, out of the first 10 items, may be selected after the click.
        for (int i = 0; i < 10; i++) assertEquals(i == 5, ((ColorAdapter) list.getAdapter()).getItem(i).selected);
        // At least one pixel must now be exactly #FF8DC63F, the colour of the clicked item.
        assertTrue(ink(shot(text), null, Color.parseColor("#FF8DC63F"))[2] >= 0);

        // Drags from the text's layout position to view point (100, 100), the target checked after
        // saving.
        TailorActivityTest.drag(text, text.layoutX, text.layoutY, 100, 100);
        int before = savedFiles().length;
        activity.findViewById(R.id.ivTextConfirm).performClick();
        SystemClock.sleep(50); // the save waits 50 ms
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        // the full-size picture's matrix
        Matrix m = image.getImageViewMatrix();
        // Prescaling by drawable size over picture size makes m map 40x30 picture pixels to the
        // view, so its inverse maps view points back to picture pixels; a 400x300 drawable, for
        // example, prescales by 10 on both axes.
        m.preScale(image.getDrawable().getIntrinsicWidth() / 40f, image.getDrawable().getIntrinsicHeight() / 30f);
        m.invert(m);
        float[] p = {100, 100};
        m.mapPoints(p);
        // Diffs the saved file against the original picture, so d bounds the pixels the text
        // changed.
        int[] d = ink(BitmapFactory.decodeFile(savedFiles()[before].getPath()), BitmapFactory.decodeFile(TextActivity.imageUrl), 0);
        // The changed pixels must exist and lie strictly within 5 picture pixels of the mapped
        // drag target on both axes.
        assertTrue(d[2] >= 0 && d[0] > p[0] - 5 && d[2] < p[0] + 5 && d[1] > p[1] - 5 && d[3] < p[1] + 5);
    }

    @Test
    public void emptyTextTipsAndCancelCloses() throws Exception {
        openDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvTextConfirm).performClick();
        assertTrue(ShadowToast.showedCustomToast("Please enter some text first", android.R.id.message));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvTextCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawTextCentresScalesAndTurns() {
        TextStickerView view = new TextStickerView(getApplication(), null);
        view.setEditText(new EditText(getApplication()));
        view.setText("WWW");
        Bitmap plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Bitmap turned = plain.copy(plain.getConfig(), true);
        // The reference draw is centred at (150, 150) at scale 1 with no turn; the second is
        // centred at (120, 170) at scale 2, turned 90 degrees.
        view.drawText(new Canvas(plain), 150, 150, 1, 0);
        view.drawText(new Canvas(turned), 120, 170, 2, 90);
        int[] a = ink(plain, null, Color.WHITE);
        int[] b = ink(turned, null, Color.WHITE);
        // A box centred at x = 120 has left + right = 240, and one centred at y = 170 has top +
        // bottom = 340, each within 3 pixels.
        assertEquals(240, b[0] + b[2], 3);
        assertEquals(340, b[1] + b[3], 3);
        // A 90-degree turn swaps the axes, so the turned height is twice the plain width and the
        // turned width is twice the plain height.
        assertEquals(2 * (a[2] - a[0]), b[3] - b[1], 3);
        assertEquals(2 * (a[3] - a[1]), b[2] - b[0], 3);
    }
}
