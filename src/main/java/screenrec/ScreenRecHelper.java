/*
 * Gets screen-capture consent from any context: requestScreenRec stores the callback statically
 * and starts CaptureActivity as a new task. The activity shows the consent screen, finishes, and
 * hands the answer to that callback once.
 */
package screenrec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

public class ScreenRecHelper {

    private static RecordPermissionCallback sCallback;

    /**
     * Opens the system's screen-capture consent screen; its answer goes to callback.
     */
    public static void requestScreenRec(RecordPermissionCallback callback) {
        // A second call before the first answer replaces the stored callback.
        sCallback = callback;
        Context context = Utils.getApp();
        context.startActivity(new Intent(context, CaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A transparent activity that starts the consent screen for its result and passes it on.
     */
    public static class CaptureActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a recreation the consent screen is already running, so it isn't started twice.
            if (savedInstanceState == null) {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                startActivityForResult(manager.createScreenCaptureIntent(), 1);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
            RecordPermissionCallback callback = sCallback;
            // Cleared before the call, so a new request made inside the callback keeps its own
            // callback.
            sCallback = null;
            callback.onPermissionResult(resultCode == RESULT_OK, resultCode, data);
        }
    }
}
