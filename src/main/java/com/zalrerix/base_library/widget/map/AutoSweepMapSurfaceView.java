package com.zalrerix.base_library.widget.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A map view that may keep its touches from the scrolling parent it sits in (setDispatchTag).
 */
public class AutoSweepMapSurfaceView extends View {
    private boolean dispatchTag;

    public AutoSweepMapSurfaceView(Context context) {
        super(context);
    }

    public void setDispatchTag(boolean dispatchTag) {
        this.dispatchTag = dispatchTag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTag && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return super.dispatchTouchEvent(event);
    }
}
