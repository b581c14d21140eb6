/*
 * Drives the message notification settings page: a push on/off icon, the daily period in which
 * pushes arrive, and a switch for showing alarm thumbnails on the home page. The thumbnail switch
 * starts from a locally cached preference, is corrected by the server's HomePageAlarm switch, and
 * changes only after the server accepts a new value. Push state and the period come first from the
 * user provider and a per-user cached string. SettingsPresenter then loads the server config and
 * calls back through MineView methods such as showNotifyPeriod and showPeriodPicker. Every period
 * shown is written back to the cache as start-end.
 */
package com.mm.android.mine.settings;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telberen.client.api.user.switches.GetEnable;
import com.telberen.client.api.user.switches.SetEnable;
import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.MineView;
import com.mm.android.mine.settings.presenter.SettingsPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.PeriodSelectDialog;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

public class NewMessagePushActivity extends BaseFragmentActivity implements CommonItem.OnSwitchClickListener, MineView, CommonTitle.OnTitleClickListener {

    /**
     * Created in loadPushSettings, and it receives clicks on the period row and on the push icon.
     */
    public SettingsPresenter presenter;
    CommonTitle titleBar;
    ImageView rightIcon;

    RelativeLayout periodLayout;
    CommonItem messageDisplayItem;
    private TextView beginTimeView, endTimeView, nextDayView;

    /**
     * Only looks up views and sets the title; listeners are attached later in loadPushSettings,
     * once the presenter exists.
     */
    private void initViews(){
        titleBar = (CommonTitle)findViewById(R.id.msg_setting_title);
        rightIcon = (ImageView) findViewById(R.id.me_settings_msg_right_icon);
        titleBar.initView(R.drawable.common_image_nav_back, 0, R.string.me_setting_recieve_new_message);
        periodLayout = (RelativeLayout)findViewById(R.id.me_settings_period_layout);
        beginTimeView = (TextView)findViewById(R.id.me_settings_time_begin);
        endTimeView = (TextView)findViewById(R.id.me_settings_time_end);
        nextDayView = (TextView)findViewById(R.id.me_settings_next_day);
    }



