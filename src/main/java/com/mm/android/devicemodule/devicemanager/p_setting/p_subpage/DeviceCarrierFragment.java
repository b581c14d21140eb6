/*
 * Shows three rows: the signal text handed in by the caller, and the number and APN fetched
 * through DeviceSettingModel.getSimInfo. newInstance packs the device and the signal text into the
 * arguments; initView sets the titles and the signal, and initData starts the SIM request whose
 * handler writes into the two rows initView looked up. The handler checks isViewActive and is
 * cancelled in onDestroyView, so an answer that comes after the view is gone changes nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/** The cellular page of a device: the signal the settings row read, and the SIM card's number and APN from the cloud. */
public class DeviceCarrierFragment<T extends BasePresenter> extends BaseManagerFragment<T> implements CommonTitle.OnTitleClickListener {
    private CommonItem numberItem;
    private CommonItem apnItem;
    private MessageHandler simCallback;

    /**
     * The argument keys must match the ones read later: DHDEVICE_INFO for the device in initData,
     * CARRIER_SIGNAL_VALUE for the signal text in initView.
     */
    public static DeviceCarrierFragment newInstance(DHDevice device, String signal) {
        DeviceCarrierFragment fragment = new DeviceCarrierFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        bundle.putString("CARRIER_SIGNAL_VALUE", signal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_carrier, container, false);
    }

    @Override
    protected View createTitleBar(View view) {
        CommonTitle title = view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.carrier);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initView(View view) {
        CommonItem signalItem = view.findViewById(R.id.carrier_signal_item);
        signalItem.setTitle(R.string.device_manager_carrier_signal);
        // Missing arguments or a missing key both give an empty value rather than an error.
        signalItem.setName(getArguments() == null ? "" : getArguments().getString("CARRIER_SIGNAL_VALUE", ""));
        numberItem = view.findViewById(R.id.carrier_number_item);
        numberItem.setTitle(R.string.device_manager_carrier_number);
        apnItem = view.findViewById(R.id.carrier_apn_item);
        apnItem.setTitle(R.string.device_manager_carrier_apn);
    }

    @Override
    protected void initData() {
        // Without a device there is no id to query, so the number and APN rows keep only their
        // titles.
        DHDevice device = getArguments() == null ? null : (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");
        if (device == null) {
            return;
        }
        simCallback = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                // The answer may come after the page is left; writes to the rows of a detached
                // view are skipped.
                if (!isViewActive()) {
                    return;
                }
                // what 1 means success with a SIMInfo in obj; any other code shows the failure
                // text in both rows.
                if (msg.what == 1) {
                    SIMInfo info = (SIMInfo) msg.obj;
                    numberItem.setName(info.getNumber());
                    apnItem.setName(info.getApn());
                } else {
                    numberItem.setName(R.string.device_manager_load_failed);
                    apnItem.setName(R.string.device_manager_load_failed);
                }
            }
        };
        new DeviceSettingModel().getSimInfo(device.getDeviceId(), simCallback);
    }

    @Override
    public void onTitleClick(int position) {
        // Only position 0, the back icon given to initView, leaves the page; other positions are
        // ignored.
        if (position == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when initData returned early for lack of a device, so there is nothing to cancel.
        if (simCallback != null) {
            simCallback.cancel();
        }
    }
}
