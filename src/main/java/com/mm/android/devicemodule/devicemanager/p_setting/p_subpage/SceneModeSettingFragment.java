/*
 * Settings page with home, away and away-delay entries for the device passed in the fragment
 * arguments, each opening its own configuration activity. initView binds the three rows, gives
 * them titles and icons, and registers this fragment as their click listener. initData then reads
 * the device and hides the away-delay row unless the device reports the "DDT" ability, so it needs
 * initView to have run first. onClick tells the rows apart by comparing the clicked view with the
 * stored row fields.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeConfigActivity;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonMiddleItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SceneModeSettingFragment extends BaseMvpFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    private DHDevice device;

    protected CommonTitle title;
    protected TextView titleTextView;
    protected TextView titleTipTextView;

    protected CommonMiddleItem homeSetting;
    protected CommonMiddleItem awaySetting;
    protected CommonMiddleItem awayDelaySetting;

    /**
     * Stores the device under the same "DHDEVICE_INFO" key that initData reads back.
     */
    public static SceneModeSettingFragment newInstance(DHDevice device) {
        SceneModeSettingFragment fragment = new SceneModeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

        // Without arguments the method returns before reading the device, leaving the away-delay
        // row as inflated.
        if (getArguments() == null) {
            return;
        }

        device = (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");

        // GONE rather than INVISIBLE, so the row takes no space when the ability is absent.
        awayDelaySetting.setVisibility(device.hasAbility("DDT") ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onTitleClick(int id) {
        if (id == 0) {
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        }
    }

    @Override
    protected void initView(View view) {

        title = (CommonTitle) view.findViewById(R.id.title);
        // The title bar gets only the back icon and no text; the page heading is shown in the
        // separate title text view below it.
        title.setTitleResources(R.drawable.common_image_nav_back, 0, 0);
        title.setOnTitleClickListener(this);

        titleTextView = (TextView) view.findViewById(R.id.mode_set_title_tv);
        titleTextView.setText(getResources().getString(R.string.device_manager_scenemode_setting));

        titleTipTextView = (TextView) view.findViewById(R.id.mode_set_title_tip_tv);
        titleTextView.setText(getResources().getString(R.string.device_manager_scenemode_setting));

        homeSetting = (CommonMiddleItem) view.findViewById(R.id.scenemode_home_setting);
        awaySetting = (CommonMiddleItem) view.findViewById(R.id.scenemode_away_setting);
        awayDelaySetting = (CommonMiddleItem) view.findViewById(R.id.scenemode_away_delay_setting);

        homeSetting.setTitle(R.string.mobile_common_mode_config_home_title);
        awaySetting.setTitle(R.string.mobile_common_mode_config_away_title);
        awayDelaySetting.setTitle(R.string.device_manager_away_delay_setting);


        homeSetting.setCompoundDrawableLeft(R.drawable.dsetting_icon_home_mode);
        awaySetting.setCompoundDrawableLeft(R.drawable.dsetting_icon_away_mode);
        awayDelaySetting.setCompoundDrawableLeft(R.drawable.dsetting_icon_away_delay);

        homeSetting.setOnClickListener(this);
        awaySetting.setOnClickListener(this);
        awayDelaySetting.setOnClickListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scenemode_setting, container, false);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison works because each row registered this fragment as its own click
        // listener in initView.
        if (v == homeSetting) {
            // The scene mode is passed as the enum constant's name string, so Home and Away open
            // the same activity with different modes.
            GatewayModeConfigActivity.start(getActivity(), DHDevice.SceneMode.Home.name(), device);
        } else if (v == awaySetting) {
            GatewayModeConfigActivity.start(getActivity(), DHDevice.SceneMode.Away.name(), device);
        } else if (v == awayDelaySetting) {
            // The delay page receives only the device id, not the whole device object.
            AwayDelayedTimeConfigActivity.start(getActivity(), device.getDeviceId());
        }
    }
}
