/*
 * Builds and shows the popups of the device home screen: the add-device menu anchored above or
 * below a view, and a bottom-docked status popup for a device, channel or access point. Each
 * public method first dims the activity window by lowering its alpha and adding FLAG_DIM_BEHIND.
 * It then shows the popup through a private helper and registers a dismiss listener that restores
 * alpha 1.0 and clears the flag. The listener captures the same WindowManager.LayoutParams object
 * read at the start, so dimming and undimming act on one set of attributes. Every popup is
 * attached to the activity after it is shown.
 */
package com.mm.android.devicehomemodule.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.adddevice.DeviceAddMenu;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class PopWindowFactory {
    /**
     * Popup kinds callers can request; dimAndShowStatusPop builds a popup only for LAN, POWER,
     * SIGNAL, SIMCARD, NO_SIMCARD, WIFI and LOCK, so DEVOPTIONS and WIFI_SIGNAL yield null there.
     */
    public enum PopWindowType {
        DEVOPTIONS,
        WIFI,
        WIFI_SIGNAL,
        POWER,
        SIGNAL,
        SIMCARD,
        NO_SIMCARD,
        LAN,
        LOCK
    }

    private DeviceAddMenu showAddPopAbove(Activity activity, View view) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.device_add_pop, null);
        final DeviceAddMenu pw = new DeviceAddMenu(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured with UNSPECIFIED before showing because the WRAP_CONTENT window has no size
        // yet, and the offsets below need the menu's measured width and height.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (ScreenUtils.isRtl(activity)) {
            // Right-to-left uses a fixed x offset of -280 px. The y offset subtracts the menu
            // height, the anchor height and 30 px from the anchor's bottom, so the menu's bottom
            // sits 30 px above the anchor's top.
            pw.showAsDropDown(view, -280, -30 - rootView.getMeasuredHeight()
                    - view.getMeasuredHeight());
        } else {
            // Left-to-right places the menu's right edge at four fifths of the anchor width,
            // shifted 80 px left. Example: a 100 px anchor and a 300 px menu give x = -300 + 80 -
            // 80 = -300, so the menu ends at the anchor's left edge.
            pw.showAsDropDown(view, -rootView.getMeasuredWidth() + view.getWidth() / 5 * 4 - 80,
                    -30 - rootView.getMeasuredHeight() - view.getMeasuredHeight());
        }
        pw.attach(activity);
        return pw;
    }

    /**
     * Same menu dropped 30 px below the anchor. In left-to-right its right edge lines up with four
     * fifths of the anchor width; right-to-left uses a fixed -200 px x offset.
     */
    private DeviceAddMenu showAddPopBelow(Activity activity, View view) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.device_add_pop, null);
        final DeviceAddMenu pw = new DeviceAddMenu(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (ScreenUtils.isRtl(activity)) {
            pw.showAsDropDown(view, -200,  30);
        } else {
            pw.showAsDropDown(view, -rootView.getMeasuredWidth() + view.getWidth() / 5 * 4,  30);
        }
        pw.attach(activity);
        return pw;
    }

    private BasePopupWindow createStatusPop(Activity activity, DHDevice device, DHChannel channel, DHAp ap,
                                            final PopWindowType type) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.status_pop_1, null);
        final StatusPopupWindow pw;
        // The constructor is picked by the first non-null of ap, channel and device, so an access
        // point wins over a channel and a channel over the device.
        if (ap != null) {
            pw = new StatusPopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, type, ap);
        } else if (channel != null) {
            pw = new StatusPopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, type, channel);
        } else {
            pw = new StatusPopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, type, device);
        }

        // Shown at the bottom of the decor view, so its position does not depend on any anchor
        // view.
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pw.attach(activity);
        return pw;
    }

    public DeviceAddMenu dimAndShowAddPopAbove(final Activity activity, final View view) {
        final WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
        // The add menu dims to 0.8 alpha, while the status popup uses 0.5. setAttributes is what
        // pushes the changed alpha and flag to the window.
        windowManagerParams.alpha = 0.8f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(windowManagerParams);

        final DeviceAddMenu pw = showAddPopAbove(activity, view);
        if (pw != null) {
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowManagerParams.alpha = 1.0f;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(windowManagerParams);
                }
            });
        }
        return pw;
    }

    public BasePopupWindow dimAndShowStatusPop(final Activity activity, final PopWindowType type,
                                               final DHDevice device, final DHChannel channel, final DHAp ap) {
        final WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
        windowManagerParams.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(windowManagerParams);
        // Stays null for any type outside the switch cases.
        BasePopupWindow pw = null;
        switch (type) {
            case LAN:
            case POWER:
            case SIGNAL:
            case SIMCARD:
            case NO_SIMCARD:
            case WIFI:
            case LOCK:
                pw = createStatusPop(activity, device, channel, ap, type);
                break;
            default:
                break;
        }
        // With no popup there is no dismiss listener to restore the window, so the dim is undone
        // right away.
        if (pw == null) {
            windowManagerParams.alpha = 1.0f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(windowManagerParams);
        }
        if (pw != null) {
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowManagerParams.alpha = 1.0f;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(windowManagerParams);
                }
            });
        }
        return pw;
    }

    /**
     * Mirror of dimAndShowAddPopAbove, with the menu placed below the anchor.
     */
    public DeviceAddMenu dimAndShowAddPopBelow(final Activity activity, final View view) {
        final WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
        windowManagerParams.alpha = 0.8f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(windowManagerParams);

        final DeviceAddMenu pw = showAddPopBelow(activity, view);
        if (pw != null) {
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowManagerParams.alpha = 1.0f;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(windowManagerParams);
                }
            });
        }
        return pw;
    }

}
