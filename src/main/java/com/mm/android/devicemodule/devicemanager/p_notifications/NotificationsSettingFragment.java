/*
 * Binds four notification switch rows to a NotificationsPresenterImpl. fetchData hands the
 * activity's intent to the presenter. A tap on a row is turned into a request for the opposite
 * state. The presenter then answers through the SwitchBatchView setters, which check, enable,
 * show, hide, or mark a row as loading or failed. The presenter also stores the do-not-remind
 * choice for the push-off confirmation and decides, through isRetryEnabled, whether failed rows
 * get retry listeners. initView must run before any setter that lacks a null check.
 */
package com.mm.android.devicemodule.devicemanager.p_notifications;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.SwitchBatchView;
import com.mm.android.devicemodule.devicemanager.constract.ToggleStateView;
import com.mm.android.devicemodule.presenter.NotificationsPresenterImpl;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Notification switches for one device: alarm push, alarm large diagram, doorbell call and device
 * offline. showLoadFailed and setRowLoading share the row index: 0 alarm, 1 doorbell, 2 offline,
 * 3 large diagram.
 */
public class NotificationsSettingFragment<T extends ToggleStateView> extends BaseManagerFragment<T> implements SwitchBatchView, CommonTitle.OnTitleClickListener, CommonItem
        .OnSwitchClickListener,
        CommonItem.OnFailedClickListener {

    protected CommonTitle titleBar;
    protected CommonItem alarmNotificationItem;
    protected CommonItem doorbellCallItem;
    protected CommonItem deviceOfflineItem;
    protected CommonItem alarmLargeDiagramItem;
    /**
     * The doorbell and offline rows are shown and hidden through these wrapping layouts, while the
     * alarm push and large-diagram rows hide the item itself.
     */
    protected LinearLayout doorbellCallLayout;
    protected LinearLayout deviceOfflineLayout;

    @Override
    protected void fetchData() {
        // With no attached activity there is no intent to read, so nothing is loaded.
        if (getActivity() != null) {
            presenter.loadIntent(getActivity().getIntent());
        }
    }

    @Override
    public void createPresenter() {
        // The unchecked cast assumes NotificationsPresenterImpl satisfies whatever type T is bound
        // to.
        presenter = (T) new NotificationsPresenterImpl<>(this);
    }

    @Override
    public void onBackResult(int id) {
        // Only title click id 0 is handled; it closes the hosting activity, and any other id is
        // ignored.
        if (id == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications_setting, container, false);
    }

    @Override
    protected View createTitleBar(View rootView) {
        titleBar = rootView.findViewById(R.id.title);
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.init(R.drawable.common_image_nav_back, 0, R.string.device_manager_notifications);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initView(View rootView) {
        alarmNotificationItem = rootView.findViewById(R.id.alarm_notification_switch);
        alarmNotificationItem.setTitle(R.string.device_manager_notifications);
        alarmNotificationItem.setSubVisible(false);
        // Every row starts with its loading indicator on, and it stays on until the presenter
        // calls setRowLoading with false for that row's index.
        alarmNotificationItem.setLoadingVisible(true);
        alarmNotificationItem.setOnSwitchClickListener(this);

        alarmLargeDiagramItem = rootView.findViewById(R.id.alarm_large_diagram_notification_switch);
        alarmLargeDiagramItem.setTitle(R.string.alarm_large_diagram_notification_switch);
        alarmLargeDiagramItem.setSubVisible(false);
        alarmLargeDiagramItem.setLoadingVisible(true);
        alarmLargeDiagramItem.setOnSwitchClickListener(this);

        doorbellCallLayout = (LinearLayout) rootView.findViewById(R.id.doorbell_call_notification_layout);
        doorbellCallItem = rootView.findViewById(R.id.doorbell_call_notification_switch);
        doorbellCallItem.setTitle(R.string.device_manager_doorbell_call);
        doorbellCallItem.setSubVisible(false);
        doorbellCallItem.setLoadingVisible(true);
        doorbellCallItem.setOnSwitchClickListener(this);

        deviceOfflineLayout = (LinearLayout) rootView.findViewById(R.id.device_offline_notification_layout);
        deviceOfflineItem = rootView.findViewById(R.id.device_offline_notification_switch);
        deviceOfflineItem.setTitle(R.string.mobile_common_bec_device_offline);
        deviceOfflineItem.setSubVisible(false);
        deviceOfflineItem.setLoadingVisible(true);
        deviceOfflineItem.setOnSwitchClickListener(this);

    }

    @Override
    public void onCommonSwitchClick(View view) {
        int id = view.getId();
        if (id == R.id.alarm_notification_switch) {
            // turning alarm push off asks for confirmation first
            if (alarmNotificationItem.isSwitchSelected() && !presenter.isPushOffTipSuppressed()) {
                // The presenter is not called on this path; the request is sent only if the user
                // taps Confirm in the dialog.
                showDisableAlarmDialog();

                return;
            }
            // Each branch sends the requested new state, the inverse of what the item shows now.
            // This method never toggles the item itself; only the presenter's callbacks
            // (setAlarmPushChecked, setDoorbellCallChecked and so on) change what is shown.
            presenter.setAlarmPush(!alarmNotificationItem.isSwitchSelected());
        } else if (id == R.id.doorbell_call_notification_switch) {
            presenter.setDoorbellCall(!doorbellCallItem.isSwitchSelected());
        } else if (id == R.id.device_offline_notification_switch) {
            presenter.setDeviceOffline(!deviceOfflineItem.isSwitchSelected());
        } else if (id == R.id.alarm_large_diagram_notification_switch) {
            presenter.setLargePicture(!alarmLargeDiagramItem.isSwitchSelected());
        }
    }

    @Override
    public void onItemFailedClick(View view) {
        int id = view.getId();
        // Only the large-diagram row reacts to a failed-row click, by asking the presenter to
        // reload; failed clicks on other rows do nothing.
        if (id == R.id.alarm_large_diagram_notification_switch) {
            presenter.reloadLargePicture();
        }
    }

    @Override
    public void setAlarmPushChecked(boolean checked) {
        alarmNotificationItem.setSwitchSelected(checked);
    }

    @Override
    public void setDeviceOfflineEnabled(boolean checked) {
        // The value sets whether the offline switch can be tapped, not whether it is checked.
        deviceOfflineItem.setSwitchEnable(checked);
    }

    @Override
    public void showLoadFailed(int id) {
        // An id outside 0 to 3 changes nothing.
        switch (id) {
            case 0:
                alarmNotificationItem.setNoArrowName(R.string.device_manager_load_failed);
                break;
            case 1:
                doorbellCallItem.setNoArrowName(R.string.device_manager_load_failed);
                break;
            case 2:
                deviceOfflineItem.setNoArrowName(R.string.device_manager_load_failed);
                break;
            case 3:
                alarmLargeDiagramItem.setNoArrowName(R.string.device_manager_load_failed);
                // The large-diagram row becomes tappable to retry (see onItemFailedClick) only
                // when presenter.isRetryEnabled() is true.
                if (!presenter.isRetryEnabled()) {
                    break;
                }
                alarmLargeDiagramItem.setOnFailedClickListener(this);
                break;
        }
    }

    @Override
    public void setLargePictureEnabled(boolean checked) {
        // The item fields are assigned only in initView. This null check, like those in
        // setAlarmPushEnabled and setDoorbellCallEnabled, lets the presenter call in before then;
        // the other setters assume the views exist.
        if (alarmLargeDiagramItem != null) {
            alarmLargeDiagramItem.setSwitchEnable(checked);
        }
    }

    @Override
    public void setLargePictureChecked(boolean checked) {
        alarmLargeDiagramItem.setSwitchSelected(checked);
        // When retries are enabled, a successful value removes the retry listener that
        // showLoadFailed attached for index 3; otherwise no listener was attached, so there is
        // nothing to remove.
        if (!presenter.isRetryEnabled()) {
            return;
        }
        alarmLargeDiagramItem.setOnFailedClickListener(null);
    }

    @Override
    public void setRowLoading(int id, boolean state) {
        // The indices match showLoadFailed; any other id changes nothing.
        if (id == 0) {
            alarmNotificationItem.setLoadingVisible(state);
        } else if (1 == id) {
            doorbellCallItem.setLoadingVisible(state);
        } else if (2 == id) {
            deviceOfflineItem.setLoadingVisible(state);
        } else if (3 == id) {
            alarmLargeDiagramItem.setLoadingVisible(state);
        }
    }

    @Override
    public void setAlarmPushVisible(boolean audioEnable) {
        // True shows the alarm push row; false sets it to GONE, so it takes no space in the
        // layout.
        alarmNotificationItem.setVisibility(audioEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDoorbellCallChecked(boolean checked) {
        doorbellCallItem.setSwitchSelected(checked);
    }

    @Override
    public void setDoorbellCallVisible(boolean isRecord) {
        // The same true/false rule applies here, but to the doorbell wrapping layout.
        doorbellCallLayout.setVisibility(isRecord ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLargePictureVisible(boolean linkshine) {
        alarmLargeDiagramItem.setVisibility(linkshine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceOfflineChecked(boolean checked) {
        deviceOfflineItem.setSwitchSelected(checked);
    }

    @Override
    public void setDeviceOfflineVisible(boolean Linkage) {
        deviceOfflineLayout.setVisibility(Linkage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlarmPushEnabled(boolean enable) {
        if (alarmNotificationItem != null) {
            alarmNotificationItem.setSwitchEnable(enable);
        }
    }

    @Override
    public void setDoorbellCallEnabled(boolean enable) {
        if (doorbellCallItem != null) {
            doorbellCallItem.setSwitchEnable(enable);
        }
    }

    @Override
    public void showTip() {
        // Nothing is displayed here; when retries are enabled, the alarm push row's failed-click
        // listener is detached.
        if (!presenter.isRetryEnabled()) {
            return;
        }
        alarmNotificationItem.setOnFailedClickListener(null);
    }

    private void showDisableAlarmDialog() {
        // setShowNeverRemind adds the checkbox whose state reaches onButtonClick as checked.
        // Cancel is given no listener, so it leaves both the switch and the presenter untouched.
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity()).setShowNeverRemind(true)
                .setCheckText(R.string.mobile_common_not_remind_tip)
                .setTitleRes(R.string.device_manager_no_alarm_remind_push_tip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                        // Ticking the box stores the suppression in the presenter, so later taps
                        // that turn the switch off skip this dialog.
                        if (checked) {
                            presenter.suppressPushOffTip();
                        }
                        // The switch still shows on at this point, so this requests off. The row
                        // changes only once the presenter calls setAlarmPushChecked.
                        presenter.setAlarmPush(!alarmNotificationItem.isSwitchSelected());
                    }
                }).create();
        FragmentManager manager = getFragmentManager();
        // The dialog is tagged with its class name in the fragment manager that holds this
        // fragment.
        dialog.show(manager, dialog.getClass().getName());
    }
}
