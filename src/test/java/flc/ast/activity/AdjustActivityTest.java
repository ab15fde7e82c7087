/*
 * Opens the adjust editor on EditorTestSupport's two-colour picture and moves the saturation,
 * brightness and contrast seek bars. After each move it reads the shown bitmap at (5, 5) and the
 * slider's percentage label. Confirm shows a dialog while it saves a PNG into the work folder, and
 * the new file is read at the index equal to the old file count. The second test saves before any
 * slider moves and expects the picture unchanged; back then finishes the screen.
 */
package flc.ast.activity;

import static flc.ast.activity.EditorTestSupport.savedFiles;
import static flc.ast.activity.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import android.widget.TextView;

import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    private static int shown(ImageViewTouch image) {
        // (5, 5) lies in the left half, whose colour starts at (200, 80, 40).
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private static String label(AdjustActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void slide(AdjustActivity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    @Test
    public void slidersChangeThePictureAndConfirmSavesIt() throws Exception {
        AdjustActivity.imageUrl = EditorTestSupport.writePicture();
        AdjustActivity activity = Robolectric.setupActivity(AdjustActivity.class);
        ImageViewTouch image = activity.findViewById(R.id.ivAdjustImage);
        // The picture loads off the main thread, so the test waits until a drawable is shown.
        waitFor(() -> image.getDrawable() != null);

        slide(activity, R.id.sbSaturation, 0);
        int grey = shown(image);
        // With saturation at 0, all three channels are equal.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertEquals("0%", label(activity, R.id.tvSaturation));

        slide(activity, R.id.sbBrightness, 177);
        // Each channel of the original (200, 80, 40) is raised by 50, not of the grey from the
        // slider before. The shown colour reflects this slider on the original picture.
        assertEquals(Color.rgb(250, 130, 90), shown(image));
        assertEquals("177%", label(activity, R.id.tvBrightness));

        slide(activity, R.id.sbContrast, 32);
        // 0.5 + 32 / 128 = 0.75 of each channel
        assertEquals(Color.rgb(150, 60, 30), shown(image));
        assertEquals("32%", label(activity, R.id.tvContrast));

        int before = savedFiles().length;
        activity.findViewById(R.id.ivAdjustConfirm).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, savedFiles().length);
        assertTrue(ShadowToast.showedCustomToast("Saved", android.R.id.message));
        Bitmap saved = BitmapFactory.decodeFile(savedFiles()[before].getPath());
        assertEquals(Color.rgb(150, 60, 30), saved.getPixel(5, 5));
        // Contrast applies to the whole saved picture. The right half (60, 90, 120) times 0.75 is
        // (45, 67.5, 90), and the green rounds to 68.
        assertEquals(Color.rgb(45, 68, 90), saved.getPixel(35, 5));
    }

    @Test
    public void confirmBeforeAnySliderSavesThePictureAsItIsAndBackFinishes() throws Exception {
        AdjustActivity.imageUrl = EditorTestSupport.writePicture();
        AdjustActivity activity = Robolectric.setupActivity(AdjustActivity.class);
        int before = savedFiles().length;
        activity.findViewById(R.id.ivAdjustConfirm).performClick();
        // The dialog is up while saving runs in the background; the test waits for it to close
        // before counting files.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, savedFiles().length);
        // sameAs compares decoded pixels, so with no slider moved the saved picture matches the
        // source.
        assertTrue(BitmapFactory.decodeFile(savedFiles()[before].getPath()).sameAs(BitmapFactory.decodeFile(AdjustActivity.imageUrl)));

        activity.findViewById(R.id.ivAdjustBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
