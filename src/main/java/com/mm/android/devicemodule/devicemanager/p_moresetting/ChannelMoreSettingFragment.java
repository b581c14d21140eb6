/*
 * Builds the more-settings page for one channel of a device. createPresenter makes the presenter
 * and parses the arguments that newInstance stores, a DHChannel under "DHCHANNEL_INFO".
 * bindContentView then runs each init method in a fixed order; each wraps one setting in an item
 * or a SimpleSettingSection and passes it to addItem with the view stub it fills. Items mostly
 * take visibility from a DeviceHelper support check and enabled state from whether the cached
 * device is offline for this channel. After the items, group dividers are shown or hidden, and
 * destroying the view posts an EventBus event carrying the device id.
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
import com.mm.android.devicemodule.devicemanager.constract.ChannelMoreSettingView;
import com.mm.android.devicemodule.devicemanager.constract.ChannelView2;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.p_loginmode.DeviceLoginModeActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.BaseItemFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.InfraredLightPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LedSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LightSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.OverturnSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.PlaySoundSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.RebootSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SimpleSettingSection;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SoundLightAlarmSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_tls.DeviceTlsActivity;
import com.mm.android.devicemodule.presenter.ChannelMoreSettingPresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class ChannelMoreSettingFragment<T extends ChannelView2> extends BaseItemFragment<T> implements ChannelMoreSettingView {
    protected View offsetView;
    protected View groupDivider;
    protected View groupDividerSecond;
    protected View groupDividerThird;

    /**
     * Each of the three group dividers is VISIBLE only when DeviceHelper reports the channel's
     * group as visible, otherwise GONE so it takes no space. It runs last in bindContentView.
     */
    private void setDividerVisibility(View view) {
        this.groupDivider = view.findViewById(R.id.device_setting_group_divider);
        this.groupDivider.setVisibility(DeviceHelper.isChannelFirstGroupVisible(this.presenter.getChannel()) ? View.VISIBLE : View.GONE);

        this.groupDividerSecond = view.findViewById(R.id.device_setting_group_divider_second);
        this.groupDividerSecond.setVisibility(DeviceHelper.isChannelSecondGroupVisible(this.presenter.getChannel()) ? View.VISIBLE : View.GONE);

        this.groupDividerThird = view.findViewById(R.id.device_setting_group_divider_third);
        this.groupDividerThird.setVisibility(DeviceHelper.isChannelThirdGroupVisible(this.presenter.getChannel()) ? View.VISIBLE : View.GONE);
    }

    /**
     * "DHCHANNEL_INFO" is the same key DeviceMoreSettingActivity looks for in its intent extras
     * before calling this method.
     */
    public static Fragment newInstance(DHChannel channel) {

        Fragment fragment = new ChannelMoreSettingFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No super call here. When parsing fails, the host activity is finished if one is attached; a
     * detached fragment is left as it is and the method returns normally either way.
     */
    @Override
    public void createPresenter() {
        this.presenter = (T) new ChannelMoreSettingPresenter<>(this);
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
        // The navigation icon finishes the whole host activity rather than just this fragment.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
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
        initInfraredLight();
        initLightView();
        initLedOnDetection();
        initPlaySound();
        initSoundLightAlarm();
        initSurfaceFlip();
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
    public void onSettingChanged(String settingTag) {

    }

    public void initLightView() {
        // The light item is built from the channel, not the device.
        LightSettingItem<ChannelMoreSettingView> lightPresenter = new LightSettingItem<>(this, this.presenter.getChannel());
        addItem(R.id.viewstub_device_light, lightPresenter);

    }

    /**
     * Visibility comes from a login-mode support check on the device id; enabled is false while
     * DeviceUtils reports the cached device offline for this channel. The bundle with device_id is
     * set as the item's extras, and DeviceLoginModeActivity is the item's target page.
     */
    public void initLoginMode() {
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
        boolean isLoginModeAvailable = DeviceHelper.isLoginModeSupported(this.presenter.getDeviceId());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());

        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setVisible(isLoginModeAvailable).setName(getString(R.string.device_access_mode)).setIconRes(R.drawable.dsetting_icon_erji_devicelogin).setTargetActivity(DeviceLoginModeActivity.class).setEnabled(!DeviceUtils.isOffline(dhDevice, this.presenter.getChannel())).setExtras(bundle);
        SimpleSettingSection item = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_device_login_mode, item);
    }

    public void initReboot() {
        // The reboot item is built from the channel.
        RebootSettingItem<ChannelMoreSettingView> rebootPresenter = new RebootSettingItem<>(this, this.presenter.getChannel());
        addItem(R.id.viewstub_device_reboot, rebootPresenter);
    }

    public void initInfraredLight() {
        InfraredLightPresenter<ChannelMoreSettingView> infraredPresenter = new InfraredLightPresenter<>(this, this.presenter.getChannel());
        // Only this item gets its icon set on the builder after construction.
        infraredPresenter.getBuilder().setIconRes(R.drawable.dsetting_icon_erji_hongwai);
        addItem(R.id.viewstub_device_infrared_light, infraredPresenter);
    }

    public void initLedOnDetection() {
        LedSettingItem<ChannelMoreSettingView> ledPresenter = new LedSettingItem<>(this, this.presenter.getChannel());
        addItem(R.id.viewstub_device_led_on_detection, ledPresenter);
    }

    /**
     * Pads the top by the status bar height plus 10, so a status bar height of 63 gives a 73 pixel
     * tall, full-width view. The cast requires view_offset's layout params to be
     * LinearLayout.LayoutParams, or it throws ClassCastException.
     */
    public void initOffsetView(View contentView) {
        offsetView = contentView.findViewById(R.id.view_offset);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) offsetView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext()) + 10;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        offsetView.setLayoutParams(layoutParams);
    }

    public void initPlaySound() {
        PlaySoundSettingItem<ChannelMoreSettingView> playSoundPresenter = new PlaySoundSettingItem<>(this, this.presenter.getChannel());
        addItem(R.id.viewstub_play_sound, playSoundPresenter);
    }

    public void initSoundLightAlarm() {

        // The device is looked up by the channel's own device id, and the alarm item gets the
        // whole device rather than the channel.
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(this.presenter.getChannel().getDeviceId());
        SoundLightAlarmSettingItem<ChannelMoreSettingView> alarmPresenter = new SoundLightAlarmSettingItem<>(this, dhDevice);
        addItem(R.id.viewstub_sound_light_alarm, alarmPresenter);
    }

    public void initSurfaceFlip() {
        // The flip item is typed with DeviceModel and built from the channel.
        OverturnSettingPresenter<ChannelMoreSettingView, DeviceModel> overturnPresenter = new OverturnSettingPresenter<>(this, this.presenter.getChannel());
        addItem(R.id.viewstub_surface_flip, overturnPresenter);
    }

    public void initTimeFormat() {
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
        // Visible when the channel supports the time format page, enabled unless offline, and
        // editable only when the channel is not restricted. refreshItem runs before addItem here,
        // unlike the time zone item.
        boolean isTimeFormatAvailable = DeviceHelper.isChannelTimeFormatSupported(this.presenter.getChannel());
        SettingItemBuilder builder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());
        builder.setName(getString(R.string.device_manager_time_format)).setTargetActivity(TimeFormatActivity.class).setExtras(bundle).setVisible(isTimeFormatAvailable).setEnabled(!DeviceUtils.isOffline(dhDevice, this.presenter.getChannel())).setIconRes(R.drawable.dsetting_icon_erji_timegeshi).setEditable(!DeviceUtils.isChannelRestricted(this.presenter.getChannel())).setDescription(getString(R.string.date_format_hint));
        SimpleSettingSection item = new SimpleSettingSection<>(this, builder);
        item.refreshItem();
        addItem(R.id.viewstub_time_format, item);
    }

    public void initTimeZone() {
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
        // Same visibility, enabled and editable rules as the time format item, based on the
        // channel's time zone support; no refreshItem call is made.
        boolean isTimeZoneAvailable = DeviceHelper.isChannelTimeZoneSupported(this.presenter.getChannel());

        SettingItemBuilder builder = new SettingItemBuilder();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.presenter.getDeviceId());
        builder.setName(getString(R.string.device_settings_time_zone_setting)).setTargetActivity(TimeZoneConfigActivity.class).setExtras(bundle).setVisible(isTimeZoneAvailable).setEnabled(!DeviceUtils.isOffline(dhDevice, this.presenter.getChannel())).setEditable(!DeviceUtils.isChannelRestricted(this.presenter.getChannel())).setIconRes(R.drawable.dsetting_icon_erji_timezone);
        SimpleSettingSection item = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_time_zone, item);
    }

    public void initTlsStatus() {
        DHChannel dhChannel = this.presenter.getChannel();
        // With no channel or no cached device, no TLS item is added and its stub is never filled.
        if (null == dhChannel) {
            return;
        }

        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(dhChannel.getDeviceId());
        if (null == dhDevice) {
            return;
        }

        // Unlike the other items, these extras carry channel_id as well as device_id.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", dhChannel.getDeviceId());
        bundle.putString("channel_id", dhChannel.getChannelId());
        // Visible only when the channel supports TLS and DeviceUtils does not mark the device as
        // TLS restricted; enabled only while it is online.
        boolean enabled = DeviceHelper.isChannelTlsSupported(dhChannel) && !DeviceUtils.isTlsRestricted(dhDevice);
        SettingItemBuilder builder = new SettingItemBuilder();
        builder.setVisible(enabled).setName(getString(R.string.device_manager_tls_enable)).setEnabled(!DeviceUtils.isOffline(dhDevice, this.presenter.getChannel())).setTargetActivity(DeviceTlsActivity.class).setIconRes(R.drawable.dsetting_icon_erji_tls).setExtras(bundle);
        SimpleSettingSection tlsStatusSection = new SimpleSettingSection<>(this, builder);
        addItem(R.id.viewstub_tls_status, tlsStatusSection);
    }

    /**
     * After the base teardown, MORE_SETTING_CLOSED is posted on the default EventBus with the
     * presenter's device id under "device_id", so subscribers know which device's page closed.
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
