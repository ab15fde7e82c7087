package flc.ast.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the editor screens' tests share: a picture file to open, waiting, and the saved files. */
public class EditorTestSupport {

    /** A 40x30 picture: its left half red-brown (200, 80, 40), its right half blue-grey (60, 90, 120). */
    public static String writePicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.rgb(200, 80, 40) : Color.rgb(60, 90, 120));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the main looper until the condition holds, while the background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Taps confirm while a plain file stands where the work folder goes: the save fails, and no "Saved" may show. */
    public static void confirmFails(View confirm) throws Exception {
        File work = workFolder();
        assertTrue(work.createNewFile());
        ShadowToast.reset();
        confirm.performClick();
        SystemClock.sleep(50); // some saves wait 50 ms
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        work.delete();
    }

    private static File workFolder() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "work");
    }

    /** The PNG files saved in the work folder so far. */
    public static File[] savedFiles() {
        File[] files = workFolder().listFiles();
        return files == null ? new File[0] : files;
    }
}
