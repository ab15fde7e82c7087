/*
 * Runs ScreenRecordService commands end to end under Robolectric, with a fake consent answer
 * standing in for the system prompt. Commands go through ScreenShotEntry.screenRecExcCmd. Started
 * services are then delivered to a single controller, so every command reaches one instance, as on
 * a device. When no projection is stored, a command opens the capture activity, and answerConsent
 * completes that activity with the fake consent. The first test records from the float view with
 * stored settings and then stops. The second starts with a stored projection, with sound in
 * portrait. The third checks the toast shown when consent is refused. ShadowMediaRecorder values
 * are joined into one string for comparison.
 */
package com.valtaza.screenshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;


import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import screenrec.ScreenRecHelper;
import screenrec.ScreenRecState;
import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ScreenRecordService> controller;

    @Before
    public void grant() {
        // Grants the overlay permission so the float view can be attached to a window.
        ShadowSettings.setCanDrawOverlays(true);
        // ScreenRecState is a shared singleton, so each test begins without the projection left by
        // an earlier one.
        ScreenRecState.get().projection = null;
    }

    private ScreenRecordService next() {
        var sent = shadowOf(app).getNextStartedService();
        // The first intent creates the service, and later ones reuse that controller, so fields
        // such as recorder carry over between commands.
        controller = controller == null ? Robolectric.buildService(ScreenRecordService.class, sent).create() : controller.withIntent(sent);
        return controller.startCommand(0, 1).get();
    }

    private void answerConsent(int code) {
        // Builds the capture activity from the intent that the command started, then answers the
        // request it made with the given result code.
        Activity asker = Robolectric.buildActivity(ScreenRecHelper.CaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(asker).receiveResult(shadowOf(asker).getNextStartedActivityForResult().intent, code, FakeMediaProjection.consent());
    }

    private static void store(boolean mute, boolean landscape, ResolutionMode mode, int fps, int bitrate, PqMode pq) {
        SettingManager.setRecMute(mute);
        SettingManager.setIsLandscape(landscape);
        SettingManager.setResolutionMode(mode);
        SettingManager.setFrameRate(fps);
        SettingManager.setBitrate(bitrate);
        SettingManager.setPqMode(pq);
    }

    private static void cmd(ScreenRecAction action) {
        ScreenShotEntry.screenRecExcCmd(ScreenRecordService.class, action);
    }

    private static String got(ShadowMediaRecorder r) {
        // Fields left unset read 0; state 5 is the recording state asserted below.
        return r.getAudioSource() + "," + r.getAudioEncoder() + "," + r.getVideoWidth() + "x" + r.getVideoHeight()
                + "," + r.getVideoFrameRate() + "," + r.getVideoEncodingBitRate() + "," + r.getState();
    }

    @Test
    public void recordsFromTheFloatWithTheSettings() {
        // Muted, landscape, 1080p, 60 fps, 8,000,000 bps, HD quality.
        store(true, true, ResolutionMode.RES_1080P, 60, 8_000_000, PqMode.HD);
        cmd(ScreenRecAction.SHOW_FLOAT);
        ScreenRecordService service = next();
        var control = service.floatView.textView;
        assertTrue(control.isAttachedToWindow());

        // The tap sends START_REC while recorder is null; with no projection stored, this opens
        // the consent activity instead.
        control.performClick();
        answerConsent(Activity.RESULT_OK);
        next();
        assertEquals(32, service.getForegroundServiceType()); // mediaProjection
        // The consent start puts the service in the foreground but does not yet record.
        assertNull(service.recorder);
        // The recording command follows the consent after that delay; idling the main looper for
        // it releases the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScreenShotEntry.delayTimeAfterGetScreenRecPer));
        ShadowMediaRecorder recorder = shadowOf(next().recorder);
        // The display id is kept so the test can check after stopping that the virtual display is
        // gone.
        int displayId = service.display.getDisplay().getDisplayId();
        // Muted, so audio source and encoder stay 0; landscape swaps 1080p to 1920x1080, and HD
        // leaves 8,000,000 unchanged.
        assertEquals("0,0,1920x1080,60,8000000,5", got(recorder)); // no audio set; recording
        assertEquals(app.getString(R.string.stop_rec), control.getText().toString());

        // The second tap sees a recorder, so it sends STOP_REC.
        control.performClick();
        next();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(app.getSystemService(DisplayManager.class).getDisplay(displayId));
        // The output path is still set after the stop and names the file the recorder wrote.
        assertTrue(service.outputPath.endsWith(".mp4") && service.outputPath.equals(recorder.getOutputPath()));
        cmd(ScreenRecAction.HIDE_FLOAT);
        next();
        assertFalse(control.isAttachedToWindow());
    }

    @Test
    public void recordsTheMicInPortraitAtSdBitrate() {
        store(false, false, ResolutionMode.RES_720P, 30, 4_000_000, PqMode.SD);
        // With a projection already stored, START_REC goes straight to the service with no consent
        // step.
        ScreenRecState.get().projection = app.getSystemService(MediaProjectionManager.class)
                .getMediaProjection(Activity.RESULT_OK, FakeMediaProjection.consent());
        cmd(ScreenRecAction.START_REC);
        // 1 and 3 are the microphone source and the AAC encoder; portrait keeps 720x1280, and SD
        // halves 4,000,000 to 2,000,000.
        assertEquals("1,3,720x1280,30,2000000,5", got(shadowOf(next().recorder))); // MIC, AAC
    }

    @Test
    public void refusedCaptureToasts() {
        // No projection is stored, so this opens the consent activity.
        cmd(ScreenRecAction.START_REC);
        // else utilcode toasts in an overlay window
        ShadowSettings.setCanDrawOverlays(false);
        answerConsent(Activity.RESULT_CANCELED);
        shadowOf(Looper.getMainLooper()).idle();
        // A refused consent shows the permission toast, and no recording is started.
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.permission_no_granted), android.R.id.message));
    }
}
