package com.mm.android.playmodule.presenter;

import android.content.Context;
import android.view.OrientationEventListener;

import com.mm.android.playmodule.liveplaybackmix.bean.IntHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the device sensor and, when the phone is turned to another quarter, posts the screen
 * orientation to request as an {@link IntHolder} (1 portrait, 0 landscape, 8 reverse landscape).
 */
public class OrientationDetector extends OrientationEventListener {
    private int lastOrientation = -1;

    public OrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int requested;
        if (degrees > 350 || degrees < 10) {
            requested = 1;
        } else if (degrees > 80 && degrees < 100) {
            requested = 8;
        } else if (degrees > 260 && degrees < 280) {
            requested = 0;
        } else {
            return;
        }
        if (requested != lastOrientation) {
            lastOrientation = requested;
            EventBus.getDefault().post(new IntHolder(requested));
        }
    }
}
