/*
 * A Serializable request body holding a list of channels, where each entry is a ChannelBean
 * pairing a channel id with a device id.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class ChannelRequest implements Serializable {
    /**
     * Null until setChannels is called; the list is stored as given.
     */
    private List<ChannelBean> channels;

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    /**
     * Static, so an entry can be created and serialized without an outer ChannelRequest.
     */
    public static class ChannelBean implements Serializable {
        private String channelId;
        private String deviceId;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

    }

}
