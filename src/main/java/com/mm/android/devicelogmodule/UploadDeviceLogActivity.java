/*
 * Runs the device log collection screens inside one content container. onCreate copies the launch
 * extras into the DeviceLogManager singleton. It then opens a device search page when a device id
 * is given, and the LAN guide otherwise. Network broadcasts send the user back to the hotspot
 * connection page once the manager marks a reconnect as pending and the phone is no longer on the
 * device hotspot. A reconnect that arrives while the activity is stopped is held in
 * pendingReconnect and replayed in onStart. onDestroy logs out of the device, drops the process
 * network binding and the saved hotspot, and releases the shared managers.
 */
package com.mm.android.devicelogmodule;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragmentActivity;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.p_devicelog.LANGuildFragment;
import com.mm.android.devicelogmodule.p_deviceoperation.SearchDeviceFragment;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.utils.ActivityHelper2;

public class UploadDeviceLogActivity extends BaseDeviceLogFragmentActivity {
    /**
     * True from onStop until the next onStart. While it is set, handleWifiReconnect does not touch
     * the fragment manager, because the saved state may already have been written and a
     * transaction then would be rejected.
     */
    private boolean isStopped;
    /**
     * Set when a reconnect is asked for while the activity is stopped. onStart replays it, and a
     * successful handleWifiReconnect clears it.
     */
    private boolean pendingReconnect;

    @Override
    protected void onNetworkChanged(Context context, Intent intent) {
        // These are the same three actions that getIntentFilter registers, so every broadcast the
        // receiver gets passes this check.
        if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                || android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
                || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Both manager flags are cleared before navigating. Later broadcasts, which keep
            // arriving while the phone stays off the hotspot, then do not reopen the connection
            // page again.
            if (DeviceLogManager.getInstance().wifiReconnectPending
                    && !DeviceLogUtils.isConnectedToDeviceWifi(this)) {
                // 已断开设备热点，重新进入热点连接页面
                DeviceLogManager.getInstance().wifiReconnectPending = false;
                DeviceLogManager.getInstance().reconnectRequested = false;
                handleWifiReconnect();
            }
        }
    }

    @Override
    protected Fragment getCurrentFragment() {
        // R.id.content is the single container that every navigation helper in DeviceLogUtils
        // replaces or adds into.
        return getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Can be called from outside the activity as well as from onNetworkChanged. If stopped, it
     * only records the request, so the navigation runs at most once, on the next onStart.
     */
    public void handleWifiReconnect() {
        if (isStopped) {
            pendingReconnect = true;
            return;
        }
        // Pops the earlier hotspot connection page named "soft_ap_connect" and every page above
        // it, so the page pushed next does not sit on top of an old copy. If no entry has that
        // name, nothing is popped.
        getSupportFragmentManager().popBackStackImmediate("soft_ap_connect", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Pushes a fresh connection page under the same back stack name, so a later reconnect can
        // pop it again.
        DeviceLogUtils.showSoftApConnectWifiFromActivity(this, true);
        pendingReconnect = false;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        // Must list the same actions that onNetworkChanged tests. An action missing here never
        // reaches the handler.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return intentFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_frame_layout);
        String deviceId = null;
        // Without extras the manager is not written to and deviceId stays null, so the LAN guide
        // is shown.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            deviceId = bundle.getString("device_id");
            String scCode = bundle.getString("sc_code_param");
            String devicePwd = bundle.getString("device_pwd_param");

            // Defaults to false when the extra is absent. The cast gives null if the function id
            // extra is missing.
            boolean isCollectDeviceLog = getIntent().getExtras().getBoolean("IS_COLLECT_DEVICE_LOG", false);
            ClientLogFileInfo.FunctionId functionId = (ClientLogFileInfo.FunctionId) getIntent().getExtras().getSerializable("COLLECT_DEVICE_LOG_FUNCTION_ID");
            DeviceLogManager.getInstance().isCollectDeviceLog = isCollectDeviceLog;
            DeviceLogManager.getInstance().functionId = functionId;
            DeviceLogManager.getInstance().setDeviceId(deviceId);
            DeviceLogManager.getInstance().setDevicePassword(devicePwd);
            DeviceLogManager.getInstance().setScCode(scCode);
        }
        BaseDeviceLogFragment baseFragment = LANGuildFragment.newInstance();
        // A null or empty device id keeps the LAN guide. Any other id skips straight to searching
        // for that device.
        if (!TextUtils.isEmpty(deviceId)) {
            baseFragment = SearchDeviceFragment.newInstance(true);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, baseFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The login handle is read from the manager's device info before release() is called on
        // the manager below.
        INetSDK.Logout(DeviceLogManager.getInstance().getDeviceInfo().getLoginSuccessHandle());
        // Undoes the process binding made by DeviceLogUtils.requestWifiNetwork, so later traffic
        // is no longer forced onto the device Wi-Fi.
        DeviceLogUtils.unbindNetwork();
        DeviceLogUtils.disconnectSoftApWifi();
        ActivityHelper2.getInstance(this).release();
        DeviceLogManager.getInstance().release();
        // Cleared after release so a reconnect flag from this session does not reach the next one.
        DeviceLogManager.getInstance().wifiReconnectPending = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        // Replays a reconnect that arrived between onStop and now.
        if (pendingReconnect) {
            handleWifiReconnect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

}
