package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.HashMap;

public interface AutomationView extends BasePresenter {
    void loadAutomation(long paramLong);

    /**
     * The two long arguments share a type, so swapping them still compiles.
     */
    void saveAutomation(long paramLong1, String paramString1, String paramString2, long paramLong2, String[] paramArrayOfString, HashMap paramHashMap, boolean paramBoolean);

    /**
     * Takes a boxed Long id, unlike loadAutomation's primitive long.
     */
    void setAutomationAlarm(Long paramLong, boolean paramBoolean);

    void setAutomationEnabled(Long paramLong, boolean paramBoolean);
}
