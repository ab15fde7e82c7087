package screenrec;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

public class ScreenRecLauncher {

    /**
     * Starts serviceClass in the foreground with the capture consent ("code", "data"), from which it takes its projection.
     */
    public static void startRecord(Class<? extends ScreenRecordBase> serviceClass, int code, Intent data) {
        Context context = Utils.getApp();
        ContextCompat.startForegroundService(context, new Intent(context, serviceClass).putExtra("code", code).putExtra("data", data));
    }
}