    private void initDisplayItem() {
        messageDisplayItem = (CommonItem)findViewById(R.id.device_main_message_display_item);
        messageDisplayItem.setTitle(R.string.thumbnail_on_home_page);
        messageDisplayItem.getTittle().setTextSize(15);
        messageDisplayItem.setSubVisible(false);
        messageDisplayItem.setSwitchVisible(true);
        messageDisplayItem.setBottomLineVisible(false);
        messageDisplayItem.setOnSwitchClickListener(this);
        messageDisplayItem.initSwitch();
        // The cached value, which defaults to true, is shown at once so the switch has a state
        // while the server request is pending.
        boolean defaultDisplay = PreferenceHelper.getInstance(this).getBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY", true);
        messageDisplayItem.setSwitchSelected(defaultDisplay);
        // The server answer overrides the cache. Only an element named HomePageAlarm, case
        // ignored, counts, and it turns the switch on only when enable is exactly "on". The cache
        // is then updated to match the switch.
        ProviderLocator.getUserProvider().getUserSwitches("HomePageAlarm", new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (1 == msg.what) {
                    List<GetEnable.ResponseData.SwitchesElement> switchesElements = (List)msg.obj;
                    if (switchesElements != null && switchesElements.size() > 0) {
                        for (GetEnable.ResponseData.SwitchesElement e : switchesElements) {
                            if ("HomePageAlarm".equalsIgnoreCase(e.userSwitch)) {
                                messageDisplayItem.setSwitchSelected("on".equals(e.enable));
                                PreferenceHelper.getInstance(NewMessagePushActivity.this).putBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY",messageDisplayItem.isSwitchSelected());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgpull_notify_setting);
        // Order matters: initViews must find titleBar, rightIcon and the period views before
        // loadPushSettings uses them.
        initViews();
        initDisplayItem();
        loadPushSettings();
    }

    private void loadPushSettings() {
        titleBar.setOnTitleClickListener(this);
        presenter = new SettingsPresenter(this);
        periodLayout.setOnClickListener(presenter);
        rightIcon.setOnClickListener(presenter);
        if (true == ProviderLocator.getUserProvider().isMessagePushEnabled()) {
            setNotifyEnabled(true);
            // The cached period is keyed by username plus msgNotifyTime and holds text such as
            // 22:00-06:00, in the form showNotifyPeriod writes.
            String memTime = PreferenceHelper.getInstance(this).getString(ProviderLocator.getAccountProvider().getUsername() + "msgNotifyTime");
            // When the cached string is empty, the period views keep their current text; otherwise
            // the split expects start-end with exactly one dash between the parts.
            if (!"".equals(memTime)) {
                String[] sts = memTime.split("-");
                String start = sts[0];
                String end = sts[1];
                // Example: 22:00-06:00 crosses midnight, so the next-day label is shown, while
                // 08:00-18:00 does not cross it, so the label is hidden.
                if (isCrossDay(start, end)) {
                    nextDayView.setVisibility(View.VISIBLE);
                } else {
                    nextDayView.setVisibility(View.GONE);
                }
                beginTimeView.setText(start);
                endTimeView.setText(end);
            }
        } else {
            setNotifyEnabled(false);
        }
        // The cached period is shown first. The presenter then loads the server config and may
        // replace it through showNotifyPeriod.
        presenter.loadMsgNotifyConfig();
    }

    @Override
    public void toastMessage(String title) {
        showToast(title);

    }

    /**
     * Push state lives in the icon's selected flag, and setNotifyEnabled keeps it in step with the
     * period row's visibility.
     */
    @Override
    public boolean isNotifyEnabled() {
        return rightIcon.isSelected();
    }

    @Override
    public void setNotifyEnabled(boolean enable) {
        rightIcon.setSelected(enable);
        // The period row is hidden whenever pushes are off, so the period cannot be edited then.
        periodLayout.setVisibility(enable?View.VISIBLE:View.GONE);
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void showDecodeTypePicker() {

    }

    @Override
    public void showNotifyPeriod(String msg) {
        // Without a "-" the period falls back to the whole day, 00:00-23:59. In that case the
        // next-day label is hidden.
        if (msg.contains("-")) {// 00:00-23:59
            String[] times = msg.split("-");
            String beginTime= times[0];
            String endTime = times[1];
            beginTimeView.setText(beginTime);
            endTimeView.setText(endTime);
            if (isCrossDay(beginTime ,endTime)) {
                nextDayView.setVisibility(View.VISIBLE);
            } else {
                nextDayView.setVisibility(View.GONE);
            }
        } else {
            beginTimeView.setText("00:00");
            endTimeView.setText("23:59");
            nextDayView.setVisibility(View.GONE);
        }

        // The cache is rebuilt from the text views, so both branches store the same start-end form
        // that loadPushSettings splits; the fallback branch stores 00:00-23:59.
        String time = beginTimeView.getText().toString() + "-" + endTimeView.getText().toString();
        PreferenceHelper.getInstance(this).putString(ProviderLocator.getAccountProvider().getUsername() + "msgNotifyTime", time);
    }

    @Override
    public void showPeriodPicker(int startHour, int startMin, int endHour, int endMin) {
        // The incoming values preset the dialog through its BEGIN and END arguments, and the
        // values the user picks go to the presenter to be saved.
        PeriodSelectDialog periodSelectDialog = new PeriodSelectDialog();
        periodSelectDialog.setOnPeriodSelectListener(new PeriodSelectDialog.OnPeriodSelectListener() {
            @Override
            public void onPeriodSelected(int startHour, int startMinute, int endHour, int endMinute,
                           BaseDialogFragment dialog) {
                // These parameters shadow the method's own, so the times the user picked are
                // saved, not the initial ones.
                presenter.saveNotifyPeriod(startHour, startMinute, endHour, endMinute);
                dialog.dismiss();
            }
        });
        Bundle b = new Bundle();
        b.putInt("BEGIN_HOUR", startHour);
        b.putInt("BEGIN_MINUTE", startMin);
        b.putInt("END_HOUR", endHour);
        b.putInt("END_MINUTE", endMin);
        periodSelectDialog.setArguments(b);
        periodSelectDialog.show(getSupportFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setAdvertChecked(boolean checked) {

    }

    public void showTip(String msg) {

    }

    @Override
    public void toastError(int resId, int errorCode) {
        toast(resId, errorCode);
    }

    @Override
    public void onHide() {
        // onHide and onReady map to the loading indicator; onCommonSwitchClick calls them around
        // the switch request.
        showLoading();
    }

    @Override
    public void onReady() {
        hideLoading();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public boolean isAdvertChecked() {
        return false;
    }

    @Override
    public void confirmClearCache() {

    }

    // True when the period ends on the next day (end not later than start)
    public boolean isCrossDay(String start, String end) {
        // Each time must be H:M with integers on both sides, or parseInt throws
        // NumberFormatException. Equal times count as crossing: 09:00 to 09:00 gives true, 12:30
        // to 12:10 gives true through the minute check, and 09:00 to 09:30 gives false.
        String[] startTimes = start.split(":");
        String[] endTimes = end.split(":");
        int startHour = Integer.parseInt(startTimes[0]);
        int startMinute = Integer.parseInt(startTimes[1]);
        int endHour = Integer.parseInt(endTimes[0]);
        int endMinute = Integer.parseInt(endTimes[1]);

        if (startHour > endHour) {
            return true;
        } else if (startHour == endHour) {
            if (startMinute >= endMinute) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onCommonSwitchClick(View v) {
        if (v.getId() == R.id.device_main_message_display_item) {
            // The switch is not flipped locally. The new value is computed from the current one
            // and applied only when the reply is 1, so a failed request leaves both the switch and
            // the cache unchanged.
            final boolean enabled = !messageDisplayItem.isSwitchSelected();
            List<SetEnable.RequestData.SwitchesElement> list = new ArrayList<>();
            SetEnable.RequestData.SwitchesElement e = new SetEnable.RequestData.SwitchesElement();
            e.enable= enabled?"on":"off";
            e.userSwitch = "HomePageAlarm";
            list.add(e);
            // Loading is shown before the request and hidden first in the reply, whatever the
            // result.
            onHide();
            ProviderLocator.getUserProvider().setUserSwitches(list, new MessageHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    onReady();
                    if (1 == msg.what) {
                        PreferenceHelper.getInstance(NewMessagePushActivity.this).putBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY", enabled);
                        messageDisplayItem.setSwitchSelected(enabled);
                    }
                }
            });
        }
    }

}
