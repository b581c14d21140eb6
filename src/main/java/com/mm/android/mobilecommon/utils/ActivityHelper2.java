/*
 * Keeps one shared ConnectivityManager and a list of listeners for joining a device's Wi-Fi by
 * SSID. connectWifi first calls reset, then registers a new NetworkCallback. When the network
 * comes up, that callback binds the whole process to it and tells every listener. reset removes
 * the callback and the binding but keeps the listeners; release also clears the listeners.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins a device hotspot through the connectivity API (Android 10 and later): one request at a time,
 * the result goes to every registered callback. release() drops the request and the binding.
 */
public class ActivityHelper2 {
    public interface ConnectCallback {
        void onSuccess(Network network);

        void onFailed(int code);
    }

    /** The system could not join the network (not found, refused, or timed out). */
    public static final int ERROR_UNAVAILABLE = 1;
    /** The connectivity API is not on this Android version. */
    public static final int ERROR_UNSUPPORTED = 2;

    /**
     * Made by the first getInstance call; the Context given on later calls is ignored.
     */
    private static ActivityHelper2 instance;
    private final ConnectivityManager connectivityManager;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop runs;
     * that loop sees the list as it was when the loop began.
     */
    private final List<ConnectCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The only live request; non-null from connectWifi until reset.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    private ActivityHelper2(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ActivityHelper2 getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityHelper2(context);
        }
        return instance;
    }

    public void addCallback(ConnectCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ConnectCallback callback) {
        callbacks.remove(callback);
    }

    public void connectWifi(String ssid, String password) {
        // Below API 29, or when there is no connectivity service, every listener gets
        // ERROR_UNSUPPORTED and no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || connectivityManager == null) {
            for (ConnectCallback c : callbacks) c.onFailed(ERROR_UNSUPPORTED);
            return;
        }
        // Drops any earlier request and process binding first, so at most one request is ever
        // outstanding.
        reset();
        WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // A null or empty password leaves the specifier without a passphrase, which matches an
        // open network.
        if (!TextUtils.isEmpty(password)) {
            spec.setWpa2Passphrase(password);
        }
        // The Internet capability is removed, so a hotspot with no Internet still satisfies the
        // request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(spec.build())
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // After binding, all of the process's new sockets use this network until reset
                // binds null.
                connectivityManager.bindProcessToNetwork(network);
                for (ConnectCallback c : callbacks) c.onSuccess(network);
            }

            @Override
            public void onUnavailable() {
                // Every listener gets ERROR_UNAVAILABLE; the callback itself stays set until
                // reset.
                for (ConnectCallback c : callbacks) c.onFailed(ERROR_UNAVAILABLE);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /** Drops the current request and binding; the callbacks stay registered. */
    public void reset() {
        // Does nothing to the system when no request is outstanding.
        if (networkCallback != null && connectivityManager != null) {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered; that exception is swallowed here.
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
                // already unregistered by the system
            }
            // Binding null returns the process to the default network.
            connectivityManager.bindProcessToNetwork(null);
        }
        // Cleared in every case, so a second reset does nothing.
        networkCallback = null;
    }

    public void release() {
        reset();
        // Listeners are dropped after reset, so none of them is told about the teardown.
        callbacks.clear();
    }
}
