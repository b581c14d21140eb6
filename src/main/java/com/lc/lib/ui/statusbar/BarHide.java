package com.lc.lib.ui.statusbar;

/** Which system bars a screen hides. */
public enum BarHide {
    FLAG_SHOW_BAR,
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR
}
