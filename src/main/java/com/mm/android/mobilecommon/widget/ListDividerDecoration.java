package com.mm.android.mobilecommon.widget;

/** A 1 px line of the given colour under each row of a list. */
public class ListDividerDecoration extends DividerDecoration {
    public ListDividerDecoration(int color) {
        super(color);
    }
}
