// Stand-in for the stark base library's StkPermissionHelper: asks for access to all files (the
// storage permissions below Android 11), shows the description while asking, and reports the answer.
package stark.common.basic.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

public class StkPermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private String mDesc;
    private Callback mCallback;

    public static StkPermissionHelper reqManageExternalStoragePermission() {
        return new StkPermissionHelper();
    }

    public StkPermissionHelper reqPermissionDesc(String desc) {
        mDesc = desc;
        return this;
    }

    public StkPermissionHelper callback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                mCallback.onGranted();
                return;
            }
            // Access to all files is given on a system settings page, not in a dialog: the user
            // grants it there and starts again.
            ToastUtils.showShort(mDesc);
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + Utils.getApp().getPackageName()));
            Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            mCallback.onDenied();
        } else {
            ToastUtils.showShort(mDesc);
            PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            mCallback.onGranted();
                        }

                        @Override
                        public void onDenied() {
                            mCallback.onDenied();
                        }
                    }).request();
        }
    }
}
