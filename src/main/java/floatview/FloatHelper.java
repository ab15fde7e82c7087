package floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A one-pixel overlay window that watches the touches outside it: rootView, which the service adds and
 * removes, passes them to touchHandler. The service shows containerView, inside rootView.
 */
public class FloatHelper {

    public View.OnTouchListener touchHandler;
    public boolean attached;
    public final WindowManager windowManager;
    public final View rootView;
    /** The overlay window type: TYPE_APPLICATION_OVERLAY exists from API 26, and TYPE_PHONE serves before it. */
    public static final int OVERLAY_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    public final WindowManager.LayoutParams layoutParams;
    public final View containerView;

    public FloatHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        containerView = new View(context);
        FrameLayout root = new FrameLayout(context);
        root.setOnTouchListener((v, event) -> touchHandler != null && touchHandler.onTouch(v, event));
        root.addView(containerView);
        rootView = root;
        layoutParams = new WindowManager.LayoutParams(1, 1, OVERLAY_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }
}
