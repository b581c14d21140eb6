package com.mm.android.inteligentscene.base;

/**
 * Selects the tab at an index of a tabbed scene page.
 */
public interface SceneTabSelector {
    void selectTab(int index);
}
