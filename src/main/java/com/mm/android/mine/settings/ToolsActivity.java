/*
 * Shows a list of tools and starts the chosen one through ARouter paths, with a short click guard.
 * Some rows show only in overseas builds. In those builds the two device-log rows start hidden and
 * appear after five taps on one title action, tracked in tapCount. Both log uploads first check
 * storage permissions through PermissionManager and ask for them via PermissionHelper when
 * missing.
 */
package com.mm.android.mine.settings;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mine.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class ToolsActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    private CommonTitle commonTitle;

    private CommonItem wifiCheckItem;
    private CommonItem pwdResetItem;
    private CommonItem deviceLockItem;
    private CommonItem deviceOfflineLogsItem;
    private CommonItem deviceAddingLogsItem;

    /**
     * Used only to request permissions before a log upload; it is created at the end of initViews.
     */
    private PermissionHelper presenter;

    /**
     * Counts consecutive taps on title action 4 toward revealing the log rows, and is reset once
     * they show.
     */
    private int tapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_tools_layout);

        initViews();
    }

    private void uploadOfflineDeviceLog() {
        Bundle bundle = new Bundle();
        // Only the offline log upload sets IS_COLLECT_DEVICE_LOG; both uploads pass a FunctionId
        // so the target activity knows which log to collect.
        bundle.putBoolean("IS_COLLECT_DEVICE_LOG", true);
        bundle.putSerializable("COLLECT_DEVICE_LOG_FUNCTION_ID", ClientLogFileInfo.FunctionId.OfflineDeviceLog);
        ARouter.getInstance().build("/DeviceLogModule/activity/UploadDeviceLogActivity").with(bundle).navigation(ToolsActivity.this);
    }

    private void uploadAddingDeviceLog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("COLLECT_DEVICE_LOG_FUNCTION_ID", ClientLogFileInfo.FunctionId.AddingDeviceLog);
        ARouter.getInstance().build("/DeviceLogModule/activity/UploadDeviceLogActivity").with(bundle).navigation(ToolsActivity.this);
    }

    private void initViews() {
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tool_settings);
        commonTitle.setOnTitleClickListener(this);

        wifiCheckItem = (CommonItem) findViewById(R.id.wifi_check_item);
        wifiCheckItem.setTitle(R.string.mobile_common_wifi_check_tool);
        wifiCheckItem.setOnClickListener(this);
        wifiCheckItem.hideDivider();

        CommonItem p2pDeviceSearchItem = (CommonItem) findViewById(R.id.p2p_device_search_item);
        p2pDeviceSearchItem.setTitle(R.string.mobile_common_lan_preview);
        p2pDeviceSearchItem.setOnClickListener(this);

        pwdResetItem = (CommonItem) findViewById(R.id.pwd_reset_item);
        // Hidden from the start and never shown again in this class, so its click branch runs only
        // if some other code makes it visible.
        pwdResetItem.setVisibility(View.GONE);
        pwdResetItem.setTitle(R.string.mobile_common_reset_device_pwd);
        pwdResetItem.setOnClickListener(this);

        CommonItem serverStateItem = (CommonItem) findViewById(R.id.server_state_query_tool);
        serverStateItem.setTitle(R.string.me_tools_server_state);
        serverStateItem.setOnClickListener(this);

        deviceLockItem = (CommonItem) findViewById(R.id.device_lock_item);
        deviceLockItem.setTitle(R.string.device_lock);
        deviceLockItem.setOnClickListener(this);
        deviceLockItem.setVisibility(OemAppInitializer.getInstance().isOverseas() ? View.VISIBLE : View.GONE);

        deviceOfflineLogsItem = (CommonItem) findViewById(R.id.device_offline_logs_item);
        deviceOfflineLogsItem.setVisibility(View.GONE);
        deviceOfflineLogsItem.setTitle(R.string.me_tools_collect_device_offline_logs);
        deviceOfflineLogsItem.setOnClickListener(this);

        deviceAddingLogsItem = (CommonItem) findViewById(R.id.device_adding_logs_item);
        deviceAddingLogsItem.setVisibility(View.GONE);
        deviceAddingLogsItem.setTitle(R.string.me_tools_collect_device_adding_logs);
        deviceAddingLogsItem.setOnClickListener(this);

        presenter = new PermissionHelper(this);
    }

    @Override
    public void onTitleAction(int which) {
        switch (which) {
            case 0:
                finish();
                break;
            case 4:
                // 连续点击五次后显示日志收集入口
                if (OemAppInitializer.getInstance().isOverseas()) {
                    // Once the log rows are visible, further taps only reset the counter.
                    // Otherwise the fifth tap, when tapCount reaches 5, shows both rows and
                    // restarts the count.
                    if (deviceOfflineLogsItem.isShown()) {
                        tapCount = 0;
                        return;
                    }
                    if (++tapCount >= 5) {
                        tapCount = 0;
                        deviceOfflineLogsItem.setVisibility(View.VISIBLE);
                        deviceAddingLogsItem.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ScreenUtils counts as too fast, so a double tap does not open a screen
        // twice.
        if (ScreenUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.wifi_check_item) {
            ARouter.getInstance().build("/DeviceAddModule/activity/WifiCheckActivity").navigation(ToolsActivity.this);
        } else if (id == R.id.p2p_device_search_item) {
            // The LAN search starts with request code 4096; the password reset row opens the same
            // activity without a request code but with the reset flag in its bundle.
            ARouter.getInstance().build("/P2pDeviceModule/activity/IPDeviceSearchActivity").navigation(ToolsActivity.this, 4096);
        } else if (id == R.id.pwd_reset_item) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(AppFlags.resetDevicePwdFlag, true);
            ARouter.getInstance().build("/P2pDeviceModule/activity/IPDeviceSearchActivity").with(bundle).navigation(ToolsActivity.this);
        } else if (id == R.id.device_offline_logs_item) {
            if (!PermissionManager.hasPermissions(context)) {
                // Without the permissions, the upload runs only from onGranted; no callback is
                // given for denial, so nothing happens in that case.
                presenter.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        uploadOfflineDeviceLog();
                    }
                });
            } else {
                uploadOfflineDeviceLog();
            }
        } else if (id == R.id.device_adding_logs_item) {
            if (!PermissionManager.hasPermissions(context)) {
                presenter.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        uploadAddingDeviceLog();
                    }
                });
            } else {
                uploadAddingDeviceLog();
            }
        } else if (id == R.id.server_state_query_tool) {
            ARouter.getInstance().build("/app/activity/ServerStateQueryToolActivity").navigation(ToolsActivity.this);
        } else if (id == R.id.device_lock_item) {
            // Opens the device lock page in the web view with an empty title, a URL from the web
            // provider, and isTitleFollowHTML set so the page sets the title.
            ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").withString("WEBTITLE", "").withString("url", ProviderLocator.getWebProvider().getDeviceLockUrl()).withBoolean("isTitleFollowHTML", true).navigation(ToolsActivity.this);
        }
    }
}
