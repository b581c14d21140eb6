package com.lc.debug.guide.model;

/**
 * What a guide callback is handed for the finished guide; listeners implement it.
 */
public interface GuideData {
}
