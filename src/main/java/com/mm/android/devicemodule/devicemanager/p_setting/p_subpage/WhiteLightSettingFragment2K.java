/*
 * The channel comes from the arguments in onCreateView, initView wires the brightness row, and
 * each onResume starts a fresh load through DeviceSettingModel with a new MessageHandler. The
 * handler hides the row's loading mark, then writes either the first gear's value as a percentage
 * or the failure text. A tap opens the brightness editor for the same channel.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.Collections;
import java.util.List;

/**
 * The spotlight page of a channel: its brightness as the cloud keeps it (the "bright" gear); the
 * row opens LightBrightnessConfigActivity, and the page reads the brightness again when it shows.
 */
public class WhiteLightSettingFragment2K<T extends BasePresenter> extends BaseManagerFragment<T> implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    private DHChannel channel;
    private CommonItem brightnessItem;
    private MessageHandler loadCallback;

    public static WhiteLightSettingFragment2K newInstance(DHChannel channel) {
        WhiteLightSettingFragment2K fragment = new WhiteLightSettingFragment2K();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before onResume uses it; null when the arguments or the key are missing,
        // which makes onResume and taps do nothing.
        channel = getArguments() == null ? null : (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        return inflater.inflate(R.layout.fragment_white_light_setting, container, false);
    }

    @Override
    protected View createTitleBar(View view) {
        CommonTitle title = view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.play_module_btn_spotlight_tip);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initView(View view) {
        brightnessItem = view.findViewById(R.id.brightness_item);
        brightnessItem.setTitle(R.string.device_manager_brightness);
        brightnessItem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a channel no load starts, and the row shows neither loading mark nor value.
        if (channel == null) {
            return;
        }
        // The loading mark stays until the handler runs, whether the load succeeds or fails.
        brightnessItem.setLoadingVisible(true);
        // Replaced on each resume; onDestroyView cancels only the one held here.
        loadCallback = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                // An answer that comes after the view is gone is ignored.
                if (!isViewActive()) {
                    return;
                }
                brightnessItem.setLoadingVisible(false);
                // Success is what 1 with a List<GearInfo> in obj; only the first gear is read, so
                // a value of 80 shows as 80%. A failed code, a null list or an empty list all show
                // the failure text.
                List<GearInfo> gears = msg.what == 1 ? (List<GearInfo>) msg.obj : null;
                if (gears != null && !gears.isEmpty()) {
                    brightnessItem.setName(gears.get(0).getValue() + "%");
                } else {
                    brightnessItem.setName(R.string.device_manager_load_failed);
                }
            }
        };
        // Passes the device id, a one-element list holding the name of the bright gear type, and
        // loadCallback, which takes the answer.
        new DeviceSettingModel().deleteChannels(channel.getDeviceId(), Collections.singletonList(InterfaceConstant.GearType.bright.name()), loadCallback);
    }

    @Override
    public void onClick(View v) {
        // Passes the channel and 0 to LightBrightnessConfigActivity.start; without a channel or an
        // activity a tap does nothing.
        if (channel != null && getActivity() != null) {
            LightBrightnessConfigActivity.start(getActivity(), channel, 0);
        }
    }

    @Override
    public void onTitleClick(int position) {
        // Only position 0, the back icon, leaves the page.
        if (position == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onResume never started a load.
        if (loadCallback != null) {
            loadCallback.cancel();
        }
    }
}
