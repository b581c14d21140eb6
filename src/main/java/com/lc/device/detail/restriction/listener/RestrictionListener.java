/*
 * Single-method callback that receives one EventValue per onEvent call.
 */
package com.lc.device.detail.restriction.listener;

import com.lc.device.detail.event.EventValue;

/**
 * 值校验监听
 */
public interface RestrictionListener {

    void onEvent(EventValue eventValue);
}
