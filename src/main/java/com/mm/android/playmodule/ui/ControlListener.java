package com.mm.android.playmodule.ui;

import android.view.View;

/** Clicks on the playback tool bars, by control code (9 play, 13 speed, 3 sound, 2 full screen, 1001-1004 day bar). */
public interface ControlListener {
    void onToolBarClick(View btn, int controlCode);

    default void onBarTouchChanged(boolean touched, boolean moved) {
    }
}
