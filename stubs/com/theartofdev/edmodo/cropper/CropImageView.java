// Replacement for the outside image cropper's CropImageView, which can't be linked here (see
// ANDROID-BUILD.md on the served fork), written from its callers: it shows the picture fitted in
// the view with a crop window that a drag of its edges or corners changes, kept inside the shown
// picture and no smaller than a minimum size, and crops the picture under the window at the
// picture's own scale.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint();
    /** The picture as shown and the crop window, both in view coordinates. */
    private final RectF image = new RectF();
    private final RectF window = new RectF();
    private final RectF downWindow = new RectF();
    private volatile Bitmap bitmap;
    private int edges;
    private float downX, downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture fitted in the view, with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    /** The part of the picture under the window, in the picture's pixels; null with no picture. */
    public Bitmap getCroppedImage() {
        Bitmap bm = bitmap;
        if (bm == null || image.isEmpty()) {
            return bm;
        }
        float scale = image.width() / bm.getWidth();
        int left = Math.round((window.left - image.left) / scale);
        int top = Math.round((window.top - image.top) / scale);
        int right = Math.round((window.right - image.left) / scale);
        int bottom = Math.round((window.bottom - image.top) / scale);
        return Bitmap.createBitmap(bm, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    private void fit() {
        Bitmap bm = bitmap;
        if (bm == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / bm.getWidth(), (float) getHeight() / bm.getHeight());
        float w = bm.getWidth() * scale, h = bm.getHeight() * scale;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        window.set(image);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, paint);
        canvas.save();
        canvas.clipRect(window, Region.Op.DIFFERENCE);
        paint.setColor(0x99000000);
        canvas.drawRect(image, paint);
        canvas.restore();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(window, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearest vertical and horizontal edges within reach of the finger are dragged.
            float reach = 24 * density;
            float dl = Math.abs(x - window.left), dr = Math.abs(x - window.right);
            float dt = Math.abs(y - window.top), db = Math.abs(y - window.bottom);
            edges = 0;
            if (y > window.top - reach && y < window.bottom + reach && Math.min(dl, dr) < reach) {
                edges |= dl <= dr ? LEFT : RIGHT;
            }
            if (x > window.left - reach && x < window.right + reach && Math.min(dt, db) < reach) {
                edges |= dt <= db ? TOP : BOTTOM;
            }
            downX = x;
            downY = y;
            downWindow.set(window);
            return edges != 0;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && edges != 0) {
            float min = Math.min(48 * density, Math.min(image.width(), image.height()));
            float dx = x - downX, dy = y - downY;
            if ((edges & LEFT) != 0) {
                window.left = clamp(downWindow.left + dx, image.left, window.right - min);
            }
            if ((edges & RIGHT) != 0) {
                window.right = clamp(downWindow.right + dx, window.left + min, image.right);
            }
            if ((edges & TOP) != 0) {
                window.top = clamp(downWindow.top + dy, image.top, window.bottom - min);
            }
            if ((edges & BOTTOM) != 0) {
                window.bottom = clamp(downWindow.bottom + dy, window.top + min, image.bottom);
            }
            invalidate();
        }
        return edges != 0;
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
