package screenrec;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

public class ScreenRecLauncher {

    /**
     * Starts serviceClass with the capture consent ("code", "data"), from which it takes its projection.
     */
    public static void startRecord(Class<? extends ScreenRecordBase> serviceClass, int code, Intent data) {
        Context context = Utils.getApp();
        context.startService(new Intent(context, serviceClass).putExtra("code", code).putExtra("data", data));
    }
}
