/*
 * Draws a compact title row for a device: its name, an online icon and a share icon, with only the
 * more-options icon accepting taps. bindData stores the device, position and listener before the
 * name and share updates run, because both read the stored device. A tap on more-options reaches
 * the listener as the stored position with MORE_OPTIONS, after the same fast-repeat filter used
 * elsewhere.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ClickUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceSmallChildTitle extends LinearLayout implements View.OnClickListener {

    protected ImageView shareStateImg;
    protected TextView deviceNameTv;
    protected ImageView moreOptionsImg;
    protected ImageView onlineStateImg;
    protected DeviceItemClickListener itemClickListener;
    protected int position = 0;
    protected DHDevice device;

    public DeviceSmallChildTitle(Context context) {
        super(context);
        init(context);
    }

    public DeviceSmallChildTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeviceSmallChildTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_device_small_child_title, this);
        initViews();
    }

    private void setDevice(DHDevice vDHDevice) {
        device = vDHDevice;
    }

    /**
     * Only the more-options icon gets a click listener, so onClick handles just that id.
     */
    private void initViews() {
        shareStateImg = (ImageView) findViewById(R.id.share_state);
        deviceNameTv = (TextView) findViewById(R.id.device_name);
        moreOptionsImg = (ImageView) findViewById(R.id.more_options_img);
        onlineStateImg = (ImageView) findViewById(R.id.img_online_state);
        moreOptionsImg.setOnClickListener(this);
    }

    public void bindData(DHDevice vDHDevice, int vPosition,
                         DeviceItemClickListener vDeviceItemClickListener) {
        setDevice(vDHDevice);
        setPosition(vPosition);
        setItemClickListener(vDeviceItemClickListener);
        updateShareState();
        updateNameState();
    }

    /**
     * Offline devices get colour c52 and the offline icon; online devices get c40 and the online
     * icon. Both choices come from DeviceUtils.isOffline.
     */
    public void updateNameState() {
        deviceNameTv.setText(device == null ? "" : device.getName());
        deviceNameTv.setTextColor(getResources().getColor(DeviceUtils.isOffline(device) ? R.color.c52 : R.color.c40));
        onlineStateImg.setImageResource(DeviceUtils.isOffline(device) ? R.drawable.home_icon_offline : R.drawable.home_icon_online);
    }

    /**
     * A cached channel "0" decides the share icon when it exists, and the device's own flags are
     * then ignored. Without a channel the device flags are used instead. In both paths "shared"
     * takes precedence over "shared to others" when both are true.
     */
    public void updateShareState() {
        shareStateImg.setVisibility(GONE);
        if (device == null) {
            return;
        }
        DHChannel vDHChannel = ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0));
        if (vDHChannel == null) {
            // no cached channel: fall back to the device's own share flags
            if (device.isShare() || device.hasSharedToOthers()) {
                shareStateImg.setVisibility(VISIBLE);
                if (device.isShare()) {
                    shareStateImg.setImageResource(R.drawable.home_icon_shared_tint);
                } else {
                    shareStateImg.setImageResource(R.drawable.home_icon_share_tint);
                }
            }
            return;
        }
        if (vDHChannel.isShared() || vDHChannel.hasSharedToOthers()) {
            shareStateImg.setVisibility(VISIBLE);
            if (vDHChannel.isShared()) {
                shareStateImg.setImageResource(R.drawable.home_icon_shared_tint);
            } else {
                shareStateImg.setImageResource(R.drawable.home_icon_share_tint);
            }
        }
    }

    /**
     * Taps are dropped without a listener or within the fast-repeat window.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.more_options_img) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.MORE_OPTIONS);
        }
    }

    public void setItemClickListener(DeviceItemClickListener vDeviceItemClickListener) {
        itemClickListener = vDeviceItemClickListener;
    }

    public void setPosition(int vPosition) {
        position = vPosition;
    }

}
