package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.mobilecommon.base.mvp.MvpView;

/** A row that shows what its page built and opens the builder's target; it loads nothing itself. */
public class SimpleSettingSection<T extends MvpView> extends BaseSettingPresenter<T> {

    public SimpleSettingSection(T view, SettingItemBuilder builder) {
        super(view);
        this.builder = builder;
    }

    /** Shows the builder as it is now (the row loads nothing of its own). */
    public void refreshItem() {
        refreshState();
    }
}
