/*
 * Turns a TabHost tab change into a SceneTabSelector.selectTab call by parsing the tab id as an
 * integer.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.view.View;
import android.widget.TabHost;

import com.mm.android.inteligentscene.base.SceneBaseClickListener;
import com.mm.android.inteligentscene.base.SceneTabSelector;

public class SceneTabChangeListener extends SceneBaseClickListener implements TabHost.OnTabChangeListener {

    SceneTabSelector tabSelector;

    public SceneTabChangeListener(SceneTabSelector sceneTabSelector) {
        this.tabSelector = sceneTabSelector;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids must be numeric strings, such as the "0" and "1" the activity sets up. Any other
        // id throws NumberFormatException.
        this.tabSelector.selectTab(Integer.parseInt(tabId));
    }
}
