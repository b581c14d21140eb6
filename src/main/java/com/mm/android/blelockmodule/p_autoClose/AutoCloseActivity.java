/*
 * Shows a lock's auto-close switch and its delay, and passes every change the user makes to an
 * AutoClosePresenterImpl created in createPresenter. The presenter drives the screen back through
 * the AutoCloseView callbacks: switch state, loading spinners on each row, delay text and
 * visibility, the load-failed text and closing the picker. The delay picker is kept in a field so
 * that dismissDialog can close it after the confirm handler has run.
 */
package com.mm.android.blelockmodule.p_autoClose;

import android.view.View;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.AutoClosePresenter;
import com.mm.android.blelockmodule.contract.AutoCloseView;
import com.mm.android.blelockmodule.impl.AutoClosePresenterImpl;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Screen for the lock's auto-close switch and delay. Every user action goes to the presenter held
 * in presenter, and the screen only shows what the presenter sends back.
 */
public class AutoCloseActivity<T extends AutoClosePresenter> extends BaseManagerActivity<T> implements AutoCloseView, CommonItem.OnSwitchClickListener, CommonTitle.OnTitleClickListener, View.OnClickListener {

    private CommonItem switchItem;
    private CommonItem timeItem;
    /**
     * Set by showTimePicker and cleared by dismissDialog. Each new picker replaces the reference
     * held here.
     */
    protected SingleWheelPickerDialog wheelPickerDialog;

    @Override
    public void onCommonSwitchClick(View view) {
        // Asks for the opposite of the state now shown, so a switch shown on requests auto-close
        // off. The screen's switch changes through setSwitchChecked.
        if (view.getId()==R.id.auto_close_switch) {
            presenter.changeSwitch(!switchItem.isSwitchOn());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auto_close_time) {
            showTimePicker();
        }
    }

    private void showTimePicker() {
        // The picker opens on the presenter's current value and offers the values from
        // presenter.getValueList().
        int currentTime = presenter.getCurrentValue();
        wheelPickerDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.ble_lock_auto_close_name), "", presenter.getValueList(), currentTime);
        wheelPickerDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = wheelPickerDialog.getSelectedValue();
                // The switch state is sent along with the chosen delay, so the presenter gets both
                // settings in one call. The picker is not closed here; dismissDialog does that.
                presenter.saveTime(current, switchItem.isSwitchOn());
            }
        });
        wheelPickerDialog.show(getSupportFragmentManager(), "BaseSingleConfigActivity");
    }

    @Override
    public void onTitleClick(int id) {
        // Only the left back button is handled. Other title ids are ignored.
        if (id == CommonTitle.ID_LEFT) finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_auto_close);
    }

    @Override
    protected void initData() {
        presenter.parseIntent(getIntent());
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // initData and initContentView both call presenter, so it must be assigned
        // before they run.
        presenter = (T)new AutoClosePresenterImpl<>(this);
    }

    @Override
    protected View createTitleBar() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setTitleContent(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_auto_close_title);
        commonTitle.setOnTitleClickListener(this);
        return (View) commonTitle;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        switchItem = (CommonItem) findViewById(R.id.auto_close_switch);
        switchItem.setTitle(R.string.ble_lock_auto_close_name);
        switchItem.setSubVisible(false);
        switchItem.setSwitchVisible(true);
        switchItem.setBottomLineVisible(false);
        switchItem.setOnSwitchClickListener(this);

        timeItem = (CommonItem) findViewById(R.id.auto_close_time);
        timeItem.setTitle(R.string.ble_lock_auto_close_time_name);
        timeItem.setSubVisible(true);
        timeItem.setBottomLineVisible(false);
        timeItem.setOnClickListener(this);
        // Runs only after both rows are found and set up, because the presenter's callbacks write
        // to switchItem and timeItem.
        presenter.loadData();
    }


    @Override
    public void setSwitchChecked(boolean checked) {
        switchItem.setSwitchSelected(checked);
    }

    @Override
    public void showSwitchLoading() {
        switchItem.setLoadingVisible(true);
    }

    @Override
    public void hideSwitchLoading() {
        switchItem.setLoadingVisible(false);
    }

    @Override
    public void showTimeLoading() {
        timeItem.setLoadingVisible(true);
    }

    @Override
    public void hideTimeLoading() {
        timeItem.setLoadingVisible(false);
    }

    @Override
    public void setTimeName(String value) {
        // Adds an S to the value, so "10" is shown as "10S".
        timeItem.setName(value+"S");
    }

    @Override
    public void setTimeVisible(boolean visible) {
        timeItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadFailed() {
        // Both rows show the same load-failed text.
        switchItem.setNoArrowName(R.string.device_manager_load_failed);
        timeItem.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    public void dismissDialog() {
        // The null check and the reset let this be called again with no picker open, and then it
        // does nothing.
        if (wheelPickerDialog != null) {
            wheelPickerDialog.dismiss();
            wheelPickerDialog = null;
        }
    }
}
