package com.mm.android.devicemodule.devicemainpage.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceChildItem;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Rules of the device detail page rows: which status icons a row shows and how, and what an
 * accessory's state reads.
 */
public class DeviceMainPageHelper {

    public enum ChildType {
        CHANNEL, AP
    }

    /** Below this percentage the battery icon shows low. */
    private static final int LOW_POWER = 20;

    /** A channel shows its battery when it reports a level or a power source. */
    public static boolean isShowPower(DHDevice device, DeviceChildItem child) {
        return child != null && (child.getPowerLevel() >= 0 || !TextUtils.isEmpty(child.getPowerState()));
    }

    /** A channel shows its Wi-Fi signal when its device links over Wi-Fi and reports the link. */
    public static boolean isShowWifi(DHDevice device, DeviceChildItem child) {
        return device != null && device.hasAbility("WIFI") && child != null && !TextUtils.isEmpty(child.getLinkEnable());
    }

    public static void setPowerIcon(ImageView view, String powerState, int level, String onlineStatus, int style) {
        view.setVisibility(View.VISIBLE);
        if ("offline".equalsIgnoreCase(onlineStatus)) {
            view.setImageResource(R.drawable.middlepage_iconb_power_offline);
        } else if (level >= 0 && level < LOW_POWER) {
            view.setImageResource(R.drawable.middlepage_iconb_power_low);
        } else {
            view.setImageResource(R.drawable.middlepage_iconb_power_high);
        }
    }

    /** Intensity 0..5 as the device reports it; 2 and below is weak. */
    public static void setWifiIcon(ImageView view, String linkEnable, String intensity, String onlineStatus, int style) {
        view.setVisibility(View.VISIBLE);
        int level = -1;
        try {
            level = Integer.parseInt(intensity);
        } catch (NumberFormatException e) {
            // no reading: shown as weak
        }
        if ("offline".equalsIgnoreCase(onlineStatus) || !DHDevice.LinkEnable.exist.name().equalsIgnoreCase(linkEnable)) {
            view.setImageResource(R.drawable.middlepage_iconb_wifi_offline);
        } else if (level > 2) {
            view.setImageResource(R.drawable.middlepage_iconb_wifi_strong);
        } else {
            view.setImageResource(R.drawable.middlepage_iconb_wifi_weak);
        }
    }

    /** An accessory reads disarmed when it is switched off, armed otherwise. */
    public static int getApStateText(DHAp ap) {
        return ap != null && DHAp.ApEnable.off.name().equalsIgnoreCase(ap.getApEnable())
                ? R.string.mobile_common_disalarm : R.string.mobile_common_armed;
    }

    /** Accessories are added to a gateway or hub of one's own. */
    public static boolean canAddAp(DHDevice device) {
        return device != null && (DeviceDataModuleHelper.isGatewayDevice(device) || DeviceDataModuleHelper.isHubDevice(device))
                && !DeviceUtils.isRestrictedDevice(device);
    }
}
