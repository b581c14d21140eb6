/*
 * Shows a channel's night vision settings: a fill light level row, a night mode row and an
 * optional infrared light row. The fill light and night mode rows start disabled with loading
 * shown. loadData has the presenter restore state from the arguments; results arrive through the
 * show, failed and visibility callbacks. Row taps, including taps on a failed state, call the
 * presenter's openOrLoad methods. onItemClick shows loading and opens a setting page. Results from
 * the fill light page (202) and the night mode page (201) come back through onActivityResult,
 * which stores the value in the presenter and updates the row.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.presenter.NightVisionSettingPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.NightModeChangeConstract$NightModeType;
import com.mm.android.devicemodule.devicemanager.constract.ChannelView;
import com.mm.android.devicemodule.devicemanager.constract.SettingsItemView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.InfraredLightPresenter;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class NightVisionSettingFragment<T extends ChannelView> extends BaseManagerFragment<T>
        implements SettingsItemView,CommonTitle.OnTitleClickListener, CommonItem.OnCommonItemClickListener,View.OnClickListener,
        CommonItem.OnFailedClickListener {

    protected CommonTitle titleBar;
    protected CommonItem fillLightItem;
    protected CommonItem nightLightItem;
    /**
     * A plain layout bound through data binding to an InfraredLightPresenter when the feature is
     * supported.
     */
    protected RelativeLayout infraredLightItem;
    /**
     * Kept so initInfraredLight can bind the infrared row later.
     */
    protected View rootView;

    @Override
    protected void loadData() {
        // State is restored first because initInfraredLight reads the channel from the presenter.
        presenter.restoreState(getArguments());
        initInfraredLight();
    }

    @Override
    public void createPresenter() {
        presenter = (T) new NightVisionSettingPresenter<>(this);
    }

    @Override
    public void showText(String nightModeSetting) {

    }

    @Override
    public void closePage() {
        // Checked because the fragment may no longer be attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showFillLightFailed(int position) {
        // Shows the message without an arrow, disables the row and registers this fragment, so a
        // tap on the failed state retries through onClick.
        fillLightItem.setNoArrowName(position);
        fillLightItem.setEnabled(false);
        fillLightItem.setOnFailedClickListener(NightVisionSettingFragment.this);
    }

    /** A tap on a row's failed state retries the same way as a tap on the row. */
    @Override
    public void onItemFailedClick(View view) {
        onClick(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both rows go to presenter methods named for opening or loading their setting.
        if (R.id.fill_light_item == id)
        {
                presenter.openOrLoadFillLight();
        }
        else if (R.id.night_light_item == id)
        {
                presenter.openOrLoadNightMode();
        }
    }

    @Override
    public void onTitleClick(int type) {
        if (type == 0){
            getActivity().finish();
        }
    }

    @Override
    protected void onContentViewCreated(View rootView) {
        fillLightItem = (CommonItem) rootView.findViewById(R.id.fill_light_item);
        fillLightItem.setTitle(R.string.device_manager_fill_light);
        // Both rows stay disabled with loading visible until the presenter reports a value or a
        // failure.
        fillLightItem.setLoadingVisible(true);
        fillLightItem.setEnabled(false);
        fillLightItem.setOnClickListener(this);
        nightLightItem = (CommonItem) rootView.findViewById(R.id.night_light_item);
        nightLightItem.setTitle(R.string.device_manager_night_light);
        nightLightItem.setLoadingVisible(true);
        nightLightItem.setEnabled(false);
        nightLightItem.setOnClickListener(this);
        infraredLightItem = (RelativeLayout) rootView.findViewById(R.id.infrared_light_item);
    }

    @Override
    protected View createTitleBar(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_image_nav_back,
                0,R.string.device_manager_night_setting);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_night_vision_setting, container, false);
        return rootView;
    }

    @Override
    public void showFillLightLevel(int count) {
        // Success re-enables the item and removes the retry listener set by showFillLightFailed.
        fillLightItem.setEnabled(true);
        // The level is shown as a plain number, for example "3".
        fillLightItem.setName(String.valueOf(count));
        fillLightItem.setOnFailedClickListener(null);
    }

    @Override
    public void setFillLightVisible(boolean isChecked) {
        fillLightItem.setVisibility(isChecked?View.VISIBLE:View.GONE);
    }

    @Override
    public void showNightModeFailed(int strResId) {
        // Failure state for the night mode item, the same pattern as showFillLightFailed for fill light.
        nightLightItem.setNoArrowName(strResId);
        nightLightItem.setEnabled(false);
        nightLightItem.setOnFailedClickListener(NightVisionSettingFragment.this);
    }

    @Override
    public void showNightMode(String nightModeSetting) {
        nightLightItem.setEnabled(true);
        // Mode names are matched ignoring case; an unknown name keeps the previous label but still
        // enables the row and clears the retry listener.
        if (NightModeChangeConstract$NightModeType.Intelligent.name().equalsIgnoreCase(nightModeSetting)){
            nightLightItem.setName(R.string.device_manager_night_intelligent);
        }else if (NightModeChangeConstract$NightModeType.Infrared.name().equalsIgnoreCase(nightModeSetting)){
            nightLightItem.setName(R.string.device_manager_night_infrared);
        }else if (NightModeChangeConstract$NightModeType.FullColor.name().equalsIgnoreCase(nightModeSetting)){
            nightLightItem.setName(R.string.device_manager_night_bright_color);
        }else if (NightModeChangeConstract$NightModeType.Off.name().equalsIgnoreCase(nightModeSetting)){
            nightLightItem.setName(R.string.device_manager_night_spotless_color);
        }else if (NightModeChangeConstract$NightModeType.LowLight.name().equalsIgnoreCase(nightModeSetting)){
            nightLightItem.setName(R.string.device_manager_night_subtle_color);
        }else if (NightModeChangeConstract$NightModeType.SmartLowLight.name().equalsIgnoreCase(nightModeSetting)){
            nightLightItem.setName(R.string.device_manager_night_smart_color);
        }
        nightLightItem.setOnFailedClickListener(null);
    }

    @Override
    public void setNightModeVisible(boolean enabledFlag) {
        nightLightItem.setVisibility(enabledFlag?View.VISIBLE:View.GONE);
    }

    public void initInfraredLight(){
        // When unsupported, the row is hidden and no infrared presenter is created.
        if (DeviceHelper.isInfraredLightUnsupported()) {
            infraredLightItem.setVisibility(View.GONE);
        } else {
            infraredLightItem.setVisibility(View.VISIBLE);
            InfraredLightPresenter lightVM = new InfraredLightPresenter(this, presenter.getChannel());
            // Binds the existing row view rather than inflating a new one; the cast relies on that
            // layout's binding type.
            NightVisionItemBinding binding = (NightVisionItemBinding) DataBindingUtil.bind(rootView.findViewById(R.id.infrared_light_item));

            binding.setViewModel(lightVM);
            // The row is disabled before the first refresh starts.
            infraredLightItem.setEnabled(false);
            lightVM.refresh();
        }
    }

    @Override
    public void onItemClick(View view) {
        if (view == fillLightItem){
            // Loading is shown before the presenter opens the matching setting page.
            fillLightItem.setLoadingVisible(true);
            presenter.openFillLightPage();
        }else if (view == nightLightItem){
            nightLightItem.setLoadingVisible(true);
            presenter.openNightModePage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 202 is the fill light page; the default -1 ignores a missing extra while 0 is
        // accepted. Example: a returned 4 is stored in the presenter and the row shows "4".
        if (202 == requestCode && resultCode == Activity.RESULT_OK && data != null)
        {
            int level = data.getIntExtra("DETECTION_SENSITIVITY_LEVEL",-1);
            if(level >= 0)
            {
                presenter.setFillLightLevel(level);
                fillLightItem.setName(String.valueOf(level));
            }
        }
        else if (201 == requestCode && resultCode == Activity.RESULT_OK && data != null)
        {
            String ssid = data.getStringExtra("NIGHT_VISION_MODE");
            // A null or empty mode is ignored; showNightMode is reused to update the row label.
            if(ssid != null && !ssid.equalsIgnoreCase(""))
            {
                presenter.setNightVisionMode(ssid);
                showNightMode(ssid);
            }
        }

    }
}
