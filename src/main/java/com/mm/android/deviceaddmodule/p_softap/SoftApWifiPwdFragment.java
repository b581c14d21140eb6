/*
 * Sends the chosen Wi-Fi's name and password to the device. initView fills the name from the
 * "wlan_info" argument, and goNextStep builds a WifiInfoEntity, reads the gateway IP, and posts it
 * on a worker thread. When the send finishes, whether it worked or not, the page moves to cloud
 * connect on the UI thread if the fragment is still added.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;
import android.view.View;

import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.p_wiredwireless.WifiPwdFragment;
import com.mm.android.iotdeviceadd.common.utils.IotAddWifiUtil;
import com.mm.android.iotdeviceadd.device_add_new.entity.WifiInfoEntity;
import com.mm.android.iotdeviceadd.device_add_new.repository.RetrofitManager;
import com.mm.android.mobilecommon.utils.LogUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The password of the Wi-Fi chosen from the device's list. The Wi-Fi is sent to the device at the
 * gateway of its hotspot, the phone's current network; the device then reaches the cloud.
 */
public class SoftApWifiPwdFragment extends WifiPwdFragment {
    public static SoftApWifiPwdFragment newInstance(WlanInfo wlanInfo, boolean iSearchDevice) {
        SoftApWifiPwdFragment fragment = new SoftApWifiPwdFragment();
        Bundle args = new Bundle();
        args.putSerializable("wlan_info", wlanInfo);
        // Both values go into the arguments; HiddenWifiPwdFragment passes no "wlan_info", so its
        // name field starts empty.
        args.putBoolean("search_device", iSearchDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // When the entry is missing, the name field keeps its default and the user types the name.
        WlanInfo wlanInfo = getArguments() == null ? null : (WlanInfo) getArguments().getSerializable("wlan_info");
        if (wlanInfo != null) {
            ssidEdit.setText(wlanInfo.getWlanSSID());
        }
    }

    @Override
    protected void goNextStep() {
        String ssid = ssidEdit.getText().toString().trim();
        // The name is trimmed but the password is kept as typed, spaces included.
        final WifiInfoEntity wifiInfo = new WifiInfoEntity(ssid, pwdEdit.getText().toString(), "5", ssid);
        // The gateway is read on the UI thread before the worker starts, while the phone is still
        // on the device's network.
        final String gatewayIp = new IotAddWifiUtil(getActivity().getApplicationContext()).getGatewayIp();
        // A separate thread is needed because runBlocking blocks its caller until the suspend call
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // runBlocking bridges the Retrofit suspend call into this plain Java thread.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> RetrofitManager.INSTANCE.getService().setWifiInfo(gatewayIp, wifiInfo, continuation));
                } catch (Exception e) {
                    // A failed send is only logged; the flow still moves on to cloud connect,
                    // where polling shows whether the device got the details.
                    LogUtils.logInfo("send wifi to device failed: " + e.getMessage());
                }
                // The fragment may have been detached while the call ran, so the activity and
                // isAdded are both checked before navigating.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                AddFlowNavigator.showCloudConnect(SoftApWifiPwdFragment.this);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
