package screenrec;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes a view's touches of at most maxPointers fingers to a gesture detector.
 */
public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;
    private final int maxPointers;

    public GestureTouchListener(GestureDetector detector, int maxPointers) {
        this.detector = detector;
        this.maxPointers = maxPointers;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getPointerCount() <= maxPointers && detector.onTouchEvent(event);
    }
}
