package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.videoview.Direction;

/**
 * The PTZ stick: a press away from its centre points in one of eight directions, which the
 * listener hears as it changes (null when let go); a short press is a tap in that direction.
 */
public class Rudder extends View {
    private static final long TAP_MS = 300;
    private RudderListener listener;
    private boolean controlEnabled = true;
    private Direction direction;
    private long downTime;

    public interface RudderListener {
        void onTap(Direction direction);

        void onDirectionChanged(Direction direction);

        void onTouchStart();

        void onTouchEnd();
    }

    public Rudder(Context context) {
        this(context, null);
    }

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRudderListener(RudderListener listener) {
        this.listener = listener;
    }

    public void setControlEnabled(boolean enabled) {
        controlEnabled = enabled;
        setEnabled(enabled);
    }

    public void release() {
        listener = null;
    }

    /** The direction of a point seen from the centre, in eight 45-degree sectors. */
    private Direction directionOf(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(getHeight() / 2f - y, x - getWidth() / 2f));
        int sector = (int) Math.round(((angle + 360) % 360) / 45) % 8;
        Direction[] sectors = {Direction.Right, Direction.Right_up, Direction.Up, Direction.Left_up,
                Direction.Left, Direction.Left_down, Direction.Down, Direction.Right_down};
        return sectors[sector];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controlEnabled || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                listener.onTouchStart();
                direction = directionOf(event.getX(), event.getY());
                listener.onDirectionChanged(direction);
                return true;
            case MotionEvent.ACTION_MOVE:
                Direction moved = directionOf(event.getX(), event.getY());
                if (moved != direction) {
                    direction = moved;
                    listener.onDirectionChanged(direction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Direction last = direction;
                direction = null;
                listener.onDirectionChanged(null);
                if (event.getEventTime() - downTime < TAP_MS && last != null) {
                    listener.onTap(last);
                }
                listener.onTouchEnd();
                return true;
            default:
                return false;
        }
    }
}
