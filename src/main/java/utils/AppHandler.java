package utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread.
 */
public class AppHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
