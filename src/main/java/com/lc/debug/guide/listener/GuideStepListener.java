package com.lc.debug.guide.listener;

import com.lc.debug.guide.model.GuideStep;

/**
 * Listens to the debug guide's step changes; handed to GuideCallback.onStepChanged.
 */
public interface GuideStepListener extends GuideStep {
}
