package handlers;

import android.content.Intent;

import com.valtaza.screenshot.ScreenShotService;
import com.valtaza.screenshot.activity.BaseShowRetActivity;

/**
 * On the main thread: opens the configured result activity with the saved picture's path, if any,
 * and shows the float again, so that the next tap starts a new capture.
 */
public class ShowResultRunnable implements Runnable {

    private final ScreenShotService service;
    private final String imgPath;

    public ShowResultRunnable(ScreenShotService service, String imgPath) {
        this.service = service;
        this.imgPath = imgPath;
    }

    @Override
    public void run() {
        if (imgPath != null) {
            Intent intent = new Intent(service, service.mCustomConfig.getShowRetActivity());
            intent.putExtra(BaseShowRetActivity.EXTRA_IMG_PATH, imgPath);
            service.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        service.mCapturing = false;
        service.showFloatView();
    }
}
