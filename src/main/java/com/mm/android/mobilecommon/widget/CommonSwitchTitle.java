package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The title bar of pages with a switch of views in the right item (see CommonTitle). */
public class CommonSwitchTitle extends CommonTitle {
    public CommonSwitchTitle(Context context) {
        this(context, null);
    }

    public CommonSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the switch (the right item). */
    public void setSwitchVisible(boolean visible) {
        setIconVisible(visible, ID_RIGHT);
    }

    public void setVisibleBottomDivider(int visibility) {
        setVisibleBottom(visibility);
    }
}
