package com.lc.debug.guide.model;

/**
 * What a guide callback is handed for its step changes; listeners implement it.
 */
public interface GuideStep {
}
