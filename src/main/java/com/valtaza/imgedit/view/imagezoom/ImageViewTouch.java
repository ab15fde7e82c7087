/*
 * Touches feed two detectors. A pinch scales mSuppMatrix about the fingers' focus point, and a
 * one-finger scroll translates it. After each change, the combined base and user matrix is pushed
 * to the view. The base fit is never touched here, so only setDisplayType clears the user's zoom.
 */
package com.valtaza.imgedit.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A ZoomImageViewBase that a pinch zooms and a drag moves.
 */
public class ImageViewTouch extends ZoomImageViewBase {

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mSuppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // follow the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Scrolling is skipped while a pinch is running, so the two gestures never both move the
        // picture.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // The event is always consumed, so the detectors receive the whole gesture from press to
        // release.
        return true;
    }
}
