/*
 * Guides the user to join the device's hotspot, reacting to presenter callbacks and to system
 * network broadcasts. checkConnectState creates the SoftApPresenter and takes one path: it shows
 * failure when the fragment was created with the failed flag, starts connecting when Wi-Fi is
 * already connected, and otherwise tries to connect automatically. When the presenter supplies
 * credentials, the screen offers a manual connection and a way to copy the password. Two flags
 * track the manual path: waitingForSettings is set on leaving for the Wi-Fi picker, and the next
 * network broadcast then sets connectedFlag so the same button moves on.
 */
package com.mm.android.devicelogmodule.p_softap;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.LoginView;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.presenter.SoftApPresenter;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SoftApConnectWifiFragment extends BaseDeviceLogFragment<SoftApPresenter> implements LoginView, View.OnClickListener {
    private TextView goToConnectView;
    private TextView statusText;
    private TextView scCodeText;
    private TextView hotspotTipText;
    private TextView autoConnectTipText;
    private LinearLayout failedLayout;
    /**
     * Set when the user is sent to the Wi-Fi picker. Later network broadcasts check it before
     * switching the screen to the manual-continue state.
     */
    private boolean waitingForSettings;
    /**
     * Once true, the go-to-connect button calls clearInput instead of opening the Wi-Fi picker
     * again.
     */
    private boolean connectedFlag;

    public static SoftApConnectWifiFragment newInstance(boolean showFail) {
        SoftApConnectWifiFragment fragment = new SoftApConnectWifiFragment();
        Bundle bundle = new Bundle();
        // Read back in checkConnectState. With true, the screen starts in the failed state and
        // does not try to connect.
        bundle.putBoolean("IS_SOFT_AP_CONNECTED_FAILED", showFail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void checkConnectState() {
        // Each call creates a new presenter that replaces any earlier one.
        this.presenter = new SoftApPresenter(this);
        Bundle arguments = getArguments();
        // If there are no arguments, the screen does not start in the failed state.
        boolean isFail = arguments != null ? arguments.getBoolean("IS_SOFT_AP_CONNECTED_FAILED") : false;
        if (isFail) {
            this.presenter.showConnectFailed();
        } else if (AppExitUtils.isWifiConnected(getActivity())) {
            this.presenter.startConnect();
        } else {
            this.presenter.autoConnect(true);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setBackEnabled(false);
        this.statusText = (TextView) view.findViewById(R.id.tv_connect_status);
        this.scCodeText = (TextView) view.findViewById(R.id.device_sc_code);
        this.autoConnectTipText = (TextView) view.findViewById(R.id.tv_auto_connect_tip);
        this.hotspotTipText = (TextView) view.findViewById(R.id.connect_hotspot_tip);
        this.failedLayout = (LinearLayout) view.findViewById(R.id.connect_failed_layout);
        this.goToConnectView = (TextView) view.findViewById(R.id.tv_goto_connect);
        view.findViewById(R.id.btn_copy).setOnClickListener(this);
        this.goToConnectView.setOnClickListener(this);
        view.findViewById(R.id.btn_about_ap_password).setOnClickListener(this);
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle titleView = (CommonTitle) view.findViewById(R.id.title);
        titleView.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_connect_hotspot);
        return titleView;
    }

    @Override
    public void showCredentials(String hotspotSsid, String password) {
        this.goToConnectView.setVisibility(View.VISIBLE);
        this.hotspotTipText.setVisibility(View.VISIBLE);
        // The status shows the automatic-hotspot-failed text while the manual connect button and
        // tip become visible.
        this.statusText.setText(R.string.me_tools_auto_device_hotspot_failed);
        // The copy area appears only for a non-empty password. For null or an empty string it
        // keeps its current visibility and text.
        if (!TextUtils.isEmpty(password)) {
            this.failedLayout.setVisibility(View.VISIBLE);
            this.scCodeText.setText(password);
        }
    }

    @Override
    public void clearInput() {
        // Opens the step that follows a finished hotspot connection through DeviceLogUtils.
        // onClick also calls this once connectedFlag is set.
        DeviceLogUtils.showNextAfterConnected(this);
    }

    @Override
    protected IntentFilter createReceiverFilter() {
        // Covers general connectivity, Wi-Fi on/off and Wi-Fi connection changes; onWifiReceived
        // accepts the same three actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        return filter;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_goto_connect) {
            // Until a broadcast has set connectedFlag, each tap opens the system Wi-Fi picker.
            // NO_HISTORY keeps that screen out of the back stack once the user leaves it, and
            // NEW_TASK starts it in its own task.
            if (!this.connectedFlag) {
                this.waitingForSettings = true;
                Intent wifiSettingsIntent = new Intent();
                wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(wifiSettingsIntent);
                return;
            }
            clearInput();
        } else if (id == R.id.btn_about_ap_password) {
            DeviceLogUtils.showAboutApPassword(this);
        } else if (id == R.id.btn_copy && getActivity() != null && !TextUtils.isEmpty(this.scCodeText.getText().toString().trim())) {
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, this.scCodeText.getText().toString().trim()));
                showToast(R.string.common_copy_success);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_soft_ap_connect_wifi, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AppExitUtils says a Wi-Fi check is needed, the presenter reads the Wi-Fi state
        // again each time the screen resumes.
        if (AppExitUtils.needsWifiCheck()) {
            this.presenter.checkWifiState();
        }
    }

    @Override
    protected void onWifiReceived(Context context, Intent intent) {
        // Broadcasts that arrive after the view is gone are ignored, so no detached view is
        // touched.
        if (!isViewActive()) {
            return;
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) || "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()) || "android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            LogUtils.debug("bz", "onReceive");
            this.presenter.checkWifiState();
            // Back from the Wi-Fi settings: let the user continue manually
            if (this.waitingForSettings) {
                // Any of the three broadcasts triggers this, whichever network is joined. From
                // then on the button reads Next and calls clearInput, and the hotspot tip and
                // password area are hidden.
                this.connectedFlag = true;
                this.goToConnectView.setVisibility(View.VISIBLE);
                this.hotspotTipText.setVisibility(View.GONE);
                this.goToConnectView.setText(R.string.common_next);
                this.statusText.setText(R.string.me_tools_sure_hotspot_is_connected);
                this.autoConnectTipText.setText(R.string.me_tools_click_next_after_connected);
                this.failedLayout.setVisibility(View.GONE);
            }
        }
    }
}
