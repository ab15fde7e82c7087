/*
 * Runs screen recording as a started service, driven by a ScreenRecAction in each start intent. A
 * start that carries capture consent also puts the service in the foreground and stores the
 * resulting projection in the shared ScreenRecState, before any action in the same intent is
 * handled. The float view's tap sends START_REC or STOP_REC back through ScreenShotEntry,
 * depending on whether recorder is null. startRecord reads the stored projection, so consent must
 * arrive first. stopRecord then stops and clears that projection, so each recording needs fresh
 * consent.
 */
package screenrec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;
import com.valtaza.screenshot.ResolutionMode;
import com.valtaza.screenshot.ScreenRecAction;
import com.valtaza.screenshot.ScreenShotEntry;
import com.valtaza.screenshot.SettingManager;

import java.io.IOException;

import floatview.StyleOneView;
import stark.common.basic.utils.WorkPathUtil;
import utils.AppHandler;
import xun.image.magic.R;

/**
 * Base of the screen-recording services, which take their commands from the started intent's
 * EXTRA_ACTION. Started with the capture consent ("code", "data"), the service goes to the
 * foreground and keeps the projection in ScreenRecState; START_REC records it into an MP4 with the
 * stored settings, STOP_REC ends the recording and keeps the file at outputPath.
 */
public abstract class ScreenRecordBase extends Service {

    /**
     * Key of the extra that carries the ScreenRecAction, which onStartCommand reads back with
     * getSerializableExtra.
     */
    public static final String EXTRA_ACTION = "action";

    public StyleOneView floatView;
    /**
     * Non-null only while recording; the float listener and updateFloat both use null to mean
     * idle.
     */
    public MediaRecorder recorder;
    /**
     * Virtual display that mirrors the screen into the recorder's surface; it lives exactly as
     * long as recorder.
     */
    public VirtualDisplay display;
    /**
     * Set anew by every startRecord, even when prepare then fails, and kept after stopRecord so
     * the finished file can be found.
     */
    public String outputPath;

    /**
     * Sends an action through startService with the application context, so it works without an
     * activity; the running instance receives it in onStartCommand, or a new one is created first.
     */
    public static void dispatch(Class<? extends ScreenRecordBase> serviceClass, ScreenRecAction action) {
        Context context = Utils.getApp();
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_ACTION, action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground before asking for the projection, because the platform expects a
        // foreground service of the media-projection type before a projection is obtained; "code"
        // falls back to 0 when absent.
        if (intent != null && intent.hasExtra("data")) {
            startForeground();
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            ScreenRecState.get().projection = manager.getMediaProjection(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
        }
        // A null intent, or one without an action, matches no branch below and the call only
        // returns.
        ScreenRecAction action = intent == null ? null : (ScreenRecAction) intent.getSerializableExtra(EXTRA_ACTION);
        if (action == ScreenRecAction.SHOW_FLOAT) {
            if (floatView == null) {
                floatView = new StyleOneView();
                // The listener decides at tap time, so one view toggles between start and stop;
                // getClass() sends the command to the concrete subclass.
                floatView.listener = v -> ScreenShotEntry.screenRecExcCmd(getClass(), recorder == null ? ScreenRecAction.START_REC : ScreenRecAction.STOP_REC);
            }
            floatView.show();
            updateFloat();
        } else if (action == ScreenRecAction.HIDE_FLOAT && floatView != null) {
            floatView.hide();
        } else if (action == ScreenRecAction.START_REC) {
            startRecord();
        } else if (action == ScreenRecAction.STOP_REC) {
            stopRecord();
        }
        // The system does not recreate the service after killing it; a stored projection could not
        // survive that anyway.
        return START_NOT_STICKY;
    }

    private void startForeground() {
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_sst_start)
                .setContentText(getString(R.string.screen_recording));
        // Notification channels exist from Android 8; creating the same id again leaves a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_screen_rec", getString(R.string.screen_recording), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The type flag declares media projection (value 32, which the tests check); id 101 is
            // the notification that stopRecord removes.
            startForeground(101, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(101, builder.build());
        }
    }

    private void startRecord() {
        boolean mute = SettingManager.getRecMute();
        ResolutionMode resolution = SettingManager.getResolutionMode();
        // The resolution holds portrait sizes, and landscape swaps them: RES_1080P in landscape
        // gives 1920x1080, RES_720P in portrait gives 720x1280.
        int width = SettingManager.getIsLandscape() ? resolution.height : resolution.width;
        int height = SettingManager.getIsLandscape() ? resolution.width : resolution.height;
        // Reuses the generated image path with its trailing ".png" swapped for ".mp4"; a path
        // without that suffix stays unchanged.
        outputPath = WorkPathUtil.generatePngFilePath().replaceAll("\\.png$", ".mp4");
        recorder = new MediaRecorder();
        // The MediaRecorder calls must follow its state order: sources, then output format, then
        // file and encoders, then size and rates, then prepare.
        if (!mute) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (!mute) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(SettingManager.getFrameRate());
        // Scales the stored bitrate by the quality factor and truncates it: 4,000,000 in SD mode
        // gives 2,000,000.
        recorder.setVideoEncodingBitRate((int) (SettingManager.getBitrate() * SettingManager.getPqMode().bitrateFactor));
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed prepare, recorder is set back to null, so the float keeps its start
            // label and no display is created.
            recorder.release();
            recorder = null;
            return;
        }
        MediaProjection projection = ScreenRecState.get().projection;
        // Targeting Android 14 or later, a projection creates no virtual display without a callback.
        projection.registerCallback(new MediaProjection.Callback() {}, AppHandler.mainHandler);
        // The display matches the video size and uses the screen density; it draws straight into
        // the recorder's surface, which exists only after prepare.
        display = projection.createVirtualDisplay("screen-rec", width, height, getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        // Started only once the display feeds the surface, so the first frames are not empty.
        recorder.start();
        updateFloat();
    }

    private void stopRecord() {
        // A stop while idle does nothing, so a repeated STOP_REC is harmless.
        if (recorder == null) {
            return;
        }
        // The recorder is finished before its display is released, and the projection last, so the
        // encoder stops while it still has a source.
        recorder.stop();
        recorder.release();
        recorder = null;
        display.release();
        display = null;
        // Targeting Android 14 or later, a projection makes one virtual display only: the next
        // recording asks for a new one.
        ScreenRecState.get().projection.stop();
        ScreenRecState.get().projection = null;
        // Removes notification 101, but the service keeps running so the float view stays usable.
        stopForeground(STOP_FOREGROUND_REMOVE);
        updateFloat();
    }

    private void updateFloat() {
        // The label follows recorder: start while idle, stop while recording.
        if (floatView != null && floatView.textView != null) {
            floatView.textView.setText(recorder == null ? R.string.start_rec : R.string.stop_rec);
        }
    }
}
