package com.mm.android.deviceaddmodule;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The devices the LAN search found, by serial. The search service reports each answer here; a new
 * network forgets what the old one held.
 */
public class DeviceNetInfoManager {
    /** Told of each device that answers the search. */
    public interface SearchResultListener {
        void onDeviceFound(String sn, DEVICE_NET_INFO_EX info);
    }

    private static final DeviceNetInfoManager INSTANCE = new DeviceNetInfoManager();

    public volatile boolean searchAllowed = true;
    private final Map<String, DEVICE_NET_INFO_EX> devices = new ConcurrentHashMap<>();

    public static DeviceNetInfoManager getInstance() {
        return INSTANCE;
    }

    /** Keeps what the search reports (hand it to the search service). */
    public final SearchResultListener resultListener = this::onDeviceFound;

    public void onDeviceFound(String sn, DEVICE_NET_INFO_EX info) {
        if (sn != null && sn.length() > 0 && info != null) {
            devices.put(sn.toUpperCase(), info);
        }
    }

    /** The device with this serial as the search last saw it, or null. */
    public DEVICE_NET_INFO_EX getDeviceNetInfo(String sn) {
        return sn == null ? null : devices.get(sn.toUpperCase());
    }

    /** A new search round: devices answer again. */
    public void refresh() {
    }

    public void onNetworkChanged() {
        devices.clear();
    }
}
