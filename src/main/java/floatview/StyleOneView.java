/*
 * Shows and hides a full-width overlay bar at the screen's bottom, inflating its view once and
 * reusing it.
 */
package floatview;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import xun.image.magic.R;

/**
 * The STYLE_1 float: a bar at the bottom of the screen whose taps go to listener.
 */
public class StyleOneView {

    public TextView textView;
    public View.OnClickListener listener;

    public void show() {
        // Inflated on the first show, and listener is attached only then, so it must be set
        // beforehand.
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(Utils.getApp()).inflate(R.layout.sst_float_style_one, null);
            textView.setOnClickListener(listener);
        }
        // A view that has a parent is already in the window, and adding it again would throw.
        if (textView.getParent() == null) {
            // Not focusable, so key input stays with the app below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, FloatHelper.OVERLAY_TYPE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            windowManager().addView(textView, params);
        }
    }

    public void hide() {
        if (textView != null && textView.getParent() != null) {
            // The view is kept, so the next show adds it back without inflating.
            windowManager().removeView(textView);
        }
    }

    private static WindowManager windowManager() {
        return (WindowManager) Utils.getApp().getSystemService(android.content.Context.WINDOW_SERVICE);
    }
}
