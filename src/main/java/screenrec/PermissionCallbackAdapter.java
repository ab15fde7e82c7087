package screenrec;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import stark.common.basic.utils.StkPermissionHelper;

import xun.image.magic.R;

/**
 * Once storage is granted, asks for the overlay and then for screen capture, whose answer goes to
 * callback; a refused storage or overlay permission toasts permission_no_granted.
 */
public class PermissionCallbackAdapter implements StkPermissionHelper.Callback {

    private final RecordPermissionCallback callback;

    public PermissionCallbackAdapter(RecordPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                ScreenRecHelper.requestScreenRec(callback);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.permission_no_granted);
            }
        });
    }

    @Override
    public void onDenied() {
        ToastUtils.showShort(R.string.permission_no_granted);
    }
}
