package screenrec;

import android.view.View;

import com.valtaza.screenshot.ScreenShotService;

/**
 * A tap on the STYLE_1 bar starts or ends the capture.
 */
public class StyleOneListener implements View.OnClickListener {

    private final ScreenShotService service;

    public StyleOneListener(ScreenShotService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        ScreenShotService.printScreen(service);
    }
}
