package com.lorreno.pulltorefreshlistview;

/**
 * Which ends of a pull-to-refresh view can be pulled.
 */
public enum Mode {
    DISABLED,
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH;

    public boolean permitsPullFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean permitsPullFromEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
