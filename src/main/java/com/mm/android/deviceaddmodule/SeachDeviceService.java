/*
 * Finds devices on the local network and passes each IPv4 result to the listeners that clients
 * register through the binder. Two searches run side by side. The main-thread `searchTask`
 * restarts the SDK broadcast search every 3 seconds. A background loop probes the Wi-Fi gateway
 * address every 2 seconds. Both searches feed the same `callback`, and both stop once
 * `DeviceNetInfoManager` clears `searchAllowed`. A connectivity change restarts the search.
 * `stopSearch` ends both searches, and `onDestroy` also drops every listener.
 */
package com.mm.android.deviceaddmodule;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddmodule.DeviceNetInfoManager.SearchResultListener;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.WifiUtil;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.concurrent.CopyOnWriteArrayList;

public class SeachDeviceService extends Service {
    /**
     * Copy-on-write, so the SDK result thread can iterate while binder calls add or remove
     * listeners. The field is null after `onDestroy`, and from then on registration calls do
     * nothing and results are dropped.
     */
    private CopyOnWriteArrayList<SearchResultListener> callbacks;
    private BroadcastReceiver receiver;
    private WifiUtil wifiUtil;
    /**
     * True while the gateway loop should keep running. It is volatile because the background loop
     * reads it and `stopSearch` clears it from another thread.
     */
    private volatile boolean searching;
    /**
     * Raised by each new gateway loop, and every loop exits when the value differs from its own.
     * For example, loop A starts with generation 1, then a stop and restart makes it 2, so A quits
     * at its next check even though `searching` is true again.
     */
    private volatile int searchGeneration;

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // `startSearch` re-posts `searchTask` to run at once and starts the gateway loop only
            // if none is flagged as running.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                DeviceNetInfoManager.getInstance().onNetworkChanged();
                startSearch();
            }
        }
    }

    /**
     * Receives results from both the broadcast search and the gateway IP probe.
     */
    private CB_fSearchDevicesCB callback = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(DEVICE_NET_INFO_EX pDevNetInfo) {
            if(pDevNetInfo!=null) {
                // The serial number is a fixed-size byte array. `trim` strips the trailing NUL and
                // space padding.
                String serialNo = new String(pDevNetInfo.szSerialNo).trim();
                // Results with any other IP version are dropped without reaching listeners.
                if(pDevNetInfo.iIPVersion == 4){
                    // Copied into a local, so a concurrent `onDestroy` that nulls the field cannot
                    // fail this loop.
                    CopyOnWriteArrayList<SearchResultListener> list = callbacks;
                    if(list!=null){
                        for(SearchResultListener listener : list){
                            DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getCurrentInfo();
                            // The log-collection flag is set only when the found serial is
                            // non-empty and matches, ignoring case, the serial of the device
                            // currently being added. It is set again for each listener, with the
                            // same value.
                            if (!TextUtils.isEmpty(serialNo) && serialNo.equalsIgnoreCase(deviceAddInfo.getDeviceSn())) {
                                //数采集log开关
                                boolean isLogServiceOn = DeviceAddHelper.supportsCollectLog(pDevNetInfo.dwUnLoginFuncMask);
                                deviceAddInfo.setSupportCollectDeviceLog(isLogServiceOn);
                            }
                            SearchResultListener callback = listener;
                            if(callback!=null){
                                callback.onDeviceFound(serialNo,pDevNetInfo);
                            }

                        }
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wifiUtil = new WifiUtil(this);
        callbacks = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();

        // From Android 13 (TIRAMISU) the receiver must be registered with an exported-state flag,
        // so the flag overload is used there and the older overload below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            registerReceiver(receiver, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps a late connectivity broadcast from restarting the search after
        // it has been stopped.
        unregisterReceiver(receiver);
        stopSearch();
        if(callbacks!=null){
            callbacks.clear();
        }
        callbacks = null;
    }

    /**
     * Built with the looper of the thread creating the service, the main thread, so `searchTask`
     * always runs there.
     */
    Handler handler = new Handler();
    /**
     * Handle from `StartSearchDevices`. A value of 0 means no active search or a failed start.
     */
    private long SearchHandle;
    Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the reschedule, so the 3-second cycle stops until `startSearch`
            // posts the task again.
            if (!DeviceNetInfoManager.getInstance().searchAllowed) return;
            DeviceNetInfoManager.getInstance().refresh();
            // Any search still open is cancelled before a new one starts, so only one broadcast
            // search handle is live at a time.
            if (SearchHandle != 0) {
                handler.removeCallbacks(searchTask);
                if (SearchHandle != 0) {
                    DeviceAddInfo addInfo = DeviceAddManager.getInstance().getCurrentInfo();
                    ProviderLocator.getDeviceAddProvider().cancelSearch(SearchHandle, addInfo.getRequestId());
                }
            }
            SearchHandle = INetSDK.StartSearchDevices(callback);
            // The pending copy is removed before re-posting, so at most one run stays scheduled.
            handler.removeCallbacks(searchTask);
            handler.postDelayed(searchTask, 3 * 1000);
            // A failed start is reported, but the retry was already scheduled, so another attempt
            // follows 3 seconds later.
            if (SearchHandle == 0) {
                DeviceAddInfo addInfo = DeviceAddManager.getInstance().getCurrentInfo();
                DeviceAddHelper.reportSearchFailure(false, "StartSearchDevices", addInfo.getRequestId());
            }
        }
    };

    private void startGatewaySearchThread() {
        searching = true;
        final int generation = ++searchGeneration;
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The loop ends when searching is not allowed, when `stopSearch` cleared the flag,
                // or when a newer loop has replaced it. With no gateway address it only sleeps and
                // checks again.
                while (DeviceNetInfoManager.getInstance().searchAllowed && searching && generation == searchGeneration) {
                    String gateway = wifiUtil.getGatewayIp();
                    if (!TextUtils.isEmpty(gateway)) {
                        DeviceNetInfoManager.getInstance().refresh();
                        DEVICE_IP_SEARCH_INFO dev_ip_search_info = new DEVICE_IP_SEARCH_INFO();
                        dev_ip_search_info.nIpNum = 1;
                        byte[] bytes = gateway.getBytes();
                        // The gateway text bytes go into the first of the `nIpNum` slots.
                        System.arraycopy(bytes, 0, dev_ip_search_info.szIP[0], 0, bytes.length);

                        // Blocks for up to 5000 ms. The result and the last SDK error are only
                        // logged, and devices still arrive through `callback`.
                        boolean isSearch = INetSDK.SearchDevicesByIPs(dev_ip_search_info, callback, 5000);
                        LogUtils.debug("29217", "run(SeachDeviceService.java:83)------->>gatewayIp=" + gateway + "      result=" + isSearch + "    error=" + INetSDK.GetLastError());
                    }
                    try {
                        // An interrupt ends the loop instead of retrying.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
    }

    private void startSearch() {
        // Removing the task first avoids a duplicate, and posting runs the broadcast search as
        // soon as the main thread is free.
        handler.removeCallbacks(searchTask);
        handler.post(searchTask);
        if (!searching) {
            startGatewaySearchThread();
        }
    }

    private void stopSearch() {
        handler.removeCallbacks(searchTask);
        // The SDK search is stopped through the device-add provider, and the handle is reset to 0
        // so the next `searchTask` run does not try to cancel it again.
        if (SearchHandle != 0) {
            ProviderLocator.getDeviceAddProvider().stopSearch(SearchHandle, null);
            SearchHandle = 0;
        }
        // The gateway loop sees this flag at its next check, which can be up to one probe plus a
        // 2-second sleep later.
        searching = false;
    }

    private void addCallback(SearchResultListener callback) {
        // The same listener is never added twice, and nothing happens after `onDestroy`.
        if (callbacks != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    private void removeCallback(SearchResultListener callback) {
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * In-process binder that forwards to the service. Clients cast the `IBinder` from `onBind` to
     * reach these calls.
     */
    public class LocalBinder extends Binder {
        public void addCallback(SearchResultListener callback) {
            SeachDeviceService.this.addCallback(callback);
        }

        public void startSearch() {
            SeachDeviceService.this.startSearch();
        }

        public void stopSearch() {
            SeachDeviceService.this.stopSearch();
        }

        public void removeCallback(SearchResultListener callback) {
            SeachDeviceService.this.removeCallback(callback);
        }
    }
}
