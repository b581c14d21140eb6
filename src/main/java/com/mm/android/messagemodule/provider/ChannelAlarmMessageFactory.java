package com.mm.android.messagemodule.provider;

import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Latest-message entries, each matched by device id together with child id.
 */
public class ChannelAlarmMessageFactory extends ArrayList<UniChannelLatestMessageInfo> {

    private static final long serialVersionUID = 1L;
    private final byte[] lock = new byte[0];

    @Override
    public boolean addAll(Collection<? extends UniChannelLatestMessageInfo> collection) {
        synchronized (lock) {
            return super.addAll(collection);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    /**
     * Only the first entry that matches both ids is reset. If nothing matches, the list is
     * unchanged.
     */
    public void clearUnreadCount(String deviceId, String channelId) {
        for (UniChannelLatestMessageInfo messageInfo : this) {
            if (messageInfo.getDeviceId().equals(deviceId) && messageInfo.getChildId().equals(channelId)) {
                messageInfo.setUnReadCount(0);
                break;
            }
        }
    }

    /**
     * Returns the most recently appended entry. An empty list throws IndexOutOfBoundsException.
     */
    public UniChannelLatestMessageInfo getLastMessage() {
        synchronized (lock) {
            return super.get(super.size() - 1);
        }
    }

    public void removeChannel(String deviceId, String channelId) {

        UniChannelLatestMessageInfo info = null;
        // Only searches here. The removal happens after the loop, because removing from the list
        // while iterating would throw ConcurrentModificationException.
        for (Iterator<UniChannelLatestMessageInfo> it = this.iterator(); it.hasNext(); ) {
            info = it.next();
            if (info.getDeviceId().equals(deviceId) && info.getChildId().equals(channelId)) {
                break;
            }
            // Reset so that info is non-null after the loop only when the break found a match.
            info = null;
        }

        if (info != null) {
            this.remove(info);
        }
    }

    public void updateUnreadCount(String deviceId, String channelId) {
        for (UniChannelLatestMessageInfo messageInfo : this) {
            if (messageInfo.getDeviceId().equals(deviceId) && messageInfo.getChildId().equals(channelId)) {
                // Adds one to the first matching entry only.
                messageInfo.setUnReadCount(messageInfo.getUnReadCount() + 1);
                break;
            }
        }
    }
}
