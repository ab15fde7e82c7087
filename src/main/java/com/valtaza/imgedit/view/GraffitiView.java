/*
 * Strokes are drawn into an offscreen bitmap that is created at the view's size on the first
 * press, and onDraw copies that bitmap to the screen. The colour, pattern, width and eraser
 * settings all live on one shared Paint, so a change affects later strokes but never earlier ones.
 * Each event after a press draws one segment from the last touch point.
 */
package com.valtaza.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent drawing layer: a finger drag paints a stroke in the colour or the pattern set, or
 * clears with the eraser on. getPaintBit() is the layer, view-sized, null until the first stroke.
 */
public class GraffitiView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mPaintBit;
    private Canvas mCanvas;
    private float mLastX, mLastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        // The shader is dropped because a set shader takes over from the plain colour.
        mPaint.setShader(null);
        mPaint.setColor(color);
    }

    public void setMosaicBitmap(Bitmap bitmap) {
        // REPEAT tiles the pattern, so a stroke anywhere on the layer picks up the bitmap's pixels
        // at that spot.
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void setEraser(boolean eraser) {
        // CLEAR turns the pixels under the stroke transparent, which uncovers whatever lies
        // beneath this view.
        mPaint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public Bitmap getPaintBit() {
        return mPaintBit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mPaintBit == null) {
                // The size is taken once, at the first press, so the layer keeps that size even if
                // the view is later resized.
                mPaintBit = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mPaintBit);
            }
        } else {
            // Every action that is not a press draws a segment, up and cancel included.
            mCanvas.drawLine(mLastX, mLastY, event.getX(), event.getY(), mPaint);
            invalidate();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaintBit != null) {
            canvas.drawBitmap(mPaintBit, 0, 0, null);
        }
    }
}
