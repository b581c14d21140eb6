package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Same shape as PageView: a reload action and an int level to save.
 */
public interface ScrollPageView extends BasePresenter {
    void reload();

    void saveLevel(int level);
}
