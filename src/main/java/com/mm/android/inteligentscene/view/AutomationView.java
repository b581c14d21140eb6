package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.HashMap;

public interface AutomationView extends BasePresenter {
    void loadAutomation(long groupId);

    /**
     * The two long arguments share a type, so swapping them still compiles.
     */
    void saveAutomation(long groupId, String productId, String sceneId, long icon, String[] keys, HashMap values, boolean showLoading);

    /**
     * Takes a boxed Long id, unlike loadAutomation's primitive long.
     */
    void setAutomationAlarm(Long groupId, boolean showLoading);

    void setAutomationEnabled(Long groupId, boolean showLoading);
}
