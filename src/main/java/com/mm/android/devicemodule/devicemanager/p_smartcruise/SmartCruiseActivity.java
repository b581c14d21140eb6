/*
 * Smart cruise settings screen driven by SmartCruisePresenter. initData fills the stay-time
 * options and hands the intent to the presenter, and initContentView binds the views and schedules
 * loadCruiseConfig. The presenter sends results back through setConfig, setEnabled and the dialog
 * callbacks. onClick routes clicks by view id to presenter setters, to the cruise period list or
 * to the stay-time picker, and reads the buttons' selected state, which mirrors the last
 * CruiseConfig, to choose the next value. showLoading and hideLoading show reminder dialogs, not a
 * progress indicator.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.CruiseEditView;
import com.mm.android.devicemodule.devicemanager.constract.CruiseView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.presenter.SmartCruisePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

/**
 * Smart cruise settings screen. It has the on/off switch, panorama or collection mode, collection
 * stay time and cruise periods. presenter holds the SmartCruisePresenter from
 * initPresenter and is used as a CruiseView at each use.
 */
public class SmartCruiseActivity<T extends CruiseView> extends BaseManagerFragmentActivity<T> implements CruiseEditView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected ImageButton switchButton;
    protected TextView collectionCruiseButton;
    protected RelativeLayout stayTimeLayout;
    private TextView panoramaCruiseButton;
    private RelativeLayout cruiseTimeLayout;
    private TextView stayTimeText;
    private TextView cruiseTimeText;
    private ArrayList<String> stayTimeOptions = new ArrayList<>();
    /**
     * The last stay-time picker shown; it stays null until the first one opens, and both
     * dismissCollectionRemainDialog and onDestroy close it.
     */
    private SingleWheelPickerDialog collectionRemainDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_smart_cruise);
    }

    @Override
    protected View createContentView() {
        // The left slot gets the back icon and the right slot nothing; onTitleButtonClick treats
        // position 0 as back.
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.smart_cruise_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_smart_cruise);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        switchButton = (ImageButton) findViewById(R.id.smart_cruise_switch);
        collectionCruiseButton = (TextView) findViewById(R.id.collection_cruise_btn);
        stayTimeLayout = (RelativeLayout) findViewById(R.id.stay_time_layout);
        panoramaCruiseButton = (TextView) findViewById(R.id.panorama_cruise_btn);
        cruiseTimeLayout = (RelativeLayout) findViewById(R.id.cruise_time_layout);
        stayTimeText = (TextView) findViewById(R.id.stay_time);
        cruiseTimeText = (TextView) findViewById(R.id.cruise_time);

        // All five controls share onClick, which tells them apart by view id.
        switchButton.setOnClickListener(this);
        panoramaCruiseButton.setOnClickListener(this);
        collectionCruiseButton.setOnClickListener(this);
        cruiseTimeLayout.setOnClickListener(this);
        stayTimeLayout.setOnClickListener(this);

        // Calls loadCruiseConfig 100 ms after the views are bound, on the thread that built this Handler.
        // The destroyed check keeps the call from reaching the presenter after the activity is
        // gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isActivityDestroyed()) {
                    presenter.loadCruiseConfig();
                }
            }
        }, 100);
    }

    /**
     * Collection actions are allowed only while the presenter's hasEnoughCollections() is true. Otherwise the
     * collection-count reminder is shown and false is returned, so callers must check the result
     * before acting.
     */
    public boolean checkCollectionEnabled() {
        if(!presenter.hasEnoughCollections()) {
            // showLoading here opens the collection-count reminder dialog, not a spinner.
            showLoading();
            return false;
        }
        return true;
    }

    @Override
    public void showLoading() {
        // The reminder has a single OK button with no click handler and is added without a
        // fragment tag.
        new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_cruise_remind_dialog_title)
                .setMessageRes(R.string.device_manager_cruise_remind_collection_count_tip).setLeftButtonRes(R.string.device_manager_ok, null).create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        // Same dialog shape as showLoading, but with the set-period reminder text.
        new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_cruise_remind_dialog_title)
                .setMessageRes(R.string.device_manager_cruise_remind_set_period_tip).setLeftButtonRes(R.string.device_manager_ok, null).create().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the presenter gets it, including returns
        // from CruisePeriodListActivity with request code 204.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showRemainTimeTip() {
        new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_cruise_remind_dialog_title)
                .setMessageRes(R.string.device_manager_cruise_remind_set_remain_time_tip).setLeftButtonRes(R.string.device_manager_ok, null).create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.smart_cruise_switch) {
            // The switch's selected state reflects the current config, so the request is the
            // opposite: a selected (on) switch sends false.
            presenter.setCruiseEnabled(!v.isSelected());
        } else if (i == R.id.panorama_cruise_btn) {
            // Clicking a mode that is already selected does nothing. Mode 0 is panorama, matching
            // setConfig's getMode() == 0 check.
            if (!v.isSelected()) {
                presenter.setCruiseMode(0);
            }
        } else if (i == R.id.collection_cruise_btn) {
            // Collection mode 1 is requested only when it is not already selected and the
            // collection check passes. A failed check has already shown the reminder.
            if (!v.isSelected() && checkCollectionEnabled()) {
                presenter.setCruiseMode(1);
            }
        } else if (i == R.id.cruise_time_layout) {
            // 收藏点巡航模式下需先检查收藏点
            if(collectionCruiseButton.isSelected() && checkCollectionEnabled()) {
                CruisePeriodListActivity.start(this, presenter.getChannel().getDeviceId(), presenter.getChannel().getChannelId(), presenter.getCruiseConfigs());
            } else if (!collectionCruiseButton.isSelected()){
                CruisePeriodListActivity.start(this, presenter.getChannel().getDeviceId(), presenter.getChannel().getChannelId(), presenter.getCruiseConfigs());
            }

        } else if (i == R.id.stay_time_layout) {
            // Stay time only applies to collections, so the picker needs the same check.
            if (!checkCollectionEnabled()) {
                return;
            }
            showCollectionRemainDialog();
        }

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void dismissCollectionRemainDialog() {
        // Nothing to close if the picker was never opened.
        if(collectionRemainDialog != null) {
            collectionRemainDialog.dismiss();
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        switchButton.setEnabled(isEnabled);
        panoramaCruiseButton.setEnabled(isEnabled);
        collectionCruiseButton.setEnabled(isEnabled);
        stayTimeLayout.setEnabled(isEnabled);
        cruiseTimeLayout.setEnabled(isEnabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open picker so it does not outlive the activity.
        if(collectionRemainDialog != null) {
            collectionRemainDialog.dismiss();
        }
    }

    @Override
    public void setConfig(CruiseConfig cruiseConfig) {
        // With authority control on, rights come from DeviceUtils.hasSettingAuthority for the
        // channel; otherwise any channel that is not shared can be set.
        boolean isAbleSet = DeviceHelper.isAuthorityControlEnabled() ? DeviceUtils.hasSettingAuthority(presenter.getChannel())
                :!presenter.getChannel().isShared();
        switchButton.setSelected(cruiseConfig.isCruiseEnable());
        switchButton.setEnabled(isAbleSet);
        panoramaCruiseButton.setSelected(cruiseConfig.getMode() == 0);
        // Panorama needs rights and cruise on; collection also needs presenter.isRunning().
        panoramaCruiseButton.setEnabled(isAbleSet && cruiseConfig.isCruiseEnable());
        collectionCruiseButton.setSelected(cruiseConfig.getMode() == 1);
        collectionCruiseButton.setEnabled(isAbleSet && cruiseConfig.isCruiseEnable() && presenter.isRunning());

        // 停留时间
        if (!isAbleSet) {
            // Without rights, the row shows the no-authority string, its trailing drawable is
            // cleared and it cannot be used.
            ScreenUtils.setViewsEnabled(false, stayTimeText);
            stayTimeText.setText(R.string.common_no_authority);
            stayTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            stayTimeLayout.setEnabled(false);
        } else {
            // Stay time is usable only in collection mode 1, with cruise on and the presenter
            // running. Values under 10 show the "no" string: 0 shows common_no and 45 shows "45s".
            stayTimeLayout.setEnabled(cruiseConfig.isCruiseEnable() && presenter.isRunning() && cruiseConfig.getMode() == 1);
            stayTimeLayout.setClickable(isAbleSet);
            int stayTime = cruiseConfig.getStayTime();
            stayTimeText.setText(stayTime >= 10 ? stayTime + "s" : getString(R.string.common_no));
        }
        // 巡航时间
        if (!isAbleSet) {
            ScreenUtils.setViewsEnabled(false, cruiseTimeText);
            cruiseTimeText.setText(R.string.common_no_authority);
            cruiseTimeLayout.setEnabled(false);
            cruiseTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Mode -1 disables the period row even when cruise is on. The text shows the none-done
            // string only when cruise is on and the period list is empty; otherwise it is blank.
            cruiseTimeLayout.setEnabled(cruiseConfig.isCruiseEnable() && cruiseConfig.getMode() != -1);
            cruiseTimeLayout.setClickable(isAbleSet);
            cruiseTimeText.setText(cruiseConfig.getCruises().isEmpty() && cruiseConfig.isCruiseEnable() ? getString(R.string.device_manager_none_done) : "");
        }
    }

    @Override
    protected void initData() {
        // Stay-time choices in seconds. The wheel index maps straight to a list position, and each
        // entry must parse as an int for setStayTime.
        stayTimeOptions.add("10");
        stayTimeOptions.add("15");
        stayTimeOptions.add("30");
        stayTimeOptions.add("45");
        stayTimeOptions.add("60");
        stayTimeOptions.add("90");
        stayTimeOptions.add("120");
        stayTimeOptions.add("150");
        stayTimeOptions.add("180");
        stayTimeOptions.add("210");
        stayTimeOptions.add("240");
        stayTimeOptions.add("270");
        stayTimeOptions.add("300");
        // The intent reaches the presenter only after the options list is filled.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void initPresenter() {
        presenter = (T) new SmartCruisePresenter<>(this);
    }

    @Override
    public void onTitleButtonClick(int pos) {
        // Only position 0, the back icon set in createContentView, is handled.
        if(pos == 0) {
            onBackPressed();
        }
    }

    /**
     * Preselects the option equal to the presenter's getStayTime(), e.g. 45 gives index 3. If nothing
     * matches, the wheel starts at index 0 (10 s).
     */
    private void showCollectionRemainDialog() {
        int stayTime = 0;
        for(int i=0; i<stayTimeOptions.size(); i++) {
            if(stayTimeOptions.get(i).equalsIgnoreCase(String.valueOf(presenter.getStayTime()))) {
                stayTime = i;
                break;
            }
        }
        // Each open builds a new dialog and replaces the field, so dismissCollectionRemainDialog
        // reaches only the latest one.
        collectionRemainDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_manager_collection_remain_time),
                "S", stayTimeOptions, stayTime);
        collectionRemainDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm maps the wheel index back to its option string and parses it, for
                // example index 2 gives "30" and then setStayTime(30).
                int index = collectionRemainDialog.getSelectedIndex();
                presenter.setStayTime(Integer.valueOf(stayTimeOptions.get(index)));
            }
        });
        collectionRemainDialog.show(getSupportFragmentManager(), "CollectionRemainSelectDialog");
    }

}
