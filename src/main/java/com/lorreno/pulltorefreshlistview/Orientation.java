package com.lorreno.pulltorefreshlistview;

/**
 * Direction a pull-to-refresh view is pulled in.
 */
public enum Orientation {
    VERTICAL,
    HORIZONTAL
}
