/*
 * Builds the more-settings page for a device handled without channels. createPresenter makes the
 * presenter and parses the DHDevice that newInstance stores under "DHDEVICE_INFO"; bindContentView
 * then adds a smaller set of items than the channel page. Each item reads the device from the
 * presenter, takes visibility from a DeviceHelper device-support check and is enabled only while
 * the device's own isOffline is false. Group dividers are set after the items, and destroying the
 * view posts an EventBus event with the device id.
 */
package com.mm.android.devicemodule.devicemanager.p_moresetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceProvider;
import com.mm.android.devicemodule.devicemanager.constract.NoChannelMoreSettingView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_loginmode.DeviceLoginModeActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.BaseItemFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LightSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.RebootSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SimpleSettingSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SoundLightAlarmSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_tls.DeviceTlsActivity;
import com.mm.android.devicemodule.presenter.NoChannelMoreSettingPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceNoChannelMoreSettingFragment<T extends DeviceProvider> extends BaseItemFragment<T> implements NoChannelMoreSettingView {
    protected View offsetView;
    protected View groupDivider;
    protected View groupDividerSecond;
    protected View groupDividerThird;

    /**
     * Each divider is VISIBLE only when DeviceHelper reports the device's group as visible,
     * otherwise GONE; it runs after all items are added.
     */
    private void setDividerVisibility(View view) {
        this.groupDivider = view.findViewById(R.id.device_setting_group_divider);
        this.groupDivider.setVisibility(DeviceHelper.isDeviceFirstGroupVisible(this.presenter.getDevice()) ? View.VISIBLE : View.GONE);

        this.groupDividerSecond = view.findViewById(R.id.device_setting_group_divider_second);
        this.groupDividerSecond.setVisibility(DeviceHelper.isDeviceSecondGroupVisible(this.presenter.getDevice()) ? View.VISIBLE : View.GONE);

        this.groupDividerThird = view.findViewById(R.id.device_setting_group_divider_third);
        this.groupDividerThird.setVisibility(DeviceHelper.isDeviceThirdGroupVisible(this.presenter.getDevice()) ? View.VISIBLE : View.GONE);
    }

    /**
     * "DHDEVICE_INFO" is the key DeviceMoreSettingActivity checks second, after the channel key.
     */
    public static Fragment newInstance(DHDevice device) {

        Fragment fragment = new DeviceNoChannelMoreSettingFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No super call here. On a failed parse the host activity is finished if attached; the method
     * returns normally either way.
     */
    @Override
    public void createPresenter() {
        this.presenter = (T) new NoChannelMoreSettingPresenter<>(this);
        // close the page when the arguments cannot be read
        if (!presenter.parseArguments(getArguments())) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected View createTitleBar(View parentView) {
        Toolbar toolBar = parentView.findViewById(R.id.title);
        // The listener is set on the whole toolbar, so a tap anywhere on it finishes the host
        // activity, not only the navigation icon.
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return toolBar;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_device_more_setting, container, false);
        return parentView;
    }

    @Override
    protected void bindContentView(View parentView) {
        initLightView();
        initSoundLightAlarm();
        initTimeZone();
        initTimeFormat();
        initTlsStatus();
        initReboot();
        initLoginMode();
        initOffsetView(parentView);
        setDividerVisibility(parentView);
    }

    @Override
    protected void showGuide() {
        this.showGuideViews();
    }

    @Override
    public void onSettingChanged(String stringExtra) {

    }

    public void initLightView() {
        // The light item is built from the device rather than a channel.
        LightSettingItem<NoChannelMoreSettingView> lightPresenter = new LightSettingItem<>(this, this.presenter.getDevice());
        addItem(R.id.viewstub_device_light, lightPresenter);

    }

    public void initLoginMode() {
        boolean isLoginModeAvailable = DeviceHelper.isLoginModeSupported(this.presenter.getDeviceId());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());

        SettingItemBuilder builder = new SettingItemBuilder();
        // Enabled comes from the device's own isOffline flag rather than the cache lookup the
        // channel page uses; device_id is set as the extras for DeviceLoginModeActivity.
        builder.setVisible(isLoginModeAvailable).setName(getString(R.string.device_access_mode)).setIconRes(R.drawable.dsetting_icon_erji_devicelogin).setTargetActivity(DeviceLoginModeActivity.class).setEnabled(!this.presenter.getDevice().isOffline()).setExtras(bundle);
        SimpleSettingSection item = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_device_login_mode, item);
    }

    public void initReboot() {
        RebootSettingItem<NoChannelMoreSettingView> rebootPresenter = new RebootSettingItem<>(this, this.presenter.getDevice());
        addItem(R.id.viewstub_device_reboot, rebootPresenter);
    }

    public void initOffsetView(View contentView) {
        offsetView = contentView.findViewById(R.id.view_offset);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) offsetView.getLayoutParams();
        // Height is the status bar height plus 10, so 63 becomes 73 pixels; the view_offset must
        // sit in a LinearLayout for the cast to hold.
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext()) + 10;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        offsetView.setLayoutParams(layoutParams);
    }

    public void initSoundLightAlarm() {
        // The alarm item takes the presenter's device directly, with no cache lookup.
        SoundLightAlarmSettingItem<NoChannelMoreSettingView> alarmPresenter = new SoundLightAlarmSettingItem<>(this, this.presenter.getDevice());
        addItem(R.id.viewstub_sound_light_alarm, alarmPresenter);
    }

    public void initTimeFormat() {
        // No editable rule is set for this item, unlike the time zone item. refreshItem runs
        // before addItem.
        boolean isTimeFormatAvailable = DeviceHelper.isDeviceTimeFormatSupported(this.presenter.getDevice());
        SettingItemBuilder builder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());
        builder.setName(getString(R.string.device_manager_time_format)).setTargetActivity(TimeFormatActivity.class).setExtras(bundle).setEnabled(!this.presenter.getDevice().isOffline()).setIconRes(R.drawable.dsetting_icon_erji_timegeshi).setDescription(getString(R.string.date_format_hint)).setVisible(isTimeFormatAvailable);
        SimpleSettingSection item = new SimpleSettingSection<>(this, builder);
        item.refreshItem();
        addItem(R.id.viewstub_time_format, item);
    }

    public void initTimeZone() {
        boolean isTimeZoneAvailable = DeviceHelper.isDeviceTimeZoneSupported(this.presenter.getDevice());

        SettingItemBuilder builder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());
        // Editable only when DeviceUtils does not mark the device as restricted.
        builder.setName(getString(R.string.device_settings_time_zone_setting)).setTargetActivity(TimeZoneConfigActivity.class).setVisible(isTimeZoneAvailable).setEnabled(!this.presenter.getDevice().isOffline()).setExtras(bundle).setEditable(!DeviceUtils.isDeviceRestricted(this.presenter.getDevice())).setIconRes(R.drawable.dsetting_icon_erji_timezone);
        SimpleSettingSection item = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_time_zone, item);
    }

    public void initTlsStatus() {
        // Visibility depends only on device TLS support, with no restriction check; the extras
        // carry device_id alone.
        boolean enabled = DeviceHelper.isDeviceTlsSupported(this.presenter.getDevice());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setVisible(enabled).setName(getString(R.string.device_manager_tls_enable)).setTargetActivity(DeviceTlsActivity.class).setEnabled(!this.presenter.getDevice().isOffline()).setIconRes(R.drawable.dsetting_icon_erji_tls).setExtras(bundle);
        SimpleSettingSection tlsStatusSection = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_tls_status, tlsStatusSection);
    }

    /**
     * Posts MORE_SETTING_CLOSED with the device id, as the channel page does, after the base
     * teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BundleEvent event = new BundleEvent(BundleEvent.MORE_SETTING_CLOSED);
        Bundle models = new Bundle();
        models.putString("device_id", this.presenter.getDeviceId());
        event.setBundle(models);
        EventBus.getDefault().post(event);
    }
}
