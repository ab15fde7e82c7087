package screenrec;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;
import com.valtaza.screenshot.ScreenRecAction;

/**
 * Base of the screen-recording services, which take their commands from the started intent's
 * EXTRA_ACTION.
 */
public abstract class ScreenRecordBase extends Service {

    public static final String EXTRA_ACTION = "action";

    public static void dispatch(Class<? extends ScreenRecordBase> serviceClass, ScreenRecAction action) {
        Context context = Utils.getApp();
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_ACTION, action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
