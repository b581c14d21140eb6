/*
 * Volume setting screen for a lock, with a single row and a wheel picker. loadData hands the
 * intent to a VolumePresenterImpl, and initContentView sets up the row and asks the presenter to
 * query the current volume. The presenter reports back through setVolumeName, showLoadError,
 * showLoading5 and hideLoading5. Tapping the row opens the picker at the current index. Confirming
 * sends the chosen index to the presenter, which can close the picker through dismissDialog.
 */
package com.mm.android.blelockmodule.p_volume;

import android.view.View;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.VolumePresenterContract;
import com.mm.android.blelockmodule.contract.VolumeView;
import com.mm.android.blelockmodule.impl.VolumePresenterImpl;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 *蓝牙锁音量设置Activity
 */

public class VolumeActivity<T extends VolumePresenterContract> extends BaseManagerActivity<T> implements VolumeView, View.OnClickListener, CommonTitle.OnTitleClickListener {

        /**
         * The one row on the screen; it shows the volume name, a loading spinner or failure text.
         */
        private CommonItem volumeItem;
    /**
     * Kept so dismissDialog can close it; null while no picker is open.
     */
    protected SingleWheelPickerDialog volumePicker;

    /**
     * The picker opens at the current volume index. Only the confirm button passes the chosen
     * index to presenter.setVolume, so closing the picker any other way changes nothing.
     */
    private void showVolumePicker() {
        int dquality = presenter.getCurrentVolumeIndex();
        volumePicker = SingleWheelPickerDialog.newInstance(this.getResources().getString(R.string.device_manager_prompt_volume), "", presenter.getVolumeOptions(), dquality);
        volumePicker.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This indexes into getVolumeOptions(), the same list that fills the wheel.
                int selectedQualityType = volumePicker.getSelectedIndex();
                presenter.setVolume(selectedQualityType);
            }
        });
        volumePicker.show(getSupportFragmentManager(), "BaseSingleConfigActivity");
    }

    @Override
    public void onTitleClicked(int flag) {
        if (flag == CommonTitle.ID_LEFT) {
            finish();
        }
    }
    @Override
    protected void loadData() {
        // The raw intent is passed on, and the presenter reads its extras itself.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void hideLoading5() {
        volumeItem.setLoadingVisible(false);
    }

    @Override
    public void showLoading5() {
        volumeItem.setLoadingVisible(true);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_volume);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Unchecked cast into the base class's field typed T.
        presenter = (T) new VolumePresenterImpl(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        volumeItem = (CommonItem) findViewById(R.id.volume_switch);
        volumeItem.setTitle(R.string.device_manager_prompt_volume);
        volumeItem.setSubVisible(false);
        volumeItem.setSubVisible(true);
        volumeItem.setBottomLineVisible(false);
        volumeItem.setOnClickListener(this);
        // The query is sent only after volumeItem is bound, so its results have a row to update.
        presenter.queryVolume();
    }
    @Override
    public void setVolumeName(String name) {
        volumeItem.setName(name);
    }
    @Override
    public void showLoadError() {
        // On a load failure the failure text replaces the volume name.
        volumeItem.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.volume_switch) {
            showVolumePicker();
        }
    }

    @Override
    public void dismissDialog() {
        if (volumePicker != null) {
            // Cleared after dismissing, so a second call does nothing and the next tap builds a
            // new picker.
            volumePicker.dismiss();
            volumePicker = null;
        }
    }

    @Override
    protected View createTitleBar() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_volume_setting);
        title.setOnTitleClickListener(this);
        return title;
    }
}
