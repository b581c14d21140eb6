package com.mm.android.easy4ip;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost shadow tells the listener on every setCurrentTab; the framework's TabHost does nothing
 * when the tab is already current. The main screen sets the tab again from its listener, so it needs the latter.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        if (index == getCurrentTab()) {
            return;
        }
        super.setCurrentTab(index);
    }
}
