/*
 * Builds the local storage settings page: a storage switch row, a normal record switch row, a
 * schedule item and a stream type item. LocalStorageFragmentPresenter reads the activity intent in
 * initData and then drives every widget through the DeviceSwitchView callbacks below. User taps
 * only send requests to the presenter, and widget state changes when the presenter calls back. The
 * stream type picker is built from the presenter's stream type list and kept in streamTypeDialog
 * until dismissStreamTypePicker. The schedule item is shown only while the normal record row is
 * visible and its switch is on.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.ChannelSelectView2;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSwitchView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.RecordStreamType;
import com.mm.android.devicemodule.presenter.LocalStorageFragmentPresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

/**
 * Storage settings screen for one channel. Every action goes through the presenter used as a
 * ChannelSelectView2. The DeviceSwitchView callbacks below drive specific items, and each one
 * notes its target.
 */
public class LocalStorageFragment <T extends ChannelSelectView2> extends BaseManagerFragment<T> implements DeviceSwitchView, CommonTitle.OnTitleClickListener, CommonItem.OnSwitchClickListener, OnClickListener {
    protected LinearLayout normalVideoStorageLayout;
    protected LinearLayout videoStorageSwitchLayout;
    protected CommonItem videoStorageSwitch;
    protected CommonItem normalVideoStorageSwitch;
    protected CommonItem timeScheduleSetup;

    protected CommonItem streamTypeConfigItem;

    protected CommonTitle title;

    @Override
    protected void initData() {
        // Reads the hosting activity's intent, not the fragment arguments, so the fragment must be
        // attached when this runs.
        presenter.dispatchIntentData(getActivity().getIntent());
    }

    @Override
    public void createPresenter() {
        // super runs first and the field is then overwritten. Erasure makes the cast to T
        // unchecked, so it holds only when the subclass's T is met by this presenter.
        super.createPresenter();
        this.presenter = (T) new LocalStorageFragmentPresenter<>(this);
    }

    @Override
    public void onDialogButtonClick(int position) {
        // 0 is the left (back) title button
        if (position == 0) {
            getActivity().finish();
        }
    }

    @Override
    protected void initItemViews(View containerView) {
        // The switches sit inside these layouts so that a whole row, label included, can be
        // hidden.
        normalVideoStorageLayout = (LinearLayout) containerView.findViewById(R.id.normal_video_storage_switch_ll);
        videoStorageSwitchLayout = (LinearLayout) containerView.findViewById(R.id.video_storage_switch_ll);

        videoStorageSwitch = (CommonItem) containerView.findViewById(R.id.video_storage_switch);
        videoStorageSwitch.setTitle(R.string.device_settings_record_storage_title);
        videoStorageSwitch.setSubVisible(false);

        normalVideoStorageSwitch = (CommonItem) containerView.findViewById(R.id.normal_video_storage_switch);
        normalVideoStorageSwitch.setTitle(R.string.device_settings_normal_record_storage);
        normalVideoStorageSwitch.setSubVisible(false);
        timeScheduleSetup = (CommonItem) containerView.findViewById(R.id.time_schedule_setup);
        timeScheduleSetup.setTitle(R.string.device_manager_time_schedule_setup);

        streamTypeConfigItem = (CommonItem) containerView.findViewById(R.id.stream_type_config_item);
        streamTypeConfigItem.setTitle(R.string.device_settings_stream_type_setting);
        streamTypeConfigItem.setSubVisible(true);
        // The stream type item starts with a spinner and cannot be clicked.
        // setStreamTypeLoading(false) and setStreamTypeClickable(true) release it.
        streamTypeConfigItem.setLoadingVisible(true);
        streamTypeConfigItem.setOnClickListener(this);
        streamTypeConfigItem.setClickable(false);

        timeScheduleSetup.setOnClickListener(this);
        videoStorageSwitch.setOnSwitchClickListener(this);
        normalVideoStorageSwitch.setOnSwitchClickListener(this);
    }

    @Override
    protected View createTitleBar(View containerView) {
        title = (CommonTitle) containerView.findViewById(R.id.title);
        title.setTitleGravity(Gravity.CENTER);
        title.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_local_video_plan);
        title.setOnTitleClickListener(this);

