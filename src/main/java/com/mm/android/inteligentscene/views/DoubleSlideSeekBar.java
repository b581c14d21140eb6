/*
 * Keeps four ints, the two bar bounds and the selected low and high. xOf maps them to pixels and
 * valueAt maps pixels back, over the width minus 16dp of padding on each side. onTouchEvent picks
 * the nearer thumb on down and moves it on move and up, keeping low at or below high, while the
 * setters clamp into the bounds. Bounds should be set before the range, because the range setters
 * clamp against the bounds as they are at call time.
 */
package com.mm.android.inteligentscene.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar between two bounds (setSmallValue / setBigValue, by default the temperature bounds -10 and
 * 52) with two thumbs; the values between the thumbs are the selected range (setSmallRange /
 * setBigRange / setSelectedRange). Dragging a thumb reports the new range (low, high) to the
 * listener. The values are drawn above the thumbs with the unit of setScale (default degrees C).
 */
public class DoubleSlideSeekBar extends View {

    public interface OnRangeListener {
        void onRange(float low, float high);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int smallBound = -10;
    private int bigBound = 52;
    private int low = -10;
    private int high = 52;
    private String scale = "\u2103";
    private OnRangeListener listener;
    /** The thumb being dragged: 0 none, 1 low, 2 high. */
    private int dragging;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels, giving 4dp strokes and 12dp text.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#1E88E5"));
        rangePaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(OnRangeListener listener) {
        this.listener = listener;
    }

    /** Low end of the selected range. */
    public void setSmallRange(int value) {
        // Only clamped to the bounds, not ordered against high; setSelectedRange does the
        // ordering. With the default bounds, 60 becomes 52 and -20 becomes -10.
        low = Math.max(smallBound, Math.min(value, bigBound));
    }

    /** High end of the selected range. */
    public void setBigRange(int value) {
        high = Math.max(smallBound, Math.min(value, bigBound));
    }

    /** Low bound of the bar. */
    public void setSmallValue(int value) {
        // Stored as given. low and high are not re-clamped and the view is not redrawn.
        smallBound = value;
    }

    /** High bound of the bar. */
    public void setBigValue(int value) {
        bigBound = value;
    }

    public void setScale(String unit) {
        this.scale = unit;
        invalidate();
    }

    public void setSelectedRange(int low, int high) {
        // Ends given in reverse are swapped, so (30, 20) stores low 20 and high 30, each then
        // clamped.
        setSmallRange(Math.min(low, high));
        setBigRange(Math.max(low, high));
        invalidate();
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    private float padding() {
        // The 16dp side margin in pixels, for example 48 px at density 3.
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float xOf(int value) {
        float width = getWidth() - 2 * padding();
        // span is at least 1 so that equal bounds do not divide by zero. With the default span of
        // 62 on a 400 px view at density 1, the track is 368 px, and value 21 maps to 16 + 368 ×
        // 31 / 62 = 200.
        int span = Math.max(1, bigBound - smallBound);
        return padding() + width * (value - smallBound) / span;
    }

    private int valueAt(float x) {
        float width = Math.max(1, getWidth() - 2 * padding());
        // The ratio is clamped to the track ends, so a touch outside the padding gives a bound. In
        // the view above, x 200 gives ratio 0.5 and value -10 + 31 = 21.
        float ratio = Math.max(0, Math.min(1, (x - padding()) / width));
        return Math.round(smallBound + ratio * (bigBound - smallBound));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 56dp, which resolveSize lowers to an AT_MOST limit or replaces
        // with an EXACTLY size.
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits two-thirds of the way down, leaving the upper part for labels drawn two
        // radii above it.
        float y = getHeight() * 2 / 3f;
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawLine(padding(), y, getWidth() - padding(), y, trackPaint);
        canvas.drawLine(xOf(low), y, xOf(high), y, rangePaint);
        canvas.drawCircle(xOf(low), y, radius, rangePaint);
        canvas.drawCircle(xOf(high), y, radius, rangePaint);
        canvas.drawText(low + scale, xOf(low), y - 2 * radius, textPaint);
        canvas.drawText(high + scale, xOf(high), y - 2 * radius, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is picked, and a tie goes to low. With low 10, high 30 and a
                // touch at 20, both distances are 10, so low is picked.
                dragging = Math.abs(value - low) <= Math.abs(value - high) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // When both thumbs share one value, the down choice cannot tell them apart, so the
                // drag decides. A value above them picks high, a value below picks low, and the
                // same value keeps the current choice.
                if (dragging != 0 && low == high) {
                    dragging = value > high ? 2 : value < low ? 1 : dragging;
                }
                if (dragging == 1) {
                    // Each thumb stops at the other, which keeps low at or below high. valueAt has
                    // already kept the value within the bounds.
                    low = Math.min(value, high);
                } else if (dragging == 2) {
                    high = Math.max(value, low);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = 0;
                }
                invalidate();
                if (listener != null) {
                    // Reported on every move and on up, even if nothing changed, but not on down.
                    listener.onRange(low, high);
                }
                return true;
            default:
                // Cancel and any other action end the drag without reporting.
                dragging = 0;
                return true;
        }
    }
}
