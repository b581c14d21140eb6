/*
 * Handles the main settings page for an activity that must also implement MineView, which the
 * constructor casts it to. onClick sends each row id to navigation, a permission request, a dialog
 * or a server update. The notify switch, quiet-period picker and advert switch call the message
 * and advertise providers and update the view from their replies. notifyPeriod holds the current
 * "HH:mm-HH:mm" receive window, full day by default. loadMsgNotifyConfig, saveMsgNotifyConfig and
 * saveNotifyPeriod refresh it, and opening the period picker reads it. Progress is shown before
 * server writes and hidden in their replies.
 */
package com.mm.android.mine.settings.presenter;

import com.alibaba.android.arouter.launcher.ARouter;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.AboutActivity;
import com.mm.android.mine.settings.ExperienceActivity;
import com.mm.android.mine.settings.NewMessagePushActivity;
import com.mm.android.mine.settings.ResetPwdCaptureActivity;
import com.mm.android.mine.settings.UserPushStrategyActivity;
import com.mm.android.mine.settings.contract.MineView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.message.MsgNotifyChangeEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SettingsPresenter implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    private FragmentActivity activity;
    private MineView view;
    /**
     * Receive window such as "08:00-22:30"; the constructor seeds "00:00-23:59".
     */
    private String notifyPeriod;
    private PermissionHelper permissionHelper;

    public SettingsPresenter(FragmentActivity activity) {
        this.activity = activity;
        // Throws ClassCastException if the activity does not implement MineView.
        view = (MineView) activity;
        notifyPeriod = "00:00-23:59";
        permissionHelper = new PermissionHelper(activity);
    }

    /**
     * Sends the switch's current state. On success the switch keeps it; on failure it is flipped
     * back. The caller shows progress first.
     */
    private void toggleAdvert() {
        final boolean visible = view.isAdvertChecked();
        ProviderLocator.getAdvertiseProvider().setAdvertEnabled(visible, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.hideProgress();
                if (1 == msg.what) {
                    view.setAdvertChecked(visible);
                } else {
                    view.setAdvertChecked(!visible);
                }
            }
        });
    }

    private void saveMsgNotifyConfig() {
        // flag is the switch's current state and the request asks for the opposite. For example, a
        // switch that is on (flag true) sends status 0, and on success the view and provider both
        // become disabled (!flag).
        final boolean flag = view.isNotifyEnabled();
        long time = ProviderLocator.getAccountProvider().getUserId();
        // Reads the window saved by saveNotifyPeriod under userId + "msgNotifyTime" and keeps its
        // first two dash-separated parts. An empty value falls back to the full-day window.
        String periodstr = PreferenceHelper.getInstance(activity).getString(time + "msgNotifyTime");
        if (!"".equals(periodstr)) {
            String[] time1 = periodstr.split("-");
            notifyPeriod = time1[0] + "-" + time1[1];
        } else {
            notifyPeriod = "00:00-23:59";
        }

        ProviderLocator.getMessageProvider().setMsgNotifyConfig(flag ? 0 : 1, notifyPeriod, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.hideProgress();
                if (1 == msg.what) {
                    EventBus.getDefault().post(new MsgNotifyChangeEvent(""));
                    view.setNotifyEnabled(!flag);
                    ProviderLocator.getMessageProvider().setMsgNotifyEnabled(!flag);
                } else {
                    LogUtils.error("medivh", "in SettingsController.setMsgNotifyConfig, show common_msg_save_cfg_failed:" + msg.arg1);
                    view.toastError(R.string.common_msg_save_cfg_failed, msg.arg1);
                }
            }
        });
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == 0) {
            view.closePage();
        }
    }

    public void loadAdvertState() {
        ProviderLocator.getAdvertiseProvider().getAdvertState(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (1 == msg.what) {
                    String state = (String) msg.obj;
                    if (state != null && state.equals("on")) {
                        view.setAdvertChecked(true);
                    } else {
                        view.setAdvertChecked(false);
                    }
                }
            }
        });
    }

    public void loadMsgNotifyConfig() {
        // Without a phone id no query is made and the switch is shown off.
        if (ProviderLocator.getMessageProvider().getPhoneId().length() != 0) {
            ProviderLocator.getMessageProvider().getMsgNotifyConfig(new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (1 == msg.what) {
                        UniPushConfigInfo data = (UniPushConfigInfo) msg.obj;
                        // An empty receive-time list returns early, leaving notifyPeriod and the
                        // view unchanged. Otherwise the first entry becomes the window, and status
                        // 1 means notifications are enabled.
                        if (data.getReceiveTime().size() == 0) {
                            return;
                        }
                        String receiveTime = data.getReceiveTime().get(0);
                        int status = data.getStatus();
                        notifyPeriod = receiveTime;
                        view.showNotifyPeriod(receiveTime);
                        ProviderLocator.getMessageProvider().setMsgNotifyEnabled(status == 1 ? true : false);

                        if (status == 1) {
                            view.setNotifyEnabled(true);
                        } else {
                            view.setNotifyEnabled(false);
                        }
                    } else {
                        // Error code 23029 is skipped silently; every other failure shows a toast.
                        if (23029 != msg.arg1) {
                            view.toastError(R.string.common_msg_get_cfg_failed, msg.arg1);
                        }
                    }

                }
            });
        } else {
            view.setNotifyEnabled(false);
        }

    }

    /**
     * Opens the login page whatever the logout reply says; progress is not hidden here.
     */
    public void resetAccount() {
        view.showProgress();
        ProviderLocator.getAccountProvider().logout(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                ProviderLocator.getAppProvider().gotoLoginPage(activity, false);
            }
        });
    }

    public void saveNotifyPeriod(int beginHour, int beginMinute, int endHour, int endMin) {
        // %02d pads each part, e.g. (8, 5, 22, 30) becomes "08:05-22:30", and the request is sent
        // with status 1.
        final String periodfrom = String.format("%02d:%02d", beginHour, beginMinute);
        final String periodto = String.format("%02d:%02d", endHour, endMin);
        final String period = periodfrom + "-" + periodto;
        view.showProgress();
        ProviderLocator.getMessageProvider().setMsgNotifyConfig(1, period, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // Skips view updates when the activity reference has been cleared.
                if (activity == null) {
                    return;
                }
                view.hideProgress();
                if (1 == msg.what) {
                    String periodv = periodfrom + "-" + periodto;
                    // Saved under two keys: userId + "msgNotifyTime", which saveMsgNotifyConfig
                    // reads back, and "msg_push_time" + userId.
                    PreferenceHelper.getInstance(activity).putString(ProviderLocator.getAccountProvider().getUserId() + "msgNotifyTime", periodv);
                    long time = ProviderLocator.getAccountProvider().getUserId();
                    PreferenceHelper.getInstance(activity).putString("msg_push_time" + time, periodv);
                    notifyPeriod = periodv;
                    view.showNotifyPeriod(periodv);
                } else {
                    view.toastError(R.string.device_manager_save_failed, msg.arg1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.account_safety) {
            ARouter.getInstance().build("/UserModule/activity/AccountSecurityActivity").navigation(activity);
        } else if (vid == R.id.tv_msg_notify) { // 新消息推送
            Intent intent = new Intent(activity, NewMessagePushActivity.class);
            activity.startActivity(intent);
        } else if (vid == R.id.me_settings_msg_right_icon) { // 消息提醒
            // Without a phone id the save-failed message is shown and no request is sent.
            if (ProviderLocator.getMessageProvider().getPhoneId().length() == 0) {
                view.toastMessage(activity.getString(R.string.common_msg_save_cfg_failed));
            } else {
                view.showProgress();
                saveMsgNotifyConfig();
            }
        } else if (vid == R.id.me_settings_advert_icon) {
            view.showProgress();
            toggleAdvert();
        } else if (vid == R.id.me_settings_logout) {
            // With downloads running, a confirm dialog is shown first. Both its quit button and
            // the no-download path only show the exit-tips toast.
            boolean isDownLoading = ProviderLocator.getDownloadProvider().hasRunningTask();
            if (isDownLoading) {
                new LCAlertDialog.Builder(activity).setTitleRes(R.string.mobile_common_download_manager_prepare_logout_cancel_running_task)
                        .setLeftButtonRes(R.string.common_cancel, null)
                        .setRightButtonRes(R.string.download_manager_quit, new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                                view.showToast(activity.getResources().getString(R.string.device_settings_exit_tips));
                            }
                        })
                        .create().show(activity.getSupportFragmentManager(), null);
            } else {
                view.showToast(activity.getResources().getString(R.string.device_settings_exit_tips));
            }
        } else if (vid == R.id.me_settings_reset_pwd) {

            // Camera permission is requested first; ResetPwdCaptureActivity opens only from
            // onPermissionGranted.
            permissionHelper.requestPermissions(new String[]{
                    Manifest.permission.CAMERA
            }, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    Intent intent = new Intent(activity, ResetPwdCaptureActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else if (vid == R.id.me_settings_user_push_strategy) {
            Intent intent = new Intent(activity, UserPushStrategyActivity.class);
            activity.startActivity(intent);
        } else if (vid == R.id.me_settings_about) {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        } else if (vid == R.id.me_settings_device_display) {
            ARouter.getInstance().build("/DeviceHomeModule/activity/DeviceDisplayActivity")
                    .withBoolean("INTENT_EXTRA_KEY_IS_GUILD_PAGE", false)
                    .navigation(activity);
        } else if (vid == R.id.me_settings_faq) {
            Intent intent = new Intent();
            // Overseas builds open the support center page and title; others open the FAQ.
            if (OemAppInitializer.getInstance().isOverseas()) {
                intent.putExtra("WEBTITLE", activity.getResources().getString(R.string.support_center));
                intent.putExtra("url", ProviderLocator.getUrlProvider().getSupportCenterUrl());
            } else {
                intent.putExtra("WEBTITLE", activity.getResources().getString(R.string.me_settings_faq));
                intent.putExtra("url", ProviderLocator.getUrlProvider().getFaqUrl());
            }
            intent.setClass(activity, CommonWebViewActivity.class);
            activity.startActivity(intent);
        } else if (vid == R.id.me_settings_experience) {
            Intent intent = new Intent(activity, ExperienceActivity.class);
            activity.startActivity(intent);
        } else if (vid == R.id.me_settings_period_layout) {
            // Picker defaults are the full day. If notifyPeriod has no dash they are kept, and a
            // parse failure keeps whatever was not yet replaced. For example, "08:00-22:30" gives
            // 8, 0, 22, 30.
            int startHour = 0;
            int startMinute = 0;
            int endHour = 23;
            int endMinute = 59;
            if (notifyPeriod.contains("-")) {
                String[] period = notifyPeriod.split("-");
                String startTime = period[0];
                String endTime = period[1];

                DateFormat format = DateUtils.getDateFormat("HH:mm");
                try {
                    Date startDate = format.parse(startTime);
                    startHour = startDate.getHours();
                    startMinute = startDate.getMinutes();

                    Date endDate = format.parse(endTime);
                    endHour = endDate.getHours();
                    endMinute = endDate.getMinutes();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            view.showPeriodPicker(startHour, startMinute, endHour, endMinute);
        } else if (vid == R.id.me_settings_clear_cache) {
            view.confirmClearCache();
        } else if (vid == R.id.me_settings_decode_type) {
            // 解码方式选项
            view.showDecodeTypePicker();
        } else if (vid == R.id.btnBack) {
            activity.finish();
        }
    }
}
