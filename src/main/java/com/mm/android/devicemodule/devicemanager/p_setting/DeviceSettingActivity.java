package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Hosts the settings page of one device (route /DHDeviceModule/activity/DeviceSettingActivity):
 * the accessory page when an ap_id is given, the channel page for a device with channels (its
 * first channel unless a channel_id is given), else the device page. A settings type of one row
 * (share, notifications, memory card ...) opens that row's page instead, as the row does, and
 * closes. The extras go on to the page,
 * and so does the result of a page a row opened by its route (started from this activity).
 */
public class DeviceSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle extras = getIntent().getExtras();
        DHDevice device = extras == null ? null : ProviderLocator.getDeviceCacheManager().getDevice(extras.getString("device_id"));
        if (device == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            return;
        }
        Fragment page;
        if (!TextUtils.isEmpty(extras.getString("ap_id"))) {
            page = new ApSettingFragment<>();
        } else if (!TextUtils.isEmpty(extras.getString("channel_id"))) {
            page = new ChannelSettingFragment<>();
        } else if (device.getChannels() != null && !device.getChannels().isEmpty()) {
            DHChannel channel = device.getChannels().get(0);
            extras.putString("channel_id", channel.getChannelId());
            page = new ChannelSettingFragment<>();
        } else {
            page = new DeviceNoChannelSettingFragment<>();
        }
        switch (Constants.DeviceSettingType.values()[extras.getInt("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SETTING.ordinal())]) {
            case DEV_SHARE:
                ProviderLocator.getDeviceModuleHelperProvider().goDeviceShare(this, extras);
                break;
            case DEV_SHARE_RIGHT:
                ProviderLocator.getDeviceModuleHelperProvider().goSharedDeviceDetail(this, extras);
                break;
            case DEV_RELATE_BELL:
                ARouter.getInstance().build("/DHDeviceModule/activity/RelateDoorbellActivity").with(extras).navigation(this);
                break;
            case DEV_CLOUD_STORAGE:
                ProviderLocator.getAppProvider().goToCloudServicePage(this, extras.getString("device_id"), extras.getString("channel_id"), 214);
                break;
            case DEV_CLOUD_UPGRADE:
                DeviceNavigator.openCloudUpgrade(this, extras, 207);
                break;
            case DEV_SDCARD:
                ARouter.getInstance().build("/DHDeviceModule/activity/LocalStorageActivity").with(extras).navigation(this);
                break;
            case DEV_LINKAGE:
                ARouter.getInstance().build("/DHDeviceModule/activity/LinkageListActivity").with(extras).navigation(this);
                break;
            case DEV_NOTIFICATION:
                startActivity(new Intent(this, NotificationsSettingActivity.class).putExtras(extras));
                break;
            default:
                page.setArguments(extras);
                getSupportFragmentManager().beginTransaction().add(R.id.comment, page).commit();
                return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.comment);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
