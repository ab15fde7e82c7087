/*
 * Drives the screenshot job end to end under Robolectric. ScreenShotEntry.start() queues a capture
 * activity, and answerConsent plays the user's answer to the consent screen and builds the service
 * that answer starts. The tests then work that service's floating bar or icon. The long test
 * paints frames of a striped page onto the service's image reader at scrolls of 0, 250 and 500
 * rows and runs the worker looper after each one. It then checks the single stitched PNG handed to
 * the result screen. grant() prepares external storage and overlay permission before every test,
 * and the refusal test withdraws overlays again.
 */
package com.valtaza.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtaza.screenshot.activity.BaseShowRetActivity;
import com.valtaza.screenshot.activity.DefShowRetActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import screenrec.ScreenRecHelper;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        ShadowEnvironment.addExternalDir("storage");
        // The floating bar and icon attach as overlay windows, so overlay drawing is allowed up
        // front.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Answers the consent screen start() opened; creates the service the answer started, if any. */
    private ServiceController<ScreenShotService> answerConsent(int resultCode) {
        // start() only queues the capture activity, so it is built from the next started intent,
        // and its own request for the consent screen is then answered by hand.
        Activity asker = Robolectric.buildActivity(ScreenRecHelper.CaptureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent consentScreen = shadowOf(asker).getNextStartedActivityForResult().intent;
        // Only an accepting answer carries consent data; a refusal gets null, starts no service
        // and makes this helper return null.
        shadowOf(asker).receiveResult(consentScreen, resultCode, resultCode == Activity.RESULT_OK ? FakeMediaProjection.consent() : null);
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : Robolectric.buildService(ScreenShotService.class, started).create().startCommand(0, 1);
    }

    /** A page whose every row has its own colour. */
    private static int pageRow(int y) {
        // The colour is ORed into the low 24 bits, so rows stay distinct while y * 101 is below
        // 2^24. For example, row 2 gives 0xFF0000CA.
        return 0xFF000000 | y * 101;
    }

    /** The screen, as the app below shows the page scrolled by scroll rows. */
    private static void drawFrame(ScreenShotService service, int scroll) {
        Surface surface = service.mImageReader.getSurface();
        Canvas canvas = surface.lockHardwareCanvas(); // the software canvas never reaches the reader here
        Paint paint = new Paint();
        // Screen row y shows page row y + scroll, so a frame drawn at scroll 250 shows the page
        // moved up by 250 rows.
        for (int y = 0; y < service.mScreenHeight; y++) {
            paint.setColor(pageRow(y + scroll));
            canvas.drawRect(0, y, service.mScreenWidth, y + 1, paint);
        }
        surface.unlockCanvasAndPost(canvas);
    }

    private static void touch(View view, int... actions) {
        for (int action : actions) {
            // Each action becomes its own event at (1, 1), so ACTION_DOWN then ACTION_UP makes one
            // tap.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
    }

    private static void runWorker(ScreenShotService service) {
        // Runs whatever capture work has been posted to the service's own work thread; without
        // this no frame is taken.
        shadowOf(service.mWorkThread.getLooper()).idle();
    }

    @Test
    public void takesAScrollAsOnePictureAndStopsOnTheNotificationBroadcast() {
        ScreenShotEntry.start();
        ServiceController<ScreenShotService> controller = answerConsent(Activity.RESULT_OK);
        ScreenShotService service = controller.get();
        TextView bar = service.mStyleOneView.textView;
        assertTrue(bar.isAttachedToWindow() && service.mFloatHelper.attached);
        assertEquals(app.getString(R.string.start_screenshot), bar.getText().toString());

        // A frame must already be on the reader when the bar is clicked, because the worker takes
        // it on the next run.
        drawFrame(service, 0);
        bar.performClick();
        assertEquals(app.getString(R.string.stop_screenshot), bar.getText().toString());
        runWorker(service);
        drawFrame(service, 250);
        // A touch outside the bar takes the next frame, at scroll 250, without ending the job.
        touch(service.mFloatHelper.rootView, MotionEvent.ACTION_OUTSIDE);
        runWorker(service);
        drawFrame(service, 500);
        bar.performClick();
        // Stopping posts delayed work, so the main looper is advanced 60 ms before the worker runs
        // the last frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        runWorker(service);
        shadowOf(Looper.getMainLooper()).idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        Bitmap png = BitmapFactory.decodeFile(shown.getStringExtra(BaseShowRetActivity.EXTRA_IMG_PATH));
        int shadow = service.shadowHeight;
        // The stitched height is one screen minus the top and bottom shadow strips plus the 500
        // scrolled rows. With a height of 800 and a shadow of 40, that gives 800 - 80 + 500 =
        // 1220.
        assertEquals(service.mScreenHeight - 2 * shadow + 500, png.getHeight());
        for (int y = 0; y < png.getHeight(); y++) {
            // Because the top strip is cut, PNG row y must be page row y + shadow all the way
            // down. A seam in the wrong place would repeat or skip a colour.
            assertEquals(pageRow(y + shadow), png.getPixel(2, y));
        }
        ImageView shownView = Robolectric.buildActivity(DefShowRetActivity.class, shown).setup().get().findViewById(R.id.ivRet);
        assertEquals(png.getHeight(), ((BitmapDrawable) shownView.getDrawable()).getBitmap().getHeight());
        assertEquals(app.getString(R.string.start_screenshot), bar.getText().toString());
        assertTrue(bar.isAttachedToWindow());

        // The notification's stop action arrives as this broadcast; destroying the service then
        // detaches the bar and clears mFloatHelper.
        app.sendBroadcast(new Intent(ScreenShotService.ACTION_STOP_SELF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(bar.isAttachedToWindow() || service.mFloatHelper != null);
    }

    @Test
    public void styleTwoIconSwitchesBetweenTheConfiguredIcons() {
        ScreenShotEntry.start(new ScreenShotEntry.CustomConfig().uiStyle(ScreenShotEntry.UiStyle.STYLE_2)
                .startIcon(android.R.drawable.star_on).stopIcon(android.R.drawable.star_off), null);
        ServiceController<ScreenShotService> controller = answerConsent(Activity.RESULT_OK);
        ImageView icon = controller.get().mFloatView;
        assertEquals(android.R.drawable.star_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Each down-and-up tap swaps the icon, so two taps bring back the start icon.
        touch(icon, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(android.R.drawable.star_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        touch(icon, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(android.R.drawable.star_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        controller.destroy();
    }

    @Test
    public void refusedCaptureToastsAndStartsNothing() {
        ScreenShotEntry.start();
        // utilcode toasts in an overlay window while overlays are allowed, else in a system toast
        ShadowSettings.setCanDrawOverlays(false);
        // Withdrawn after start() but before the answer, so the refusal toast goes out as a system
        // toast the shadow can record.
        assertNull(answerConsent(Activity.RESULT_CANCELED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.permission_no_granted), android.R.id.message));
    }
}
