/*
 * Stickers live in an insertion-ordered map under ids that only grow. Each has a Matrix that maps
 * its bitmap's pixels to view coordinates. onDraw walks the map in order so later stickers paint
 * on top, and a press walks it backwards so the top sticker is hit first. A press chooses one
 * sticker and a mode, and the moves that follow change only that sticker's matrix: a translation
 * for MOVE, or a scale plus rotation about its mapped centre for ROTATE.
 */
package com.valtaza.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sticker.StickerItem;

/**
 * Stickers over a picture, in view coordinates, drawn in the order they were added. A drag moves
 * the top-most sticker under the finger; the handle at its bottom-right corner scales and rotates
 * it about its centre, the one at its top-left corner deletes it.
 */
public class StickerView extends View {

    private static final int MOVE = 1;
    private static final int ROTATE = 2;

    /**
     * The map is public and is also returned by getBank, so callers can change it directly. Ids
     * are never reused, because nextId only counts up.
     */
    public LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * It is 12 dp in pixels, used both for the drawn handle circles and for their hit distance; at
     * density 3 that is 36 px.
     */
    private final float radius;
    private boolean showHelpTool = true;
    private int nextId;
    private int mode;
    private StickerItem current;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return stickers;
    }

    /**
     * Adds the bitmap centred in the view, above the others, and shows the handles again.
     */
    public void addBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The bitmap is centred by offset only, with no scaling: a 200x100 bitmap in a 1000x800
        // view starts at (400, 350).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        stickers.put(nextId++, new StickerItem(bitmap, matrix));
        setShowHelpToolFlag(true);
    }

    /**
     * False hides the frames and handles, and turns the handles off.
     */
    public void setShowHelpToolFlag(boolean show) {
        showHelpTool = show;
        invalidate();
    }

    /**
     * The sticker's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private static float[] corners(StickerItem item) {
        float w = item.bitmap.getWidth(), h = item.bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        item.matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : stickers.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (showHelpTool) {
                float[] p = corners(item);
                paint.setColor(Color.WHITE);
                for (int i = 0; i < 8; i += 2) {
                    // Draws the four frame edges, each from one corner to the next; the % 8 wraps
                    // the last edge from bottom-left back to top-left.
                    canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
                }
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], radius, paint);
                paint.setColor(Color.BLUE);
                canvas.drawCircle(p[4], p[5], radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The mode is reset on each press, so a miss leaves it at 0; the loop stops at the
            // first sticker that sets a mode.
            mode = 0;
            List<Integer> ids = new ArrayList<>(stickers.keySet());
            for (int i = ids.size() - 1; i >= 0 && mode == 0; i--) {
                current = stickers.get(ids.get(i));
                float[] p = corners(current);
                Matrix inverse = new Matrix();
                // Inverting the matrix maps the touch back into bitmap pixels, so a plain
                // rectangle check works even for a scaled or rotated sticker.
                current.matrix.invert(inverse);
                float[] q = {x, y};
                inverse.mapPoints(q);
                // Delete is tested before rotate and move. After a delete the mode stays 0, so the
                // rest of that gesture does nothing.
                if (showHelpTool && Math.hypot(x - p[0], y - p[1]) <= radius) {
                    stickers.remove(ids.get(i));
                    invalidate();
                    return true;
                } else if (showHelpTool && Math.hypot(x - p[4], y - p[5]) <= radius) {
                    mode = ROTATE;
                } else if (q[0] >= 0 && q[1] >= 0 && q[0] < current.bitmap.getWidth() && q[1] < current.bitmap.getHeight()) {
                    mode = MOVE;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode == MOVE) {
            // The sticker moves by the finger's change since the last event. postTranslate applies
            // this after the existing transform, so it acts in view pixels.
            current.matrix.postTranslate(x - lastX, y - lastY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode == ROTATE) {
            float[] c = {current.bitmap.getWidth() / 2f, current.bitmap.getHeight() / 2f};
            current.matrix.mapPoints(c);
            // The scale is the ratio of the finger's distance from the centre now to its distance
            // before: going from 50 px to 75 px away grows the sticker 1.5 times.
            float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
            // The rotation is the change in the finger's direction around the centre, so a quarter
            // turn of the handle rotates the sticker 90 degrees.
            double degrees = Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
            current.matrix.postScale(scale, scale, c[0], c[1]);
            current.matrix.postRotate((float) degrees, c[0], c[1]);
        }
        // The position is stored on every event, presses included, so the first move is measured
        // from the press point.
        lastX = x;
        lastY = y;
        invalidate();
        // Touches that miss every sticker go on to the picture below.
        return mode != 0;
    }
}
