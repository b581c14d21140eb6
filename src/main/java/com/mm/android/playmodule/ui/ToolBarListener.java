package com.mm.android.playmodule.ui;

/** Clicks on the landscape playback tool bar's buttons (9 play, 3 sound, 7 picture, 6 record). */
public interface ToolBarListener {
    void onToolBarItemClick(HorizontalPlaybackToolBar toolBar, int id);
}
