/*
 * Screen with a single switch row for the lock's combined-open-door setting, backed by a
 * CombinedOpenDoorPresenter. When the views are ready, the presenter loads the current state. The
 * presenter then drives the row through showLoading3/hideLoading3 for the spinner, setSwitchState
 * for the value and showLoadFailed on error. A switch tap asks the presenter to apply the opposite
 * of the current selection.
 */
package com.mm.android.blelockmodule.p_combinedOpenDoor;

import android.view.View;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.CombinedOpenDoorPresenter;
import com.mm.android.blelockmodule.contract.CombinedOpenDoorView;
import com.mm.android.blelockmodule.impl.CombinedOpenDoorPresenterImpl;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CombinedOpenDoorActivity<T extends CombinedOpenDoorPresenter> extends BaseManagerActivity<T>
        implements CombinedOpenDoorView,CommonItem.OnSwitchClickListener ,CommonTitle.OnTitleClickListener{

    private CommonItem openDoorSwitch;

    @Override
    public void onConfirmResult(int resultType) {
        // Result type 0 closes the screen; any other value is ignored.
        if (resultType == 0) {
            finish();
        }
    }

    @Override
    public void hideLoading3() {
        openDoorSwitch.setLoadingVisible(false);
    }

    @Override
    protected void loadIntentData() {
        ((CombinedOpenDoorPresenter) presenter).dispatchIntentData(getIntent());
    }

    @Override
    public void setSwitchState(boolean isOpen) {
        openDoorSwitch.setSwitchSelected(isOpen);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_combined_open_door);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The base class's presenter is replaced after super runs, so the presenter used from here
        // on is always CombinedOpenDoorPresenterImpl.
        presenter = (T) new CombinedOpenDoorPresenterImpl<CombinedOpenDoorActivity>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        openDoorSwitch = findViewById(R.id.combined_open_door_switch);
        // The row is shown as a titled switch with no subtitle and no bottom line.
        openDoorSwitch.setTitle(R.string.ble_lock_combined_open_door_title);
        openDoorSwitch.setSubVisible(false);
        openDoorSwitch.setSwitchVisible(true);
        openDoorSwitch.setBottomLineVisible(false);
        // The state load is sent only after the listener is attached, so results from the
        // presenter find the row fully set up.
        openDoorSwitch.setOnSwitchClickListener(this);
        ((CombinedOpenDoorPresenter) presenter).loadCombinedOpenDoorState();
    }

    @Override
    public void showLoading3() {
        openDoorSwitch.setLoadingVisible(true);
    }

    @Override
    public void onCommonSwitchClick(View v) {
        // Sends the inverse of the current selection; for example, a selected switch requests
        // false. The presenter then reports the state back through setSwitchState.
        if (v.getId() == R.id.combined_open_door_switch) {
            ((CombinedOpenDoorPresenter) presenter).setCombinedOpenDoor(!openDoorSwitch.isSwitchSelected());
        }
    }

    @Override
    public void showLoadFailed() {
        // A failed load shows the load-failed text on the row and leaves the switch value
        // unchanged.
        openDoorSwitch.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    protected View createTitleBar() {
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_combined_open_door_title);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }
}
