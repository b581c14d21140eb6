/*
 * Everything runs on the main thread. The SDK callback posts each device through handler, so found
 * is changed only there, alongside tick. searchByCode first cancels any running search, then
 * resets the filter, the list and the countdown, starts the SDK search and schedules the first
 * tick a second later. cancelSearch can be called at any time, and when nothing is running it does
 * nothing.
 */
package com.mm.android.devicelogmodule.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.devicelogmodule.contract.DeviceListView;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local network through the device SDK. Every second the page gets the seconds left
 * and the devices found so far; when the time is up it gets the whole list. A search by code keeps
 * only the device with that serial.
 */
public class SearchPresenter implements MvpPresenter {
    private final DeviceListView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one device per serial, compared case-insensitively. The view always receives
     * copies of it.
     */
    private final List<DEVICE_NET_INFO_EX> found = new ArrayList<>();
    /**
     * 0 means no search is running. add drops any device that arrives while it is 0.
     */
    private long searchHandle;
    /**
     * Null or empty keeps every device. Otherwise only the matching serial is kept.
     */
    private String code;
    private int secondsLeft;
    private boolean searching;

    private final CB_fSearchDevicesCB callback = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(final DEVICE_NET_INFO_EX device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    add(device);
                }
            });
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: 10000 ms gives 10. Ticks at seconds 1 to 9 send pages counting 9 down to 1,
            // and the tick at second 10 reaches 0, stops the search and sends the final list.
            secondsLeft--;
            if (secondsLeft <= 0) {
                cancelSearch();
                view.showDeviceList(new ArrayList<>(found));
            } else {
                view.showDeviceListPage(secondsLeft, new ArrayList<>(found));
                if (searching) {
                    // the page may have ended the search on this tick (its device was found)
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public SearchPresenter(DeviceListView view) {
        this.view = view;
    }

    public void searchAll(int timeoutMs) {
        searchByCode(null, timeoutMs);
    }

    public void searchByCode(String code, int timeoutMs) {
        cancelSearch();
        this.code = code;
        found.clear();
        // Integer division, so 4500 ms gives 4. Below 2000 ms the first tick already ends the
        // search.
        secondsLeft = timeoutMs / 1000;
        // If the SDK returns 0, add rejects every device, but the countdown still runs and ends
        // with an empty list.
        searchHandle = INetSDK.StartSearchDevices(callback);
        searching = true;
        handler.postDelayed(tick, 1000);
    }

    public void cancelSearch() {
        // Removes the pending tick first, so no countdown step runs after the cancel.
        handler.removeCallbacks(tick);
        searching = false;
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    private void add(DEVICE_NET_INFO_EX device) {
        // trim removes padding at both ends, including trailing NUL characters, since it strips
        // every char up to a space.
        String sn = new String(device.szSerialNo).trim();
        // && binds tighter than ||. A device is dropped when no search is running, or when a code
        // is set and the serial differs from it, ignoring case.
        if (searchHandle == 0 || !TextUtils.isEmpty(code) && !code.equalsIgnoreCase(sn)) {
            return;
        }
        // A serial already in the list is ignored, so repeated answers from one device count only
        // once.
        for (DEVICE_NET_INFO_EX known : found) {
            if (sn.equalsIgnoreCase(new String(known.szSerialNo).trim())) {
                return;
            }
        }
        found.add(device);
    }

    @Override
    public void release() {
        cancelSearch();
    }
}
