/*
 * Holds one service and calls stopSelf on it for any broadcast it receives; the intent is never
 * read, so the registration filter alone decides which broadcasts stop it.
 */
package screenrec;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the service on the notification's ACTION_STOP_SELF broadcast.
 */
public class StopBroadcastReceiver extends BroadcastReceiver {

    private final Service service;

    public StopBroadcastReceiver(Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.stopSelf();
    }
}
