/*
 * Turns TabHost tab changes into page selections by parsing the tab id as an integer; clicks do
 * nothing.
 */
package com.mm.android.devicehomemodule.views;

import android.view.View;
import android.widget.TabHost;

public class TabSwitchListener extends NoOpClickListener implements TabHost.OnTabChangeListener {

    /**
     * Fragment切换的监听
     */
    PageSelectListener listener;

    public TabSwitchListener(PageSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab tags must be decimal integers; a tag such as "home" makes parseInt throw
        // NumberFormatException.
        listener.onPageSelected2(Integer.parseInt(tabId));
    }
}
