/*
 * Page with a single on/off button for a channel's checkBox ability switch. initData takes the
 * channel from the arguments set by newInstance and asks the device net provider for the current
 * state. A tap on the button asks the provider to set the opposite state. Both replies arrive in a
 * MessageHandler, where what == 1 means the call succeeded and obj carries a Boolean; the button's
 * selected flag stands for the switch being on.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class BoundingBoxFragment extends BaseMvpFragment {
    private ImageButton switchButton;
    private DHChannel channel;

    @Override
    protected void initViews(View root) {
        root.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        switchButton = root.findViewById(R.id.bounding_box_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSwitch();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_bounding_box, container, false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments no channel is known, so no state is requested.
        if (bundle == null) return;

        channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        requestSwitchState();
    }

    private void requestSwitchState() {
        showLoading();
        MessageHandler requestHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // or loading call is made.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                if (msg.what == 1) {
                    // Here obj is the current switch state, and selected means on.
                    boolean isOn = (Boolean) msg.obj;
                    switchButton.setSelected(isOn);
                } else {
                    showToast(R.string.device_manager_load_failed);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().getAbilitySwitch(
                channel.getDeviceId(),
                channel.getChannelId(),
                DHDevice.AbilitysSwitch.checkBox.name(),
                requestHandler
        );
    }

    private void toggleSwitch() {
        showLoading();
        MessageHandler toggleHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                if (msg.what == 1) {
                    // Here obj tells whether the write was accepted; only then is the button
                    // flipped, so a refused write leaves it as it was.
                    boolean isSuccess = (Boolean) msg.obj;
                    if (isSuccess) {
                        switchButton.setSelected(!switchButton.isSelected());
                    } else {
                        showToast(R.string.mobile_common_bec_operate_fail);
                    }
                } else {
                    showToast(R.string.mobile_common_bec_operate_fail);
                }
            }
        };
        // Requests the opposite of the button's current state; for example, a selected (on) button
        // sends false.
        ProviderLocator.getDhDeviceNetProvider().setAbilitySwitch(
                channel.getDeviceId(),
                channel.getChannelId(),
                DHDevice.AbilitysSwitch.checkBox.name(),
                !switchButton.isSelected(),
                toggleHandler
        );
    }

    /**
     * Stores the channel under "DHCHANNEL_INFO", the key initData reads back.
     */
    public static BoundingBoxFragment newInstance(DHChannel channel) {
        BoundingBoxFragment fragment = new BoundingBoxFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(args);
        return fragment;
    }
}
