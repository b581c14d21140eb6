/*
 * Shows one switch row for the lock's infrared face setting and hands every read and write to a
 * presenter. createPresenter binds an InfraredFacePresenterImpl to this view, and loadData passes
 * it the launching intent. initContentView sets up the row and asks for the current state. The
 * presenter answers through setSwitchState, showLoading4, hideLoading4 or showLoadFailed. A tap
 * does not flip the switch here; it asks the presenter for the opposite of what the row shows.
 */
package com.mm.android.blelockmodule.p_infraredFace;

import android.view.View;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.InfraredFacePresenter;
import com.mm.android.blelockmodule.contract.InfraredFaceView;
import com.mm.android.blelockmodule.impl.InfraredFacePresenterImpl;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class InfraredFaceActivity<T extends InfraredFacePresenter> extends BaseManagerActivity<T> implements InfraredFaceView,
        CommonItem.OnSwitchClickListener, CommonTitle.OnTitleClickListener {

    private CommonItem faceSwitch;

    @Override
    public void onTitleClick(int id) {
        // Only the left title button is handled; any other id is ignored.
        if (id == CommonTitle.ID_LEFT) finish();
    }

    @Override
    protected void loadData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_infrared_face);
    }

    @Override
    public void hideLoading4() {
        faceSwitch.setLoadingVisible(false);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // loadData and initContentView both call the presenter, so it must be assigned before
        // either of them runs.
        presenter = (T) new InfraredFacePresenterImpl<>(this);
    }

    @Override
    public void showLoadFailed() {
        faceSwitch.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        faceSwitch = (CommonItem) findViewById(R.id.infrared_face_switch);
        faceSwitch.setTitle(R.string.ble_lock_infrared_face_title);
        faceSwitch.setSubVisible(false);
        faceSwitch.setSwitchVisible(true);
        faceSwitch.setBottomLineVisible(false);
        faceSwitch.setOnSwitchClickListener(this);
        // The query comes last because the presenter's answers (setSwitchState, showLoading4)
        // dereference faceSwitch, which is only assigned a few lines above.
        presenter.queryInfraredFaceState();
    }

    @Override
    public void onCommonSwitchClick(View view) {
        int id = view.getId();
        if (id == R.id.infrared_face_switch) {
            // Requests the negation of the displayed state: a switch showing on sends
            // setInfraredFaceEnabled(false). The row changes only when the presenter calls
            // setSwitchState.
            presenter.setInfraredFaceEnabled(!faceSwitch.isSwitchSelected());
        }
    }

    @Override
    protected View createTitleBar() {
        CommonTitle title = findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_infrared_face_title);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void setSwitchState(boolean on) {
        faceSwitch.setSwitchSelected(on);
    }

    @Override
    public void showLoading4() {
        faceSwitch.setLoadingVisible(true);
    }

}
