package handlers;

import android.view.MotionEvent;
import android.view.View;

import com.valtaza.screenshot.ScreenShotService;

/**
 * The float window watches touches outside it: while a capture runs, each new touch on the app
 * below takes one more frame, showing the screen as the last scroll left it.
 */
public class ServiceTouchHandler implements View.OnTouchListener {

    private final ScreenShotService service;

    public ServiceTouchHandler(ScreenShotService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE && service.mCapturing && !service.paused) {
            service.mImageHandler.sendEmptyMessage(ScreenShotService.MSG_SHOOT);
        }
        return false;
    }
}
