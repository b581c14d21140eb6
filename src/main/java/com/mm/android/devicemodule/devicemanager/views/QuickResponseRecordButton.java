package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hold-to-record button of a quick response: a disc that fills a ring with the recording's
 * progress (0 to 1 of the ten seconds) and shows a finished state once the take is complete.
 */
public class QuickResponseRecordButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private boolean completed;

    public QuickResponseRecordButton(Context context) {
        this(context, null);
    }

    public QuickResponseRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }


    /** The take is over: the ring shows full. */
    public void complete() {
        completed = true;
        progress = 1f;
        invalidate();
    }

    /** Back to an empty button, ready for a new take. */
    public void reset() {
        completed = false;
        progress = 0f;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 12f;
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isPressed() ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0xE5, 0x39, 0x35));
        canvas.drawOval(ring, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(completed ? Color.rgb(0x43, 0xA0, 0x47) : Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawArc(ring, -90f, 360f * progress, false, paint);
    }
}
