package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame a JazzyViewPager may put around a page; the page is its first child. */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
