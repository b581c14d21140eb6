/*
 * Passes each label setter on to every layout added through add, in the order they were added.
 * With no layouts added, each setter does nothing.
 */
package com.lorreno.pulltorefreshlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the same texts on several loading layouts at once.
 */
public class LoadingLayoutProxy implements ILoadingLayout {
    private final List<ILoadingLayout> layouts = new ArrayList<>();

    /**
     * Duplicates are not filtered, so a layout added twice receives each label twice.
     */
    void add(ILoadingLayout layout) {
        layouts.add(layout);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (ILoadingLayout layout : layouts) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (ILoadingLayout layout : layouts) {
            layout.setReleaseLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (ILoadingLayout layout : layouts) {
            layout.setRefreshingLabel(label);
        }
    }
}
