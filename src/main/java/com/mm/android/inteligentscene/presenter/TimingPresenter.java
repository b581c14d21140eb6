/*
 * Reads the timing time string and any existing ConditionInfo from the launching intent and passes
 * both to the view's addCondition.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;

import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.ConditionView;
import com.mm.android.inteligentscene.view.IntentView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

/**
 * Description: 定时条件
 */

public class TimingPresenter<T extends ConditionView, F extends SceneRepository> extends BasePresenterImpl<T>
        implements IntentView {
    protected F model;

    public TimingPresenter(T baseView) {
        super(baseView);

        initModel();
    }

    /**
     * Run from the constructor; a subclass can override it to supply its own repository of type F.
     */
    protected void initModel() {
        model = (F) new SceneRepository();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The intent is used here without a null check, so callers must supply one; either extra
        // may be null and is passed on unchanged.
        String timingTime = intent.getStringExtra("TIMING_TIME");
        ConditionInfo conditionInfo = (ConditionInfo) intent.getSerializableExtra("CONDITION_INFO");
        viewRef.get().addCondition(timingTime,conditionInfo);
    }

}
