/*
 * Lets a row be swiped open. Touch moves the surface (last child) left by at most the width of the
 * actions (first child), and on release open or close snaps it fully open or shut. open and close
 * change the open flag, the surface's translation and the actions' visibility together, and
 * listeners hear only a real change of the flag. Nothing moves unless the layout has at least two
 * children and swiping is enabled.
 */
package com.mm.android.mobilecommon.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides its last child (the surface) to the left to uncover its first child (the
 * actions, laid out under the surface at the right edge). Dragging past half the actions' width
 * opens it on release.
 */
public class SwipeLayout extends FrameLayout {
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * The distance a finger may move before a press counts as a drag, scaled for the screen.
     */
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View actions = getActions();
        if (actions != null) {
            // The actions stay hidden under the closed surface until a drag or open shows them.
            actions.setVisibility(INVISIBLE);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isOpen() {
        return open;
    }

    private View getSurface() {
        // With fewer than two children both the surface and the actions are null, which turns the
        // touch handling off.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getActions() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int actionsWidth() {
        View actions = getActions();
        return actions == null ? 0 : actions.getWidth();
    }

    public void open() {
        View surface = getSurface();
        View actions = getActions();
        if (surface == null || actions == null) {
            return;
        }
        actions.setVisibility(VISIBLE);
        surface.setTranslationX(-actionsWidth());
        if (!open) {
            open = true;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        View surface = getSurface();
        View actions = getActions();
        if (surface != null) {
            surface.setTranslationX(0);
        }
        if (actions != null) {
            actions.setVisibility(INVISIBLE);
        }
        if (open) {
            open = false;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Actions being present means there are two or more children, so the surface used below is
        // never null here.
        if (!swipeEnabled || getActions() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getSurface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once a horizontal move passes the slop, the gesture is taken from the
                    // children and the parent is told not to intercept, so a scrolling list does
                    // not take it over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getActions() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getSurface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The surface follows the finger from where it started, kept between -width and 0.
                // With actions 200 px wide, a move of -250 from 0 gives -200, and a move of +30
                // from -200 gives -170.
                float offset = Math.max(-actionsWidth(), Math.min(0, startOffset + ev.getX() - downX));
                getActions().setVisibility(VISIBLE);
                getSurface().setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release snaps at half the width: for 200 px actions, -120 opens and -80 closes.
                // A cancel is treated like a release.
                if (-getSurface().getTranslationX() > actionsWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
