package com.mm.android.devicedatamodule.manager;

/**
 * Hands out the channel store of the process.
 */
public class ChannelStoreFactory {
    private static ChannelStore store;

    public static synchronized ChannelStore getInstance() {
        if (store == null) {
            store = new ChannelStoreImpl();
        }
        return store;
    }
}
