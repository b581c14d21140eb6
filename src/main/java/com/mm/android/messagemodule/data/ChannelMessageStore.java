package com.mm.android.messagemodule.data;

import com.mm.android.mobilecommon.cache.ListMessageStore;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

/** The latest alarm of each device channel and accessory, in memory. */
public class ChannelMessageStore extends ChannelList implements ListMessageStore<UniChannelLatestMessageInfo> {

    /** Sets the unread count of the named channel and returns the unread total of all channels. */
    public synchronized int updateUnreadCount(String name, int unreadCount) {
        setUnreadCount(name, unreadCount);
        return getUnreadTotal();
    }
}
