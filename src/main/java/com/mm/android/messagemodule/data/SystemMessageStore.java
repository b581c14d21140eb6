package com.mm.android.messagemodule.data;

/**
 * The stored latest message of each channel, kept for the life of the process. It answers when the
 * in-memory channel store is empty.
 */
public class SystemMessageStore extends ChannelList {
    private static final SystemMessageStore instance = new SystemMessageStore();

    public static SystemMessageStore getInstance() {
        return instance;
    }

    public void deleteAll() {
        clearAll();
    }

    public void updateUnreadCount(String name, int unreadCount) {
        setUnreadCount(name, unreadCount);
    }
}
