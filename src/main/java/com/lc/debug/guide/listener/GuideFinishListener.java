package com.lc.debug.guide.listener;

import com.lc.debug.guide.model.GuideData;

/**
 * Listens to the end of the debug guide; handed to GuideCallback.onGuideFinished.
 */
public interface GuideFinishListener extends GuideData {
}
