package screenrec;

import android.media.projection.MediaProjection;

/**
 * The screen recording's shared state: the projection once one is held.
 */
public class ScreenRecState {

    private static final ScreenRecState INSTANCE = new ScreenRecState();

    public MediaProjection projection;

    public static ScreenRecState get() {
        return INSTANCE;
    }
}
