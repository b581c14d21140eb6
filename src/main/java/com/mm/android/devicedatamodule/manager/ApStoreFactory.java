package com.mm.android.devicedatamodule.manager;

/**
 * Hands out the ap store of the process.
 */
public class ApStoreFactory {
    private static ApStore store;

    public static synchronized ApStore getInstance() {
        if (store == null) {
            store = new ApStoreImpl();
        }
        return store;
    }
}
