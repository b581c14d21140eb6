package com.mm.android.blelockmodule.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.mm.android.blelockmodule.utils.BatteryTipUtils;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mm.android.mobilecommon.base.BasePopupWindow;

import java.util.List;

/**
 * Builds the popups of the lock pages.
 */
public class PopWindowFactory {

    public enum PopWindowType {
        LOADING, OPTION1, POWER, KEY
    }

    /**
     * The waiting popup (LOADING): a spinner over the page below the anchor (the title bar), so
     * the page takes no taps while the lock answers. Shown at once; null when the activity is
     * finishing or the type has no popup here.
     */
    /** The add-key menu (KEY) with the key types to offer, shown under the anchor; null for other types. */
    public BasePopupWindow createPopWindow(Activity activity, View anchor, PopWindowType type, List<Integer> keyTypes) {
        if (type != PopWindowType.KEY || activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        KeyPopWindow popupWindow = new KeyPopWindow(activity, keyTypes);
        popupWindow.attach(activity);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.END);
        return popupWindow;
    }

    public BasePopupWindow createPopWindow(Activity activity, View anchor, PopWindowType type) {
        if (type != PopWindowType.LOADING || activity == null || activity.isFinishing() || anchor == null) {
            return null;
        }
        FrameLayout content = new FrameLayout(activity);
        content.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        BasePopupWindow popupWindow = new BasePopupWindow(content,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.attach(activity);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
        return popupWindow;
    }

    /** The battery popup (POWER): the lock's battery level and which battery runs low; null for other types. */
    public BasePopupWindow createPopWindow(Activity activity, PopWindowType type, LockBean lockBean) {
        if (type != PopWindowType.POWER || activity == null || activity.isFinishing() || lockBean == null) {
            return null;
        }
        TextView text = new TextView(activity);
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(48, 48, 48, 48);
        int power = lockBean.getEletricInfo() == null ? -1 : lockBean.getEletricInfo().getBatteryPower();
        text.setText(BatteryTipUtils.getBatteryTip(activity, power)
                + (lockBean.isLowBatteryModel() ? BatteryTipUtils.getLowBatteryTip(activity, lockBean.getLowType()) : ""));
        BasePopupWindow popupWindow = new BasePopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.attach(activity);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    public BasePopupWindow showPopWindow(Activity activity, PopWindowType type, LockBean lockBean) {
        return createPopWindow(activity, type, lockBean);
    }
}
