/*
 * Tests TailorActivity's crop flow under Robolectric on a 360x640 dp screen, and holds the waitFor
 * and drag helpers that the other tests call. It writes a 180x320 patterned picture to the cache
 * and opens the activity on it, then calls confirmFails before any drag. After that it lays the
 * CropImageView out full screen, drags the window's bottom-right corner inward and confirms.
 * Finally it checks that the newest saved file holds the picture's top-left 100x50 pixels.
 */
package flc.ast.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TailorActivityTest {

    /**
     * Polls the condition every 10 ms for up to 20 s, idling the main looper on each round so
     * posted work such as a loaded bitmap or a toast can land; once past the deadline it fails
     * with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends a down, one move and an up, all with the same timestamp, so the view sees a single
     * jump from (x0, y0) to (x1, y1) with no points in between.
     */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void cropsTheWindowDraggedOnThePictureAndSavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Half the 360x640 screen, the size the screen loads the picture at, so it is shown as is.
        int[] colors = new int[180 * 320];
        // Red follows the column, green the row mod 256, and blue steps by 50 every 4 rows,
        // because 720 = 4 × 180 pixels.
        for (int i = 0; i < colors.length; i++) colors[i] = Color.rgb(i % 180, i / 180 % 256, i / 720 * 50);
        Bitmap picture = Bitmap.createBitmap(colors, 180, 320, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TailorActivity.imageUrl = file.getPath();
        TailorActivity activity = Robolectric.buildActivity(TailorActivity.class).setup().get();
        CropImageView view = activity.findViewById(R.id.cropImageView);
        // getCroppedImage stays null until the activity's picture has reached the view.
        waitFor(() -> view.getCroppedImage() != null);
        EditorTestSupport.confirmFails(activity.findViewById(R.id.ivTailorConfirm));
        // At 360x640 the picture fills the view at twice its size; the window covers all of it.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        // With the window over the whole picture, the crop scales back to 180x320 and equals the
        // source.
        assertTrue(view.getCroppedImage().sameAs(picture));
        Bitmap shown = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The picture is drawn at scale 2, so picture pixel (90, 160) covers view pixels 180..181
        // by 320..321.
        assertEquals(picture.getPixel(90, 160), shown.getPixel(181, 321));
        // The window's white border is drawn over the picture's left edge at column 0.
        assertEquals(Color.WHITE, shown.getPixel(0, 320));

        // Grabbing near the bottom-right corner moves those two edges by (-160, -540), so the
        // window becomes (0, 0)-(200, 100) in view pixels.
        drag(view, 355, 635, 195, 95);
        shown.eraseColor(0);
        view.draw(new Canvas(shown));
        // (200, 50) lies on the window's new right edge, so it shows the white border.
        assertEquals(Color.WHITE, shown.getPixel(200, 50));
        // Picture pixel (150, 160) now lies outside the window and is shaded, so its drawn colour
        // no longer matches the source.
        assertNotEquals(picture.getPixel(150, 160), shown.getPixel(301, 321));

        activity.findViewById(R.id.ivTailorConfirm).performClick();
        waitFor(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // Takes the most recently modified saved file as the output of this save.
        File saved = Arrays.stream(EditorTestSupport.savedFiles()).max(Comparator.comparing(File::lastModified)).get();
        // The window (0, 0)-(200, 100) divided by the scale of 2 gives the picture's top-left
        // 100x50 pixels.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(Bitmap.createBitmap(picture, 0, 0, 100, 50)));
    }
}