        return title;
    }

    @Override
    public void setStreamTypeName(String name) {
        streamTypeConfigItem.setName(name);
    }

    @Override
    public void setStorageSwitchRowVisible(boolean visible) {
        // Shows or hides the whole storage switch row. When shown, it spins until
        // setAbilitySwitchLoading reports localStorageEnable as no longer loading.
        videoStorageSwitchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            videoStorageSwitch.setLoadingVisible(true);
        }
    }

    @Override
    public void setSwitchesNoArrowName(int resId) {
        // Both switches get the same no-arrow label from one resource id.
        videoStorageSwitch.setNoArrowName(resId);
        normalVideoStorageSwitch.setNoArrowName(resId);

    }

    @Override
    public void setSwitchesLoading(boolean loading) {
        videoStorageSwitch.setLoadingVisible(loading);
        normalVideoStorageSwitch.setLoadingVisible(loading);
    }

    @Override
    public void setStorageSwitchOn(boolean on) {
        videoStorageSwitch.setSwitchSelected(on);
    }

    protected SingleWheelPickerDialog streamTypeDialog;

    @Override
    public void showStreamTypePicker(int selectedIndex) {
        // With a null or empty list the picker is not built and the call does nothing.
        if (presenter.getStreamTypes() == null || presenter.getStreamTypes().isEmpty()) {
            return;
        }
        ArrayList<String> streamNames = new ArrayList<>();
        // Entries are matched ignoring case: extra1 becomes the sub stream label and main becomes
        // the main stream label. Other values are dropped, so ["main","extra1","other"] gives two
        // labels.
        for (String stream : presenter.getStreamTypes()) {
            if (RecordStreamType.extra1.name().equalsIgnoreCase(stream)) {
                streamNames.add(getString(R.string.device_manager_sub_stream));
            } else if (RecordStreamType.main.name().equalsIgnoreCase(stream)) {
                streamNames.add(getString(R.string.device_manager_main_stream));
            }
        }
        // This covers a list in which no entry matched a known stream type.
        if (streamNames.isEmpty()) {
            return;
        }
        // selectedIndex is the wheel's starting position. The index sent back on confirm is a
        // position in streamNames.
        streamTypeDialog = SingleWheelPickerDialog.newInstance(getString(R.string.device_settings_stream_type_setting), "",
                streamNames, selectedIndex);
        streamTypeDialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so it refers to the dialog built by
                // this call unless another call replaced it first.
                int index = streamTypeDialog.getSelectedIndex();
                presenter.onStreamTypeSelected(index);
            }
        });
        // The child fragment manager ties the picker to this fragment's lifecycle.
        streamTypeDialog.show(getChildFragmentManager(), "StreamTypeSelectDialog");
    }

    @Override
    public void disableSwitches() {
        // Both switches are turned off and their sub text hidden, but the schedule item is left
        // clickable.
        videoStorageSwitch.setSubVisible(false);
        videoStorageSwitch.setSwitchEnable(false);
        normalVideoStorageSwitch.setSubVisible(false);
        normalVideoStorageSwitch.setSwitchEnable(false);
        timeScheduleSetup.setItemClickable(true);
    }

    @Override
    public void setStreamTypeItemVisible(boolean visible) {
        // Visible only when stream type config is enabled globally and visible is true.
        streamTypeConfigItem.setVisibility(DeviceHelper.isStreamTypeConfigEnabled() && visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStreamTypeClickable(boolean clickable) {
        streamTypeConfigItem.setClickable(clickable);
    }

    @Override
    public void setStreamTypeLoading(boolean loading) {
        streamTypeConfigItem.setLoadingVisible(loading);
    }

    /**
     * Click listener
     **/
    @Override
    public void onClick(View v) {
        if (v == timeScheduleSetup) {
            presenter.goTimeScheduleSetup();
        } else if (v == streamTypeConfigItem) {
            presenter.onStreamTypeClick();
        }
    }

    @Override
    public void onCommonSwitchClick(View view) {
        // Sends the requested new state, the inverse of the current one. The switch itself is not
        // flipped here. setStorageSwitchOn or setNormalRecordSwitchOn sets it later.
        if (view == videoStorageSwitch) {
            presenter.setAbilitySwitch(DHDevice.AbilitysSwitch.localStorageEnable.name(), !videoStorageSwitch.isSwitchSelected());
        } else if (view == normalVideoStorageSwitch) {
            // The device is read from the cache using the channel's device id. A null device sends
            // the request down the device-wide path.
            DHDevice dev = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getChannel().getDeviceId());
            // The per-channel call is used only when the channel reports ChnLocalStorage and the
            // cached device has more than one channel. For example, a 4-channel device uses
            // setChannelAbilitySwitch, while a 1-channel device uses setAbilitySwitch.
            if ((presenter.getChannel() != null && presenter.getChannel().hasAbilityInDevice("ChnLocalStorage")) && dev!=null&&dev.getChannelNum()>1) {
                presenter.setChannelAbilitySwitch(DHDevice.AbilitysSwitch.localRecord.name(),
                        !normalVideoStorageSwitch.isSwitchSelected());
            } else {
                presenter.setAbilitySwitch(DHDevice.AbilitysSwitch.localRecord.name(),
                        !normalVideoStorageSwitch.isSwitchSelected());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_local_storage, container, false);
    }

    @Override
    public void dismissStreamTypePicker() {
        // Closes any open stream picker and drops the reference, so the next showStreamTypePicker builds
        // a new one.
        if (streamTypeDialog != null) {
            streamTypeDialog.dismiss();
            streamTypeDialog = null;
        }
    }

    @Override
    public void setNormalRecordSwitchOn(boolean on) {
        normalVideoStorageSwitch.setSwitchSelected(on);
        // The schedule item follows the switch: on shows it, off hides it.
        timeScheduleSetup.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNormalRecordRowVisible(boolean visible) {
        normalVideoStorageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        // A hidden row always hides the schedule item. A shown row shows it only if the normal
        // record switch is already selected.
        timeScheduleSetup.setVisibility(
                visible && normalVideoStorageSwitch.isSwitchSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAbilitySwitchLoading(String abilityType, boolean loading) {
        // abilityType is an ability name. The two known switches toggle their own spinner and show
        // the switch again once done. Any other name uses the page-wide popup.
        if (DHDevice.AbilitysSwitch.localStorageEnable.name().equalsIgnoreCase(abilityType)) {
            videoStorageSwitch.setLoadingVisible(loading);
            if (!loading) {
                videoStorageSwitch.setSwitchVisible(true);
            }
        } else if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(abilityType)) {
            normalVideoStorageSwitch.setLoadingVisible(loading);
            if (!loading) {
                normalVideoStorageSwitch.setSwitchVisible(true);
            }
        } else {
            if (loading) {
                showPopupWindow();
            } else {
                dismissPopupWindow();
            }
        }
    }
}
