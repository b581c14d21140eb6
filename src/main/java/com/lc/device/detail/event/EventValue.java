/*
 * Identifiable item that also exposes its value as a string.
 */
package com.lc.device.detail.event;

import com.lc.device.detail.restriction.identity.Identifiable;

/**
 * 事件相关
 */
public interface EventValue extends Identifiable {

    String getValue();
}
