/*
 * Shows a device's current Wi-Fi and the networks it has scanned, reading both from the cloud
 * through CloudCalls with a 20-second timeout. parseIntent must run first: it resolves the device
 * id from either extra and falls back to a bare DHDevice carrying only that id. startScan runs the
 * current-network call and the network-list call together. The list call's result refills
 * networks, whose order matches the rows shown, so a row position picks its WifiInfo. connectWifi
 * asks the cloud to join a network and, on success, runs startScan again.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.adapter.DeviceWifiRecyclerAdapter;
import com.mm.android.devicemodule.devicemanager.constract.ChannelListView;
import com.mm.android.devicemodule.devicemanager.constract.WifiSettingView;
import com.mm.android.devicemodule.devicemanager.entity.WifiListItem;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi of a device ("device_id" extra, or the DHDevice in "DHDEVICE_INFO" as the settings row
 * sends it): the network it is on (transfer.wifi.WifiCurrentConnectionInfo)
 * and the networks it sees (transfer.wifi.WifiInfos), each scan reading both again.
 */
public class DeviceWifiListPresenterImpl<V extends ChannelListView> implements WifiSettingView {
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    /**
     * Holds the same order as the TYPE_WIFI items built in startScan. Since getWifiList adds no
     * rows before them, a row position indexes this list directly.
     */
    private final List<WifiInfo> networks = new ArrayList<>();
    private DHDevice device;
    /**
     * Set first from the intent, which may leave it null, then replaced by each current-network
     * result.
     */
    private CurWifiInfo curWifi;

    public DeviceWifiListPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void parseIntent(Intent intent) {
        String deviceId = intent.getStringExtra("device_id");
        // The id comes from the DHDevice extra only when there is no "device_id" string.
        if (deviceId == null && intent.getSerializableExtra("DHDEVICE_INFO") instanceof DHDevice) {
            deviceId = ((DHDevice) intent.getSerializableExtra("DHDEVICE_INFO")).getDeviceId();
        }
        device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // An id missing from the cache still gets a DHDevice, so the later calls have an id to
        // send.
        if (device == null) {
            device = new DHDevice();
            device.setDeviceId(deviceId);
        }
        curWifi = (CurWifiInfo) intent.getSerializableExtra("DEVICE_CURRENT_WIFI_INFO");
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public CurWifiInfo getCurWifi() {
        return curWifi;
    }

    /** Whether the device can join 5 GHz networks (its "5GWIFI" ability). */
    @Override
    public boolean isSupport5G() {
        return device.hasAbility("5GWIFI");
    }

    @Override
    public WifiInfo getWifiInfo(int position) {
        // The position must be below the size of the last scan's list.
        return networks.get(position);
    }

    /** The extenders offered before the scanned networks; the cloud names none. */
    @Override
    public List<WifiListItem> getWifiList() {
        return new ArrayList<>();
    }

    @Override
    public void startScan() {
        final V v = view.get();
        if (v == null) {
            return;
        }
        // Only the network-list call dismisses this dialog, in done or in failed. The
        // current-network call never touches it.
        v.showProgressDialog();
        final String deviceId = device.getDeviceId();
        calls.run(new CloudCalls.Call<CurWifiInfo>() {
            @Override
            public CurWifiInfo run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getCurrentWifi(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<CurWifiInfo>() {
            @Override
            public void done(CurWifiInfo result) {
                // Updates curWifi, so getCurWifi returns the scanned network from then on.
                curWifi = result;
                V v = view.get();
                if (v != null) {
                    v.showCurWifi(result);
                }
            }
        });
        calls.run(new CloudCalls.Call<WifiConfig>() {
            @Override
            public WifiConfig run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getWifiConfig(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<WifiConfig>() {
            @Override
            public void done(WifiConfig result) {
                // Clearing first keeps a rescan from adding the networks a second time.
                networks.clear();
                List<WifiListItem> items = new ArrayList<>();
                if (result.getWifiInfos() != null) {
                    for (WifiInfo info : result.getWifiInfos()) {
                        networks.add(info);
                        items.add(new WifiListItem(DeviceWifiRecyclerAdapter.TYPE_WIFI, info));
                    }
                }
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    // A list that comes back empty shows the empty view with false as its second
                    // flag. failed passes true for both flags.
                    v.showEmptyView(items.isEmpty(), false);
                    v.showWifiItems(items);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showEmptyView(true, true);
                }
            }
        });
    }

    /** Switches the device to the network (transfer.wifi.WifiOperate), then reads its Wi-Fi again. */
    @Override
    public void connectWifi(final String ssid, final String password, String encryption) {
        final String deviceId = device.getDeviceId();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the WifiOperate call operateWifi.
                return ProviderLocator.getSaasProvider().operateWifi(deviceId, ssid, null,
                        InterfaceConstant.DeviceWifiLink.connect.name(), password, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // A rescan follows whenever the call completes, whatever Boolean it returns.
                startScan();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the pending cloud calls of this presenter.
        calls.dispose();
    }
}
