/*
 * The base matrix is rebuilt whenever the drawable, the layout or the display type changes. Each
 * rebuild sets the image matrix to the base followed by mSuppMatrix. Subclasses change only
 * mSuppMatrix, so a refit keeps the user's zoom, except when setDisplayType resets it.
 */
package com.valtaza.imgedit.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its picture through a base matrix (the display type's fit) followed by the user's zoom.
 */
public class ZoomImageViewBase extends ImageView {

    public enum DisplayType {
        NONE,
        FIT_TO_SCREEN
    }

    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private DisplayType mDisplayType = DisplayType.NONE;

    public ZoomImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        // The width check skips fitting before layout, and onLayout refits afterwards. With NONE
        // the base stays the identity, so the picture shows at its own pixel size.
        if (drawable != null && mDisplayType == DisplayType.FIT_TO_SCREEN && getWidth() > 0) {
            // CENTER fits the picture inside the view, keeping its proportions, and centres it:
            // 2000x1000 in a 1000x1000 view becomes 1000x500 at y offset 250.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Maps the picture's pixels to the view's.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(mBaseMatrix);
        // The user matrix is applied after the fit, so zooming and panning act in view pixels.
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }
}
