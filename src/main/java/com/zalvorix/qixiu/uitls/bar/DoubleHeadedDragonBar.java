/*
 * Draws a track, a colored stretch between two values and a round thumb at each value. Values from
 * 0 to max map linearly onto the width left after the padding and one thumb radius at each end. On
 * touch down the nearer thumb is chosen, and it then follows the finger, stopped at the other
 * thumb. The callback hears every move and the final lift or cancel.
 */
package com.zalvorix.qixiu.uitls.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar from 0 to max. While a thumb moves the callback gets getMinMaxString,
 * and onEndTouch gets both values when the finger lifts.
 */
public class DoubleHeadedDragonBar extends View {

    public static abstract class DhdBarCallBack {
        public abstract String getMinMaxString(int min, int max);

        public abstract void onEndTouch(float min, float max);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius in pixels, 10 dp. It is also the inset at each end of the track, so a thumb
     * at 0 or at max stays inside the view.
     */
    private final float radius;
    private int max = 100;
    private int minValue = 0;
    private int maxValue = 100;
    private boolean movingMin;
    private DhdBarCallBack callBack;

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        trackPaint.setColor(Color.parseColor("#E2E2E2"));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.parseColor("#FF8A00"));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.parseColor("#FF8A00"));
    }

    /** Sets the top of the scale and puts the thumbs at its two ends. */
    public void setMax(int max) {
        // At least 1, so xOf and valueAt never divide by zero.
        this.max = Math.max(1, max);
        minValue = 0;
        maxValue = this.max;
        invalidate();
    }

    public void setMinValue(int value) {
        minValue = Math.max(0, Math.min(value, max));
        invalidate();
    }

    public void setMaxValue(int value) {
        maxValue = Math.max(0, Math.min(value, max));
        invalidate();
    }

    public void setCallBack(DhdBarCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb diameter plus the vertical padding. The width takes what the
        // parent offers.
        int height = resolveSize((int) (radius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        // At least 1 pixel, so a view narrower than its insets can still map values.
        return Math.max(1, getWidth() - getPaddingRight() - radius - left());
    }

    private float xOf(int value) {
        // Value to x: with left at 20, a track of 200 and max 100, value 25 lands at 20 +
        // 200*25/100 = 70.
        return left() + trackWidth() * value / max;
    }

    private int valueAt(float x) {
        // The inverse of xOf, rounded: with the same numbers, x at 71 gives round(51/200*100) =
        // round(25.5) = 26. It is then clamped, so a touch past either end reads 0 or max.
        int value = Math.round((x - left()) / trackWidth() * max);
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, left() + trackWidth(), y, trackPaint);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, rangePaint);
        canvas.drawCircle(xOf(minValue), y, radius, thumbPaint);
        canvas.drawCircle(xOf(maxValue), y, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; on a tie the side of the touch decides.
                int toMin = Math.abs(value - minValue);
                int toMax = Math.abs(value - maxValue);
                // Example: with both thumbs at 30, a touch at 20 is 10 from each and lies below,
                // so the min thumb moves. A touch at 40 moves the max thumb.
                movingMin = toMin < toMax || (toMin == toMax && value < minValue);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture once the drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(value);
                if (callBack != null) {
                    // Runs after moveTo, so it receives the updated pair.
                    callBack.getMinMaxString(minValue, maxValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callBack != null) {
                    // The int fields are widened to the float parameters.
                    callBack.onEndTouch(minValue, maxValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int value) {
        if (movingMin) {
            // The moving thumb stops at the other one, so minValue <= maxValue holds throughout a
            // drag.
            minValue = Math.min(value, maxValue);
        } else {
            maxValue = Math.max(value, minValue);
        }
        invalidate();
    }
}
