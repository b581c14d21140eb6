/*
 * Shows the placeholder card for a device that has nothing to list, picking a tip text from the
 * device type and from whether it has channels and access points. bind stores the device and its
 * channel and access-point lists, then updateEmptyTip chooses the message and colours it by the
 * device's offline state.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.device.DeviceUtils;

import java.util.List;

public class EmptySmallItem extends LinearLayout {

    private View apContainer;
    TextView emptyTip;
    protected int position = 0, childIndex = 0;

    private DHDevice device;
    private List<DHChannel> channels;
    private List<DHAp> aps;

    public EmptySmallItem(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_empty_small_item, this);
        findViews();
    }

    private void bindDevice(DHDevice dhDevice) {
        // A null device returns early and keeps the previous tip.
        if (dhDevice == null) return;
        device = dhDevice;
        // Both lists must be non-null, because updateEmptyTip calls isEmpty on them without a
        // check.
        channels = dhDevice.getChannels();
        aps = dhDevice.getAps();

        updateEmptyTip(dhDevice);
    }

    private void updateEmptyTip(DHDevice dhDevice) {
        // Cases are checked in order. An Ax device with no channels and no access points gets the
        // no-channels-and-aps tip. Otherwise, an Ax or gateway device with no access points gets
        // the no-ap tip, but only if it is not a camera device or has channels. For example, a
        // gateway with two channels and no access points gets the no-ap tip, and a camera device
        // with neither gets the default no-camera tip.
        int tipTextId = R.string.device_list_no_camera_tip;
        if (DeviceDataModuleHelper.isAxDevice(device) && channels.isEmpty() && aps.isEmpty()) {
            tipTextId = R.string.home_list_no_channels_and_aps;
        } else if ((!DeviceUtils.isCameraDevice(device) || !channels.isEmpty())
                && (DeviceDataModuleHelper.isAxDevice(device)
                || DeviceDataModuleHelper.isGatewayDevice(device))
                && aps.isEmpty()) {
            tipTextId = R.string.device_manager_no_ap;
        }
        emptyTip.setText(tipTextId);
        // An offline device draws the tip in colour c42 and an online one in c40.
        emptyTip.setTextColor(dhDevice.isOffline() ? getResources().getColor(R.color.c42)
                : getResources().getColor(R.color.c40));
        emptyTip.setVisibility(View.VISIBLE);
    }

    private void findViews() {
        apContainer = findViewById(R.id.ap_container);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
    }


    /**
     * The position is stored after the tip is drawn and is not used by the binding itself.
     */
    public void bind(DHDevice dhDevice, int position) {
        bindDevice(dhDevice);
        setPosition(position);
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EmptySmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public EmptySmallItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

}
