/*
 * View callback that receives a new condition together with its timing time string.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

public interface ConditionView extends MvpView {
    void addCondition(String timingTime, ConditionInfo conditionInfo);
}
