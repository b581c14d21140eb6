/*
 * ARouter provider contract whose implementers are told when the guide moves to a step and when
 * the guide finishes.
 */
package com.lc.debug.guide.callback;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.lc.debug.guide.model.GuideData;
import com.lc.debug.guide.model.GuideStep;

public interface GuideCallback extends IProvider {
    void onStepChanged(GuideStep step);
    void onGuideFinished(GuideData marker);
}
