/*
 * Runs the network safety check for the device and switches the screen between a checking state
 * and a failed state. initData creates the Wi-Fi helper and starts the first check, and the retry
 * button starts it again. A check goes through the connected Wi-Fi when Wi-Fi is up and the
 * manager's useCurrentWifi flag is set; otherwise it uses the base class search. Paged results
 * arrive in showDeviceListPage, which stops the search and passes parameters on once a serial
 * number matches the stored device id. A full list result, or a request to hide loading, ends in
 * the failed state.
 */
package com.mm.android.devicelogmodule.p_softap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.ActivityView;
import com.mm.android.devicelogmodule.contract.DeviceListView;
import com.mm.android.devicelogmodule.contract.ProgressView2;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.base.BaseDeviceOperationFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.mobilecommon.utils.WifiUtil;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class SecurityCheckFragment extends BaseDeviceOperationFragment implements DeviceListView, ActivityView, ProgressView2 {
    private ProgressBar loadingBar;
    private Button retryButton;
    private TextView countDownText;
    private TextView countDownUnitText;
    private TextView tipText;
    private ImageView statusImage;
    private WifiUtil wifiUtil;

    public static SecurityCheckFragment newInstance() {
        return new SecurityCheckFragment();
    }

    private void showFailedState() {
        // stopCheck runs before the views change, so a running check does not keep going behind a
        // screen that already reports failure.
        stopCheck();
        this.loadingBar.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
        this.countDownText.setVisibility(View.GONE);
        this.countDownUnitText.setVisibility(View.GONE);
        this.tipText.setText(R.string.add_device_detect_safe_network_config_failed);
        this.statusImage.setImageResource(R.drawable.me_tool_pic_ap_dunpai_fause);
    }

    private void showCheckingState() {
        // Undoes every view change that showFailedState makes (spinner, retry button, both
        // countdown texts, tip and image), so a retry after a failure fully restores the checking
        // look.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.GONE);
        this.tipText.setText(R.string.add_device_detecting_network_safety);
        this.countDownText.setVisibility(View.VISIBLE);
        this.countDownUnitText.setVisibility(View.VISIBLE);
        this.statusImage.setImageResource(R.drawable.me_tool_pic_ap_dunpai);
    }

    @Override
    protected void initData() {
        super.initData();
        // The helper must exist before startCheck, because the Wi-Fi branch of startCheck reads
        // the current network from it.
        this.wifiUtil = new WifiUtil(getActivity());
        startCheck();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.loadingBar = (ProgressBar) view.findViewById(R.id.security_check_loading);
        this.retryButton = (Button) view.findViewById(R.id.btn_try_again);
        this.countDownText = (TextView) view.findViewById(R.id.count_down_tv);
        this.countDownUnitText = (TextView) view.findViewById(R.id.count_down_unit_tv);
        this.tipText = (TextView) view.findViewById(R.id.security_check_tip);
        this.statusImage = (ImageView) view.findViewById(R.id.image);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ScreenUtils reports as a fast double click is dropped, so a quick
                // burst of taps starts only one retry.
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                SecurityCheckFragment.this.startCheck();
            }
        });
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle titleView = (CommonTitle) view.findViewById(R.id.title);
        titleView.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_connect_hotspot);
        return titleView;
    }

    @Override
    protected void startCheck() {
        // Check through the current Wi-Fi directly when the manager allows it
        if (AppExitUtils.isWifiConnected(getActivity()) && DeviceLogManager.getInstance().useCurrentWifi) {
            startCheckWithWifi(this.wifiUtil.getCurrentWifi());
        } else {
            super.startCheck();
        }
        // Runs after either branch has started, so the views leave a failed state on every retry.
        showCheckingState();
    }

    @Override
    public void showDeviceList(List<DEVICE_NET_INFO_EX> list) {
        // Any full device list is treated as a failure, even one that holds the device; a match is
        // acted on only in showDeviceListPage.
        showFailedState();
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        // Showing loading opens the device login page through DeviceLogUtils instead of a spinner.
        // Hiding it switches to the failed state.
        if (isVisible) {
            DeviceLogUtils.showDeviceLogin(this);
        } else {
            showFailedState();
        }
    }

    @Override
    public void showDeviceListPage(int currentPage, List<DEVICE_NET_INFO_EX> deviceInfoList) {
        // The countdown text shows the page number of the current search result.
        this.countDownText.setText(String.valueOf(currentPage));
        // Match the current device by its serial number
        for (DEVICE_NET_INFO_EX deviceInfo : deviceInfoList) {
            // The serial number is turned into a String and trimmed before a case-insensitive
            // compare. For example, device id ab12 matches the serial AB12 followed by spaces or
            // NUL padding.
            if (DeviceLogManager.getInstance().getDeviceInfo().getDeviceId().equalsIgnoreCase(new String(deviceInfo.szSerialNo).trim())) {
                stopSearch();
                DeviceLogParams params = DeviceLogManager.getInstance().createParams(deviceInfo);
                // The search is stopped before the handoff, and the first match wins. If Wi-Fi is
                // connected and useCurrentWifi is set, parameters built from the current Wi-Fi are
                // passed on; otherwise the matched device's parameters are.
                onDeviceFound(AppExitUtils.isWifiConnected(getActivity()) && DeviceLogManager.getInstance().useCurrentWifi ? DeviceLogManager.getInstance().createWifiParams(this.wifiUtil.getCurrentWifi()) : params);
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_log_security_check, container, false);
    }
}
