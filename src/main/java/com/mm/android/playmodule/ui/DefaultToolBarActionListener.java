package com.mm.android.playmodule.ui;

/** The tool bar's listener until the screen sets its own: clicks do nothing. */
public class DefaultToolBarActionListener implements ToolBarListener {
    @Override
    public void onToolBarItemClick(HorizontalPlaybackToolBar toolBar, int id) {
    }
}
