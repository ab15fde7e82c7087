/*
 * Static entry point for the screenshot and screen-recording features. start stores the chosen
 * CustomConfig and result callback in static fields, then asks for storage permission, with the
 * outcome routed through PermissionCallbackAdapter. onPermissionResult starts ScreenShotService
 * with the projection grant. That service reads sConfig when it is created, so start must run
 * before the service starts for a custom config to apply. The screenRec methods send
 * ScreenRecAction commands to a ScreenRecordBase service class, first getting the overlay or
 * projection permission where an action needs it.
 */
package com.valtaza.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.valtaza.screenshot.activity.BaseShowRetActivity;
import com.valtaza.screenshot.activity.DefShowRetActivity;

import utils.AppHandler;

import stark.common.basic.utils.ResUtil;
import stark.common.basic.utils.StkPermissionHelper;

import xun.image.magic.R;

import handlers.DefaultRecordCallback;

import screenrec.PermissionCallbackAdapter;
import screenrec.RecordPermissionCallback;
import screenrec.ScreenRecHelper;
import screenrec.ScreenRecLauncher;
import screenrec.ScreenRecState;
import screenrec.ScreenRecordBase;

@Keep
public class ScreenShotEntry {

    public interface ScreenRetCallback {
    }

    /**
     * Milliseconds to wait after a fresh projection grant launches the recording service before
     * START_REC is dispatched; 500 by default.
     */
    public static long delayTimeAfterGetScreenRecPer = 500;

    public static Class<? extends Activity> sNotifyEnterActivityClass;
    /**
     * Set by start; ScreenShotService falls back to sDefConfig while this is null.
     */
    public static CustomConfig sConfig;
    /**
     * Cleared to null by ScreenShotService.onDestroy.
     */
    public static ScreenRetCallback sRetCallback;
    public static CustomConfig sDefConfig = new CustomConfig();

    @Keep
    public enum UiStyle {
        STYLE_1,
        STYLE_2,
    }

    /**
     * Builder-style options: every setter returns this, so calls can be chained, as in new
     * CustomConfig().startIcon(a).stopIcon(b).
     */
    @Keep
    public static class CustomConfig {
        /**
         * Default {@link DefShowRetActivity}
         */
        private Class<? extends BaseShowRetActivity> showRetActivity = DefShowRetActivity.class;

        private int startIcon = R.drawable.ic_sst_start;
        private int stopIcon = R.drawable.ic_sst_stop;
        private UiStyle uiStyle = UiStyle.STYLE_1;

        /**
         * A null class is ignored, so this method can never set the result activity to null.
         */
        public CustomConfig showRetActivity(Class<? extends BaseShowRetActivity> cls) {
            if (cls != null) {
                showRetActivity = cls;
            }
            return this;
        }

        public CustomConfig startIcon(@DrawableRes int resId) {
            startIcon = resId;
            return this;
        }

        public CustomConfig stopIcon(@DrawableRes int resId) {
            stopIcon = resId;
            return this;
        }

        /**
         * ScreenShotService.onCreate reads the style to choose between StyleOneView and the
         * draggable ImageView.
         */
        public CustomConfig uiStyle(UiStyle uiStyle) {
            this.uiStyle = uiStyle;
            return this;
        }

        public Class<? extends BaseShowRetActivity> getShowRetActivity() {
            return showRetActivity;
        }

        public int getStartIcon() {
            return startIcon;
        }

        public int getStopIcon() {
            return stopIcon;
        }

        public UiStyle getUiStyle() {
            return uiStyle;
        }
    }

    static {
        // Sets the same activity and icons the field initialisers already give, for the shared
        // default config.
        sDefConfig.showRetActivity(DefShowRetActivity.class);
        sDefConfig.startIcon(R.drawable.ic_sst_start);
        sDefConfig.stopIcon(R.drawable.ic_sst_stop);
    }

    /**
     * Screenshot start entrance function.
     */
    public static void start() {
        start(sDefConfig, null);
    }

    public static void start(CustomConfig config, ScreenRetCallback callback) {
        start(config, callback, DefaultRecordCallback.defaultCallback);
    }

    /**
     * Screenshot start entrance function.
     *
     * @param config              Config for custom ui.
     * @param callback            Callback for the screenshot result.
     * @param recordPermCallback  Callback get permission result of request screen record.
     */
    public static void start(CustomConfig config, ScreenRetCallback callback, RecordPermissionCallback recordPermCallback) {
        // A null config falls back to the shared default.
        sConfig = config == null ? sDefConfig : config;
        sRetCallback = callback;
        // Storage permission is requested first; recordPermCallback goes to the adapter that
        // receives the outcome of this request.
        StkPermissionHelper.reqManageExternalStoragePermission().reqPermissionDesc(ResUtil.getStr(R.string.req_storage_float_desc)).callback(new PermissionCallbackAdapter(recordPermCallback)).request();
    }

    /**
     * From Android M the overlay permission is requested first, and the command is dispatched only
     * when it is granted; older versions dispatch at once.
     */
    public static void screenRecShowFloatOrNot(Class<? extends ScreenRecordBase> serviceClass, boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    ScreenRecordBase.dispatch(serviceClass, show ? ScreenRecAction.SHOW_FLOAT : ScreenRecAction.HIDE_FLOAT);
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort(R.string.permission_no_granted);
                }
            });
        } else {
            ScreenRecordBase.dispatch(serviceClass, show ? ScreenRecAction.SHOW_FLOAT : ScreenRecAction.HIDE_FLOAT);
        }
    }

    public static void screenRecStartRecord(Class<? extends ScreenRecordBase> serviceClass) {
        // An existing projection means permission was already granted, so recording starts without
        // asking again.
        if (ScreenRecState.get().projection != null) {
            ScreenRecordBase.dispatch(serviceClass, ScreenRecAction.START_REC);
        } else {
            ScreenRecHelper.requestScreenRec(new RecordPermissionCallback() {
                @Override
                public void onPermissionResult(boolean result, Integer code, Intent data) {
                    if (result) {
                        // The record service is launched with the grant, and START_REC is posted
                        // to the main handler delayTimeAfterGetScreenRecPer ms later, so it is
                        // dispatched after that launch call.
                        ScreenRecLauncher.startRecord(serviceClass, code, data);
                        AppHandler.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ScreenRecordBase.dispatch(serviceClass, ScreenRecAction.START_REC);
                            }
                        }, delayTimeAfterGetScreenRecPer);
                    } else {
                        ToastUtils.showShort(R.string.permission_no_granted);
                    }
                }
            });
        }
    }

    public static void screenRecExcCmd(Class<? extends ScreenRecordBase> serviceClass, ScreenRecAction action) {
        // Only SHOW_FLOAT and START_REC need a permission step; HIDE_FLOAT and every other action
        // are dispatched directly.
        switch (action) {
            case SHOW_FLOAT:
                screenRecShowFloatOrNot(serviceClass, true);
                break;
            case START_REC:
                screenRecStartRecord(serviceClass);
                break;
            default:
                ScreenRecordBase.dispatch(serviceClass, action);
                break;
        }
    }

    /**
     * Passes the projection grant to ScreenShotService as the int extra "code" and the Intent
     * extra "data", which onStartCommand reads back; a denial only shows a toast.
     */
    public static void onPermissionResult(boolean result, Integer code, Intent data) {
        if (result) {
            Context context = Utils.getApp();
            Intent intent = new Intent(context, ScreenShotService.class);
            intent.putExtra("code", (int) code);
            intent.putExtra("data", data);
            context.startService(intent);
        } else {
            ToastUtils.showShort(R.string.permission_no_granted);
        }
    }
}
