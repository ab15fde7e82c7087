/*
 * The text's placement is kept in public fields: a centre (layoutX, layoutY), a scale, and an
 * angle in degrees. drawText takes these as arguments, so it can draw the text onto any canvas.
 * onDraw measures and draws the text, then rebuilds mBox, an unrotated frame around the centre. On
 * a press, the touch point is turned back by the angle into that frame, then tested against the
 * handle and the box. The typeface comes from the EditText on every draw, so setEditText has to be
 * called before any non-empty text is drawn.
 */
package com.valtaza.imgedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Shows one line of text centred at (layoutX, layoutY), scaled and rotated about that point. A drag
 * on the text moves it; the circle at its frame's bottom-right corner scales and rotates it.
 */
public class TextStickerView extends View {

    /**
     * The handle radius is in raw pixels, not scaled by density, and is used both to draw the
     * circle and to test a press.
     */
    private static final float HANDLE = 24;

    public float layoutX;
    public float layoutY;
    public float scale = 1;
    public float rotateAngle;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHelpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextRect = new Rect();
    private final RectF mBox = new RectF();
    private EditText mEditText;
    private String mText = "";
    private boolean mShowHelpBox = true;
    // 0: none, 1: moving, 2: scaling and rotating
    private int mMode;
    private float mLastX;
    private float mLastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(40);
        mHelpPaint.setColor(Color.WHITE);
        mHelpPaint.setStyle(Paint.Style.STROKE);
        mHelpPaint.setStrokeWidth(3);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setShowHelpBox(boolean show) {
        mShowHelpBox = show;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The text is centred only on the first layout; later size changes keep the position the
        // user chose.
        if (oldw == 0 && oldh == 0) {
            layoutX = w / 2f;
            layoutY = h / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText.isEmpty()) {
            return;
        }
        drawText(canvas, layoutX, layoutY, scale, rotateAngle);
        // The frame's half-sizes are the scaled text bounds plus 8 px of padding: 200x40 text at
        // scale 1.5 gives 158 by 38.
        float hw = mTextRect.width() * scale / 2 + 8;
        float hh = mTextRect.height() * scale / 2 + 8;
        // mBox is rebuilt even when the help box is hidden, because onTouchEvent tests presses
        // against it.
        mBox.set(layoutX - hw, layoutY - hh, layoutX + hw, layoutY + hh);
        if (mShowHelpBox) {
            canvas.save();
            canvas.rotate(rotateAngle, layoutX, layoutY);
            canvas.drawRect(mBox, mHelpPaint);
            canvas.drawCircle(mBox.right, mBox.bottom, HANDLE, mHelpPaint);
            canvas.restore();
        }
    }

    /**
     * Draws the text centred at (x, y), scaled by scale and turned by angle degrees about that point.
     */
    public void drawText(Canvas canvas, float x, float y, float scale, float angle) {
        mPaint.setTypeface(mEditText.getTypeface());
        // The bounds are measured at the paint's unscaled size; the canvas scale is what enlarges
        // the text.
        mPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.scale(scale, scale, x, y);
        // Subtracting the bounds' centre puts the visible middle of the text at (x, y), rather
        // than the start of its baseline.
        canvas.drawText(mText, x - mTextRect.exactCenterX(), y - mTextRect.exactCenterY(), mPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = {x, y};
                Matrix m = new Matrix();
                // Turning the press by the negative angle about the centre puts it in the frame's
                // unrotated space, so mBox can be tested directly.
                m.setRotate(-rotateAngle, layoutX, layoutY);
                m.mapPoints(p);
                if (mText.isEmpty()) {
                    mMode = 0;
                } else if (Math.hypot(p[0] - mBox.right, p[1] - mBox.bottom) < HANDLE) {
                    mMode = 2;
                } else {
                    mMode = mBox.contains(p[0], p[1]) ? 1 : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == 1) {
                    layoutX += x - mLastX;
                    layoutY += y - mLastY;
                } else if (mMode == 2) {
                    // The scale multiplies by the ratio of the finger's distances from the centre:
                    // going from 100 px to 150 px away multiplies it by 1.5.
                    scale *= (float) (Math.hypot(x - layoutX, y - layoutY) / Math.hypot(mLastX - layoutX, mLastY - layoutY));
                    rotateAngle += (float) Math.toDegrees(Math.atan2(y - layoutY, x - layoutX) - Math.atan2(mLastY - layoutY, mLastX - layoutX));
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture, and returning false lets the
                // event pass on.
                mMode = 0;
        }
        mLastX = x;
        mLastY = y;
        return mMode != 0;
    }
}
