/*
 * Lazily creates one shared holder using double-checked locking on a volatile instance. The holder
 * picks the login JSON from the account provider's logged-in state: the account login when logged
 * in, otherwise the OEM default login.
 */
package com.mm.android.react.useragent;

import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 *
 * Holds ClientInfoBuilder.
 */
public class ClientInfoHolder {

    private ClientInfoBuilder provider;
    private volatile static ClientInfoHolder instance;

    private ClientInfoHolder() {
        if(provider==null) {
            provider = new ClientInfoBuilder();
        }
    }

    public static ClientInfoHolder getInstance() {
        if(instance==null) {
            synchronized (ClientInfoHolder.class) {
                if(instance==null) {
                    instance = new ClientInfoHolder();
                }
            }
        }
        return instance;
    }

    public String getLoginParams() {
        if(provider == null) {
            return "";
        }
        // The login state is checked on every call, so the chosen JSON follows the current state
        // rather than the state at creation.
        if(ProviderLocator.getAccountProvider().isLoggedIn()) {
            return provider.getLoginJson();
        } else {
            return provider.getOemLoginJson();
        }
    }
}
