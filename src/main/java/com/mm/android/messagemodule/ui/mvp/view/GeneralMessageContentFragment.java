/*
 * Shows the body of one general message as an icon and a block of text. The presenter is built
 * with this fragment's arguments, and loadMessage is called once the view exists. The presenter
 * answers through one of the show methods; each makes the icon visible, sets a picture for that
 * kind of message and writes the text. The low-power variants format the given percentage into a
 * string resource.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.GeneralMessagePresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.GeneralMessageView;
import com.mm.android.messagemodule.presenter.alarm.GeneralMessagePresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

public class GeneralMessageContentFragment<T extends GeneralMessagePresenter> extends BaseMvpFragment<T> implements GeneralMessageView {
    protected TextView contentText;
    protected ImageView contentIcon;

    @Override
    protected void initData() {

    }

    @Override
    public void createPresenter() {
        // The arguments are read right after construction, so getArguments() must already hold the
        // message data when the presenter is created.
        this.presenter=(T) new GeneralMessagePresenterImpl<>(this);
        ((GeneralMessagePresenter)this.presenter).readArguments(getArguments());

    }

    @Override
    protected void onInitViews(View contentView) {
        this.initViews(contentView);
    }

    protected void initViews(View contentView) {
        this.initContentViews(contentView);
    }

    protected void initContentViews(View contentView) {
        this.contentIcon=(ImageView)contentView.findViewById(R.id.iv_content);
        this.contentText=(TextView)contentView.findViewById(R.id.tv_content);
    }

    /**
     * Must run after initContentViews, because every show callback writes to contentIcon and
     * contentText.
     */
    protected void loadContent() {
        ((GeneralMessagePresenter)this.presenter).loadMessage();
    }

    @Override
    public void showLockMessage(String ID, String Type, long time) {

        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_message_img_lock);
        // Only the ID string appears as text, next to the lock picture; Type and time are not
        // shown.
        this.contentText.setText(ID);
    }

    @Override
    public void showRemoteMessage(UniAlarmMessageInfo alarmMessageInfo) {


        // The time is formatted with this pattern and placed above the message title, on its own
        // line.
        String msgTime = DateUtils.formatDate(alarmMessageInfo.getTime(), "yyyy-MM-dd HH:mm:ss");
        String content=alarmMessageInfo.getTitle();
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_state_remote);
        this.contentText.setText(msgTime+"\n"+content);

    }
    @Override
    public void showLitelecLowPower(String power) {
        // A percent sign is added before formatting; for example, power "15" appears as "15%" in
        // the text.
        String content = this.getResources().getString(R.string.message_content_low_power_of_litelec, new Object[]{power + "%"});
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
        this.contentText.setText(content);
    }

    @Override
    public void showAlkelecLowPower(String power) {
        String content = this.getResources().getString(R.string.message_content_low_power_of_alkelec, new Object[]{power + "%"});
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
        this.contentText.setText(content);
    }
    @Override
    public void showDb10LowPower(String power) {

        String content = this.getResources().getString(R.string.message_content_db10_low_power, new Object[]{power + "%"});
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
        this.contentText.setText(content);
    }

    @Override
    public void showDb10LowBattery(String power) {
        // Uses the same db10 low-power string and icon as showDb10LowPower.
        String content = this.getResources().getString(R.string.message_content_db10_low_power, new Object[]{power + "%"});
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
        this.contentText.setText(content);
    }

    @Override
    public void showWirelessLowPower() {
        // No level is given, so the text is a fixed string resource.
        String content = this.getResources().getString(R.string.message_msgtype_wirelessdevlowpower);
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
        this.contentText.setText(content);
    }

    @Override
    public void showChargeCompleted(String power) {
        // The power argument does not appear; the text is the fixed charge-completed string with
        // the full-power icon.
        String content = this.getResources().getString(R.string.device_power_charge_completed);
        this.contentIcon.setVisibility(View.VISIBLE);
        this.contentIcon.setBackgroundResource(R.drawable.message_module_massage_alarm_fullpower);
        this.contentText.setText(content);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_activity_general_message_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after super.onViewCreated, once the content views can receive the result.
        this.loadContent();
    }
}
