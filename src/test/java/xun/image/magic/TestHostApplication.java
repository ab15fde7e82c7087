package xun.image.magic;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The tests' application: on a device utilcode's provider in the manifest starts utilcode when the
 * app starts, and Robolectric creates no provider until it is queried, so this does it instead.
 */
public class TestHostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
