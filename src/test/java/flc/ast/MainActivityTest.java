/*
 * Walks the main screen's buttons. Editing buttons refuse with a toast until a picture is picked
 * through ACTION_GET_CONTENT. After that, each opens its editor, and all six editors' static
 * imageUrl fields hold one path whose file has the picked picture's bytes. The personality,
 * screenshot and screen-record buttons are checked last, and the screen-record button starts a
 * service rather than an activity.
 */
package flc.ast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valtaza.screenshot.ScreenRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import flc.ast.activity.AdjustActivity;
import flc.ast.activity.EditorTestSupport;
import flc.ast.activity.FilterActivity;
import flc.ast.activity.GraffitiActivity;
import flc.ast.activity.PersonalityActivity;
import flc.ast.activity.StickerActivity;
import flc.ast.activity.TailorActivity;
import flc.ast.activity.TextActivity;
import screenrec.ScreenRecHelper;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsJobWithThePickedPicture() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnAdjust).performClick();
        // Without a picked picture nothing is started, only the toast is shown.
        assertEquals("Pick a picture first", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.btnPickImage).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(EditorTestSupport.writePicture());
        // The picker's answer is a file URI to a picture written by EditorTestSupport.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        int[] buttons = {R.id.btnAdjust, R.id.btnFilter, R.id.btnGraffiti, R.id.btnSticker, R.id.btnText, R.id.btnTailor};
        Class<?>[] editors = {AdjustActivity.class, FilterActivity.class, GraffitiActivity.class, StickerActivity.class,
                TextActivity.class, TailorActivity.class};
        // buttons and editors are paired by index, so their orders must match.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(editors[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        String[] paths = {AdjustActivity.imageUrl, FilterActivity.imageUrl, GraffitiActivity.imageUrl,
                StickerActivity.imageUrl, TextActivity.imageUrl, TailorActivity.imageUrl};
        // Each editor receives the same path, compared against the first.
        for (String path : paths) {
            assertEquals(paths[0], path);
        }
        // The path may differ from the picked file's, but the bytes must match it.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(paths[0]).toPath()));

        activity.findViewById(R.id.btnPersonality).performClick();
        assertEquals(PersonalityActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Set just before the screenshot button, as the screenshot job's tests do, since the job
        // needs storage and overlays.
        ShadowEnvironment.addExternalDir("storage");
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.btnScreenshot).performClick();
        assertEquals(ScreenRecHelper.CaptureActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnScreenRecord).performClick();
        // Screen recording is checked in the application's started-service queue, not among
        // started activities.
        assertEquals(ScreenRecordService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
