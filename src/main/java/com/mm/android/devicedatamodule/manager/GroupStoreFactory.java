package com.mm.android.devicedatamodule.manager;

/**
 * Hands out the group store of the process.
 */
public class GroupStoreFactory {
    private static GroupStore store;

    public static synchronized GroupStore getInstance() {
        if (store == null) {
            store = new GroupStoreImpl();
        }
        return store;
    }
}
