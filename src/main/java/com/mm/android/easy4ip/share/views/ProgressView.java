/*
 * A text view that draws a shrinking ring over its text. start records the clock and posts a frame
 * every 50 ms. Each frame invalidates the view so onDraw works out the elapsed fraction from the
 * clock. Once the duration has passed, the frame stops reposting, clears running and tells the
 * listener once. stop, or leaving the window, cancels the pending frame without telling the
 * listener.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The skip button of the splash advert: a ring that runs down over the advert's time, then tells its listener.
 */
public class ProgressView extends AppCompatTextView {
    /**
     * This is the redraw interval only. The ring's position is read from the clock, so a late
     * frame does not shift the finish time.
     */
    private static final long FRAME_MS = 50;

    public interface ProgressListener {
        void onCountdownFinished();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private ProgressListener progressListener;
    private long startTime;
    private long duration;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // This catches a frame that was already running when stop cleared the flag.
            if (!running) {
                return;
            }
            invalidate();
            // For example, with duration 3000 started at uptime 1000, the first frame at or after
            // 4000 finishes. The invalidate just above draws the empty ring, and the listener is
            // called once.
            if (SystemClock.uptimeMillis() - startTime >= duration) {
                running = false;
                if (progressListener != null) {
                    progressListener.onCountdownFinished();
                }
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /** Runs the countdown for durationMillis from now. */
    public void start(long durationMillis) {
        // Dropping any queued frame keeps a restart from running two frame chains at once.
        removeCallbacks(frame);
        duration = durationMillis;
        startTime = SystemClock.uptimeMillis();
        running = true;
        postDelayed(frame, FRAME_MS);
    }

    /** Stops the countdown; the listener is not told. */
    public void stop() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No ring is drawn before start sets a positive duration, and this check also avoids
        // dividing by zero.
        if (duration <= 0) {
            return;
        }
        // This is the elapsed fraction, clamped to 1. At 1500 ms of 3000 it is 0.5, giving a 180
        // degree arc clockwise from the top (-90).
        float left = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        // Insetting by half the stroke keeps the ring's outer edge inside the view instead of
        // clipped.
        float inset = ringPaint.getStrokeWidth() / 2;
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringBounds, -90, 360 * (1 - left), false, ringPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
