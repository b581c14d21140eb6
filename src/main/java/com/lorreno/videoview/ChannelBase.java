package com.lorreno.videoview;

import java.io.Serializable;

/**
 * 播放源：一个播放器播放的通道（实时、设备录像或云录像）
 */
public abstract class ChannelBase implements Serializable {
    /**
     * Whether the source is a recording (it ends) rather than a live stream; recording sources
     * override this.
     */
    public boolean isRecord() {
        return false;
    }

    /** Whether the source plays at other speeds; recordings do. */
    public boolean isSupportSpeedChange() {
        return isRecord();
    }
}
