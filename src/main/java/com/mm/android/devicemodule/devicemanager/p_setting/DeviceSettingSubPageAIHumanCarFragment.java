/*
 * Builds a channel's AI detection page from two switch rows, one for people and one for vehicles,
 * bound through data binding to rows of the fragment's layout. newInstance stores the channel in
 * the arguments. After onCreateView has kept the root view, initData reads the channel back and
 * binds each row to an AiSwitchSection. Each section holds the ability to test, the switch to set
 * and the title. A section decides its own visibility once, when it is built.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SwitchSection;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * AI detection of a channel: one switch for people (AiHuman) and one for vehicles (AiCar), each
 * shown when the device has the ability, read from and set on the cloud.
 */
public class DeviceSettingSubPageAIHumanCarFragment<T extends BasePresenter> extends BaseManagerFragment<T> implements CommonTitle.OnTitleClickListener {
    /**
     * Kept from onCreateView so initData can find the two rows; initData needs it set first.
     */
    private View rootView;

    public static DeviceSettingSubPageAIHumanCarFragment newInstance(DHChannel channel) {
        DeviceSettingSubPageAIHumanCarFragment fragment = new DeviceSettingSubPageAIHumanCarFragment();
        Bundle bundle = new Bundle();
        // initData reads the channel back under the same key.
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ai_human_car, container, false);
        return rootView;
    }

    @Override
    protected View createTitleBar(View view) {
        CommonTitle title = view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_setting_ai_detection);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initData() {
        if (getArguments() == null) {
            // Without arguments there is no channel, so neither row is bound.
            return;
        }
        DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        NightVisionItemBinding human = DataBindingUtil.bind(rootView.findViewById(R.id.ai_human_item));
        // The human switch name comes from the enum, while the car switch name is the literal
        // "aiCar".
        human.setPresenter(new AiSwitchSection<>(this, channel, "AiHuman", DHDevice.AbilitysSwitch.aiHuman.name(), R.string.device_setting_ai_human));
        NightVisionItemBinding car = DataBindingUtil.bind(rootView.findViewById(R.id.ai_car_item));
        car.setPresenter(new AiSwitchSection<>(this, channel, "AiCar", "aiCar", R.string.device_setting_ai_car));
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 goes back through the host activity; a detached fragment has no activity, so
        // nothing happens.
        if (position == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** One AI detection switch: its ability, the switch it sets and its title. */
    private static class AiSwitchSection<V extends MvpView> extends SwitchSection<V> {
        private String switchType;
        private int title;

        AiSwitchSection(V view, DHChannel channel, String ability, String switchType, int title) {
            super(view, channel);
            this.switchType = switchType;
            this.title = title;
            // Visible only when the device is known and the channel's device has the ability named
            // by the caller.
            builder.setVisible(device != null && channel.hasAbilityInDevice(ability));
            setUp(view.getContextInfo());
        }

        @Override
        protected String getSwitchType() {
            return switchType;
        }

        @Override
        protected boolean isShown() {
            // decided once the ability is known (the constructor)
            return false;
        }

        @Override
        protected void setUp(Context context) {
            // title stays 0 until this class's constructor assigns it, so any call made before
            // then leaves the builder alone. The call at the end of the constructor fills it.
            if (title == 0) {
                return;
            }
            // The switch is disabled while the device is offline and marked unavailable on a
            // shared device.
            builder.setTitle(context.getString(title))
                    .setShowSwitch(true)
                    .setArrowVisible(false)
                    .setEnabled(!isOffline())
                    .setUnavailable(isShared());
        }
    }
}
