package com.lc.device.detail.view2;

/**
 * 说明 : 可刷新的
 */
public interface Refreshable {
    /**
     * Takes no arguments; each implementation decides what to reload.
     */
    void refresh();
}
