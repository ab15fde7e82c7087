/*
 * Foreground service that captures the screen through MediaProjection into a one-image ImageReader
 * and sews cropped frames into one tall bitmap, saved as a PNG when capture stops. onStartCommand
 * takes the grant from ScreenShotEntry.onPermissionResult, goes foreground, obtains the projection
 * and shows the float control. A tap on that control calls printScreen, which starts capture when
 * mCapturing is false and otherwise queues a stop. Frame work runs on the img_work HandlerThread
 * through ImageHandler messages, and the result is shown by ShowResultRunnable posted to
 * mMainHandler.
 */
package com.valtaza.screenshot;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import floatview.FloatHelper;
import floatview.StyleOneView;

import com.valtaza.screenshot.util.SewUtils;

import imaging.BitmapCropper;

import java.nio.ByteBuffer;

import imageutil.BitmapSaver;
import utils.FileUtils;

import stark.common.basic.utils.WorkPathUtil;

import xun.image.magic.R;

import handlers.ServiceTouchHandler;
import handlers.ShowResultRunnable;

import screenrec.GestureTouchListener;
import screenrec.StopBroadcastReceiver;
import screenrec.StyleOneListener;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ScreenShotService extends Service {

    /**
     * Built from the class name so the action belongs to this service; the notification's
     * PendingIntent broadcasts it, and StopBroadcastReceiver listens for it.
     */
    public static final String ACTION_STOP_SELF = ScreenShotService.class.getName() + ".ACTION_STOP_SELF";

    /**
     * Holds the stitched result; processImage recycles and clears it after writing the PNG.
     */
    public Bitmap mBitmap = null;       // 截取的图像

    public MediaProjection mMediaProjection;
    public VirtualDisplay mVirtualDisplay;

    public ImageReader mImageReader;            // 图片读取器
    public WindowManager mWindowManager;

    public int mScreenDensity;         // 屏幕密度
    public int mScreenWidth;           // 屏幕宽带
    public int mScreenHeight;          // 屏幕高度
    public WindowManager.LayoutParams floatLayoutParams;
    public ImageView mFloatView;

    public HandlerThread mWorkThread;

    // 截取并拼接图像
    public static final int MSG_SHOOT = 1;
    // 停止截图
    private static final int MSG_STOP_SHOOT = 2;
    /**
     * Bound to mWorkThread's looper in onCreate, so image acquisition, sewing and saving run off
     * the main thread.
     */
    public ImageHandler mImageHandler;

    /**
     * Pixel height trimmed by BitmapCropper.cropShadow; it is also used to place the draggable
     * float view and limit where it can go.
     */
    public int shadowHeight;
    public boolean mCapturing = false;

    public boolean isFirstFrame = true;

    /**
     * Set by resetToStartState once a stop is requested.
     */
    public boolean paused = false;

    public FloatHelper mFloatHelper;

    public int floatViewSize;

    public BroadcastReceiver stopReceiver;

    public ScreenShotEntry.CustomConfig mCustomConfig;
    public ScreenShotEntry.UiStyle mUiStyle;
    public StyleOneView mStyleOneView;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class ImageHandler extends Handler {

        public ImageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_SHOOT: {
                    // Both senders, printScreen and sendDelayedSave, put a boolean in obj, so the
                    // cast holds.
                    boolean saveReally = (boolean) msg.obj;
                    stageSaveImage(saveReally);
                }
                break;
                case MSG_SHOOT:
                    // Each MSG_SHOOT handles one frame; when none is ready yet, the same message
                    // is re-sent every 50 ms until acquireLatestImage returns one.
                    Image image = acquireImage();
                    if (image == null) {
                        sendEmptyMessageDelayed(MSG_SHOOT, 50);
                    } else {
                        processImage(ScreenShotService.this, image, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the config stored by ScreenShotEntry.start, or the default when the service was
        // started without one.
        mCustomConfig = ScreenShotEntry.sConfig == null ? ScreenShotEntry.sDefConfig : ScreenShotEntry.sConfig;
        mUiStyle = mCustomConfig.getUiStyle();
        shadowHeight = getResources().getDimensionPixelSize(R.dimen.sst_top_bottom_shadow_height);
        floatViewSize = getResources().getDimensionPixelSize(R.dimen.sst_float_view_size);
        if (mWorkThread == null) {
            // The thread must be started before getLooper below, which waits for its looper.
            mWorkThread = new HandlerThread("img_work");
            mWorkThread.start();
        }

        if (mImageHandler == null) {
            mImageHandler = new ImageHandler(mWorkThread.getLooper());
        }
        if (mFloatHelper == null) {
            mFloatHelper = new FloatHelper(getApplicationContext());
            mFloatHelper.touchHandler = new ServiceTouchHandler(this);
        }

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        // STYLE_1 uses StyleOneView; any other style builds a draggable ImageView whose window
        // layout is set up here but which is added only in showFloatView.
        if (mUiStyle == ScreenShotEntry.UiStyle.STYLE_1) {
            mStyleOneView = new StyleOneView();
            mStyleOneView.listener = new StyleOneListener(this);
        } else {
            FloatTouchListener listener = new FloatTouchListener();
            GestureDetector detector = new GestureDetector(getApplicationContext(), listener);
            floatLayoutParams = new WindowManager.LayoutParams();
            floatLayoutParams.type = FloatHelper.OVERLAY_TYPE;
            floatLayoutParams.format = PixelFormat.RGBA_8888;
            floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            floatLayoutParams.width = floatViewSize;
            floatLayoutParams.height = floatViewSize;
            floatLayoutParams.x = mScreenWidth;
            // Starts at the right edge near the bottom; for example, with a 2340 px tall screen, a
            // 100 px shadow and a 150 px view, y = 2340 - (100 + 150) / 2 = 2215.
            floatLayoutParams.y = mScreenHeight - (shadowHeight + floatViewSize) / 2;
            mFloatView = new ImageView(getApplicationContext());
            mFloatView.setImageResource(mCustomConfig.getStartIcon());
            mFloatView.setOnTouchListener(new GestureTouchListener(detector, 1));
        }

        if (mImageReader == null) {
            // maxImages is 1, so each acquired Image must be closed before another can be
            // acquired; processImage closes it after copying.
            mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PixelFormat.RGBA_8888, 1);
        }

        if (stopReceiver == null) {
            stopReceiver = new StopBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter(ACTION_STOP_SELF);
            // Targeting Android 14 or later, a receiver registered without saying whether it is exported throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(stopReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(stopReceiver, filter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideFloatView();
        if (mFloatHelper != null) {
            // detach the float helper's view from the window
            if (mFloatHelper.attached) {
                mFloatHelper.windowManager.removeView(mFloatHelper.rootView);
                mFloatHelper.attached = false;
            }
            mFloatHelper = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }

        // Quitting the worker thread drops its queued messages, so pending shoot or save messages
        // do not run after destroy.
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
        }

        if (mImageHandler != null) {
            mImageHandler.removeCallbacks(null);
            mImageHandler = null;
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }

        // The static callback is cleared so that it does not outlive the service.
        ScreenShotEntry.sRetCallback = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int resultCode = intent.getIntExtra("code", 0);
            Intent data = intent.getParcelableExtra("data");
            // Nothing happens unless the grant was accepted and its data Intent was passed.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                Intent intentStop = new Intent(ACTION_STOP_SELF);
                PendingIntent pendingIntent;
                // From Android S a PendingIntent must state whether it is mutable; FLAG_ONE_SHOT
                // lets the stop broadcast be sent only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(this, 0, intentStop, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(this, 0, intentStop, PendingIntent.FLAG_ONE_SHOT);
                }
                int iconRes = com.blankj.utilcode.util.AppUtils.getAppIconId();
                // Falls back to the start icon when no app icon id is available.
                if (iconRes <= 0) {
                    iconRes = R.drawable.ic_sst_start;
                }
                builder.setContentIntent(pendingIntent)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), iconRes))
                        .setSmallIcon(iconRes)
                        .setContentText(getString(R.string.click_end))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);

                // From Android O a notification must belong to a channel; creating the same
                // channel again on later starts is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    String CHANNEL_ONE_ID = "channel_screen_shot";
                    String CHANNEL_ONE_NAME = getString(R.string.foreground_service);
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder.setChannelId(CHANNEL_ONE_ID);
                }
                Notification notification = builder.build();
                notification.defaults = Notification.DEFAULT_SOUND;
                // The service goes foreground before getMediaProjection is called, because recent
                // Android versions refuse a projection unless a foreground service is running.
                startForeground(100, notification);

                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                if (mMediaProjection != null) {
                    // Targeting Android 14 or later, a projection creates no virtual display without a callback.
                    mMediaProjection.registerCallback(new MediaProjection.Callback() {}, mMainHandler);
                    // attach the float helper's view to the window
                    if (!mFloatHelper.attached) {
                        // Adding an already attached view would throw, hence the attached flag,
                        // which onDestroy clears when it removes the view.
                        mFloatHelper.windowManager.addView(mFloatHelper.rootView, mFloatHelper.layoutParams);
                        mFloatHelper.attached = true;
                    }
                    showFloatView();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void showFloatView() {
        if (mUiStyle == ScreenShotEntry.UiStyle.STYLE_1) {
            mStyleOneView.show();
        } else {
            // The parent check keeps the view from being added twice; hideFloatView uses the
            // reverse check.
            if (mFloatView != null && mFloatView.getParent() == null) {
                mWindowManager.addView(mFloatView, floatLayoutParams);
            }
        }
    }

    public final void hideFloatView() {
        if (mUiStyle == ScreenShotEntry.UiStyle.STYLE_1) {
            mStyleOneView.hide();
        } else {
            if (mFloatView != null && mFloatView.getParent() != null) {
                mWindowManager.removeView(mFloatView);
            }
        }
    }

    /**
     * When mCapturing is false, it creates the virtual display on first use, mirroring the screen
     * into mImageReader, switches the control to its stop label or icon, and queues the first
     * MSG_SHOOT. Otherwise it restores the start UI and queues MSG_STOP_SHOOT with true after 50
     * ms, which takes one last frame and then saves.
     */
    public static void printScreen(ScreenShotService service) {
        if (!service.mCapturing) {
            if (service.mVirtualDisplay == null && service.mMediaProjection != null) {
                service.mVirtualDisplay = service.mMediaProjection.createVirtualDisplay("screen-mirror", service.mScreenWidth, service.mScreenHeight, service.mScreenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, service.mImageReader.getSurface(), null, null);
            }
            service.mCapturing = true;
            service.paused = false;
            if (service.mUiStyle == ScreenShotEntry.UiStyle.STYLE_1) {
                TextView textView = service.mStyleOneView.textView;
                if (textView != null) {
                    textView.setText(R.string.stop_screenshot);
                }
            } else {
                service.mFloatView.setImageResource(service.mCustomConfig.getStopIcon());
            }
            service.mImageHandler.sendEmptyMessage(MSG_SHOOT);
            service.isFirstFrame = true;
        } else {
            // stop screenshot and generate pic
            service.resetToStartState();
            Message message = new Message();
            message.what = MSG_STOP_SHOOT;
            message.obj = true;
            service.mImageHandler.sendMessageDelayed(message, 50);
        }
    }

    public class FloatTouchListener implements GestureDetector.OnGestureListener {

        /**
         * Window position and raw touch point at the last onDown; onScroll measures the drag from
         * these.
         */
        public int startParamX;
        public int startParamY;
        public int downRawX;
        public int downRawY;

        @Override
        public boolean onDown(MotionEvent e) {
            downRawX = (int) e.getRawX();
            downRawY = (int) e.getRawY();
            startParamX = floatLayoutParams.x;
            startParamY = floatLayoutParams.y;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            printScreen(ScreenShotService.this);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int currentParamX, currentParamY;
            // The new position is the start position plus the total finger movement since onDown,
            // not the per-event distanceX or distanceY.
            int diffX = (int) e2.getRawX() - downRawX;
            int diffY = (int) e2.getRawY() - downRawY;
            currentParamX = startParamX + diffX;
            currentParamY = startParamY + diffY;
            // X is kept within 0 to mScreenWidth - floatViewSize: on a 1080 px screen with a 150
            // px view, starting at 1000 and dragging 200 px right gives 1200, which is clamped to
            // 930.
            if (currentParamX < 0) {
                floatLayoutParams.x = 0;
            } else if (currentParamX > mScreenWidth - floatViewSize) {
                floatLayoutParams.x = mScreenWidth - floatViewSize;
            } else {
                floatLayoutParams.x = currentParamX;
            }
            if (currentParamY < mScreenHeight - shadowHeight) {
                floatLayoutParams.y = mScreenHeight - shadowHeight;
            } else if (currentParamY > mScreenHeight - floatViewSize) {
                floatLayoutParams.y = mScreenHeight - floatViewSize;
            } else {
                floatLayoutParams.y = currentParamY;
            }
            mWindowManager.updateViewLayout(mFloatView, floatLayoutParams);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Puts the control back to its start label or icon, hides it, shows the float helper's
     * container and marks capture as paused.
     */
    public final void resetToStartState() {
        if (mUiStyle == ScreenShotEntry.UiStyle.STYLE_1) {
            TextView textView = mStyleOneView.textView;
            if (textView != null) {
                textView.setText(R.string.start_screenshot);
            }
        } else {
            mFloatView.setImageResource(mCustomConfig.getStartIcon());
        }
        hideFloatView();
        View containerView = mFloatHelper.containerView;
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
        paused = true;
    }

    /**
     * Returns null both when no new frame is ready and when the reader throws, so callers retry
     * either way.
     */
    @Nullable
    private Image acquireImage() {
        Image image = null;
        try {
            image = mImageReader.acquireLatestImage();
        } catch (Exception e) {
            Log.d("ScreenShotService", "acquireImage: acquire image return null.");
        }
        return image;
    }

    /**
     * With pause false, the first frame becomes mBitmap and later frames are sewn onto it with
     * SewUtils.sew. With pause true, the frame, if any, is sewn on, and the result is saved and
     * posted to the main thread.
     */
    public static void processImage(ScreenShotService service, @Nullable Image image, boolean pause) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows may be padded: with width 1080, pixelStride 4 and rowStride 4352, rowPadding is
            // 4352 - 4320 = 32 bytes, so the bitmap is made 1080 + 32 / 4 = 1088 pixels wide to
            // take the buffer as it is.
            int rowPadding = rowStride - pixelStride * width;
            Bitmap rawBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            rawBitmap.copyPixelsFromBuffer(buffer);
            Bitmap croppedBitmap = BitmapCropper.cropShadow(service.getApplicationContext(), rawBitmap, service.shadowHeight);
            if (pause) {
                service.mBitmap = SewUtils.sew(service.mBitmap, croppedBitmap);
            } else {
                if (service.mBitmap == null) {
                    service.mBitmap = croppedBitmap;
                }
                // Skips sewing the first frame onto itself right after it was stored.
                if (service.mBitmap != croppedBitmap) {
                    service.mBitmap = SewUtils.sew(service.mBitmap, croppedBitmap);
                }
            }
            // Closing frees the reader's single slot for the next acquire.
            image.close();
        }
        if (pause) {
            // imgPath stays null when there is no bitmap or the PNG is not written. If saving
            // throws, the generated path is still passed to ShowResultRunnable.
            String imgPath = null;
            if (service.mBitmap != null) {
                try {
                    imgPath = WorkPathUtil.generatePngFilePath();
                    if (!BitmapSaver.save(service.mBitmap, FileUtils.toFile(imgPath), Bitmap.CompressFormat.PNG, 100, false)) {
                        imgPath = null;
                    }
                    service.mBitmap.recycle();
                    service.mBitmap = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted even when imgPath is null, so the result step runs on the main thread after
            // every stop.
            service.mMainHandler.post(new ShowResultRunnable(service, imgPath));
        }
    }

    /**
     * saveReally true takes one last frame, retrying every 50 ms until one is available; false
     * saves only what was already sewn.
     */
    private void stageSaveImage(boolean saveReally) {
        Image image = null;
        if (saveReally) {
            image = acquireImage();
            if (image == null) {
                sendDelayedSave(this, saveReally, 50);
                return;
            }
        }
        processImage(this, image, true);
    }

    /**
     * The boolean is boxed into obj and unboxed again in ImageHandler.handleMessage.
     */
    public static void sendDelayedSave(ScreenShotService service, boolean save, long delayMillis) {
        Message message = new Message();
        message.what = MSG_STOP_SHOOT;
        message.obj = save;
        service.mImageHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Created while the service is constructed, which happens on the main thread, so it posts to
     * the main looper; the projection callback and ShowResultRunnable use it.
     */
    public Handler mMainHandler = new Handler();
}
