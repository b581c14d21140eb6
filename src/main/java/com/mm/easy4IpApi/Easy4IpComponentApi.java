package com.mm.easy4IpApi;

/**
 * The P2P component: one per process; it keeps the listener the application sets for its status codes.
 */
public class Easy4IpComponentApi {
    private static final Easy4IpComponentApi INSTANCE = new Easy4IpComponentApi();

    private ISdkListener listener;

    private Easy4IpComponentApi() {
    }

    public static Easy4IpComponentApi instance() {
        return INSTANCE;
    }

    public synchronized void SetListener(ISdkListener listener) {
        this.listener = listener;
    }
}
