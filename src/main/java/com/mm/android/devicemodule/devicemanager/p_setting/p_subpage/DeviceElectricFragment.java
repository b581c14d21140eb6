/*
 * Hosts a bound item whose presenter, DeviceElectricItemController, does the loading and display
 * for the channel in the arguments. onCreateView keeps the inflated root so initData can bind the
 * device_electric view inside it. The fragment itself supplies only the title bar, back handling
 * and the ControlView callbacks the controller calls.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceElectricItemController;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

/** The battery page of a channel's device: its charge and power source, read from the cloud. */
public class DeviceElectricFragment<T extends BasePresenter> extends BaseManagerFragment<T> implements ControlView, CommonTitle.OnTitleClickListener {
    /**
     * Kept from onCreateView because initData binds into it later.
     */
    private View rootView;

    public static DeviceElectricFragment newInstance(DHChannel channel) {
        DeviceElectricFragment fragment = new DeviceElectricFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_electric, container, false);
        return rootView;
    }

    @Override
    protected View createTitleBar(View view) {
        CommonTitle title = view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_setting_battery_level);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initData() {
        // No arguments means no channel, so nothing is bound and the item shows its layout
        // defaults.
        if (getArguments() == null) {
            return;
        }
        // The controller gets this fragment as its ControlView and the channel newInstance stored
        // under DHCHANNEL_INFO.
        NightVisionItemBinding binding = DataBindingUtil.bind(rootView.findViewById(R.id.device_electric));
        binding.setPresenter(new DeviceElectricItemController<>(this, (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO")));
    }

    @Override
    public void onTitleClick(int position) {
        // Only position 0, the back icon, leaves the page.
        if (position == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Text the controller asks to show is dropped on this page.
     */
    @Override
    public void showText(String text) {
    }

    /**
     * A close request from the controller leaves the page open.
     */
    @Override
    public void closePage() {
    }
}
