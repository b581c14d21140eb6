package com.lc.debug.guide.callback;

import c.a.a.a.b.e.d_2;

import com.lc.debug.guide.model.GuideData;
import com.lc.debug.guide.model.GuideStep;

/**
 * Receives each step change, then the finished guide's data.
 */
public interface GuideCallback extends d_2 {
    void onStepChanged(GuideStep step);
    void onGuideFinished(GuideData marker);
}
