package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PIR sensor's field seen from above: a half circle cut into equal areas, each switched on
 * (filled) or off by a tap, reaching out as far as the detection radius (percent).
 */
public class PIRAreaView extends View {

    public interface AreaChangeListener {
        /** overRange: switching the area on needs the full radius. */
        void onAreaChanged(SparseBooleanArray states, boolean overRange);
    }

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparseBooleanArray states = new SparseBooleanArray();
    private AreaChangeListener listener;
    private int radius = 100;
    private int motionAreaRadius = 100;

    public PIRAreaView(Context context) {
        this(context, null);
    }

    public PIRAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        offPaint.setColor(Color.rgb(0xCF, 0xD8, 0xDC));
    }

    public void setListener(AreaChangeListener listener) {
        this.listener = listener;
    }

    public void setStates(SparseBooleanArray states) {
        this.states = states;
        invalidate();
    }

    public SparseBooleanArray getStates() {
        return states;
    }

    /** The radius saved on the device (percent). */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** The radius shown (percent), as the slider stands. */
    public void setMotionAreaRadius(int radius) {
        this.motionAreaRadius = radius;
        invalidate();
    }

    /** Switches the area on or off, as a tap on it does. */
    public void toggle(int area) {
        if (area < 0 || area >= states.size()) {
            return;
        }
        boolean on = !states.get(area);
        states.put(area, on);
        invalidate();
        if (listener != null) {
            listener.onAreaChanged(states, on && (radius < 100 || motionAreaRadius < 100));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = states.size();
        if (count == 0) {
            return;
        }
        float full = Math.min(getWidth() / 2f, getHeight());
        float r = full * Math.max(10, motionAreaRadius) / 100f;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() - r, getWidth() / 2f + r, getHeight() + r);
        float sweep = 180f / count;
        for (int i = 0; i < count; i++) {
            canvas.drawArc(oval, 180 + i * sweep, sweep - 2, true, states.get(i) ? onPaint : offPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && states.size() > 0 && getWidth() > 0) {
            double angle = Math.toDegrees(Math.atan2(getHeight() - event.getY(), getWidth() / 2f - event.getX()));
            int area = (int) (Math.max(0, Math.min(179.9, angle)) / (180.0 / states.size()));
            toggle(area);
        }
        return true;
    }
}
