/*
 * A round touch pad that maps the finger's position to one of four directions around its centre
 * and reports each press to a listener. onTouchEvent classifies every event with directionAt and
 * keeps the last direction and a moved flag across the gesture. It calls onRudderStart on press
 * and onDirectionChanged on each change of direction. On release it reports either a final null
 * change or a click, then onRudderEnd. While the pad is disabled or has no listener it consumes no
 * touches.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.videoview.Direction;

/**
 * The PTZ rudder: a round pad; the finger's side of the centre is the direction the camera turns.
 * Holding reports each change of direction (null when the finger lifts), a short tap a click.
 */
public class Rudder extends View {
    public interface RudderListener {
        void onRudderEnd();

        void onRudderStart();

        void onDirectionChanged(Direction direction);

        void onDirectionClick(Direction direction);
    }

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RudderListener listener;
    private Direction direction;
    private boolean moved;

    public Rudder(Context context) {
        this(context, null);
    }

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
        padPaint.setColor(Color.argb(0x88, 0xFF, 0xFF, 0xFF));
    }

    public void setRudderListener(RudderListener listener) {
        this.listener = listener;
    }

    public void setRudderEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    /** The direction of a point from the pad's centre, null in its middle third. */
    private Direction directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // Points closer to the centre than a sixth of the smaller side give null, so the inner
        // third of the diameter is a dead zone; a 300x300 pad has a dead radius of 50.
        if (Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 6f) {
            return null;
        }
        // dy is negated because screen y grows downward, so a point straight above the centre
        // gives 90 degrees, which is Up; 135 and beyond, and below -135, fall through to Left.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle >= -45 && angle < 45) {
            return Direction.Right;
        } else if (angle >= 45 && angle < 135) {
            return Direction.Up;
        } else if (angle >= -135 && angle < -45) {
            return Direction.Down;
        }
        return Direction.Left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, padPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || listener == null) {
            return false;
        }
        Direction at = directionAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press itself reports no direction; only a later change during the move does.
                moved = false;
                direction = at;
                listener.onRudderStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (at != direction) {
                    moved = true;
                    direction = at;
                    listener.onDirectionChanged(at);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // moved is set only when the direction changed, so a press held in one direction
                // ends as a click of that direction, and a release in the dead zone after no
                // change reports only onRudderEnd.
                if (moved) {
                    listener.onDirectionChanged(null);
                } else if (at != null) {
                    listener.onDirectionClick(at);
                }
                direction = null;
                listener.onRudderEnd();
                break;
            default:
                break;
        }
        // Returning true for the down event keeps the move and up events coming to this view.
        return true;
    }

    /** The pad lets go of its listener when the screen goes. */
    public void release() {
        listener = null;
    }
}
