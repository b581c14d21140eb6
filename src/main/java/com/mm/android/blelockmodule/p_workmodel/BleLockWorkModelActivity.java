/*
 * Lets the user pick one of three lock work modes, coded 0 for normal, 1 for channel and 2 for
 * avoid. initPresenter reads the LockBean from the intent and builds a WorkModelPresenter. A
 * button click asks the presenter to switch to a mode other than the current one, and the
 * presenter pushes the updated bean back through setLockBean, which redraws the name, hint,
 * picture and button selection. Both the title back button and the system back key go to
 * presenter.handleBack instead of finishing directly. The presenter can call returnResult to hand
 * the bean back with RESULT_OK. A shared touch listener lights an indicator while any mode button
 * is held down.
 */
package com.mm.android.blelockmodule.p_workmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.WorkModelView;
import com.mm.android.blelockmodule.impl.WorkModelPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 *蓝牙锁工作模式页面
 */

public class BleLockWorkModelActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements
        CommonTitle.OnTitleClickListener, WorkModelView, View.OnClickListener {

    /**
     * It carries out mode changes; the activity keeps its own lockBean for drawing and for the
     * result.
     */
    private WorkModelPresenter presenter;

    /**
     * Its workModel value (0, 1 or 2) decides which button shows as selected; setLockBean replaces
     * it.
     */
    private LockBean lockBean;

    private CommonTitle title;

    private TextView modeNameView;
    private TextView modeHintView;
    private ImageView modeCoverImage;
    private ImageView modeIndicatorLight;

    private TextView normalBtn;
    private TextView channelBtn;
    private TextView avoidBtn;

    /**
     * Title back and system back both come here, so the presenter decides how to leave, for
     * example through returnResult.
     */
    private void requestExit() {
        presenter.handleBack();
    }

    private void refreshModeUi() {
        // With no bean, the views keep whatever the layout shows.
        if (lockBean == null) {
            return;
        }

        // Each branch sets the name, hint and cover and selects exactly one button; a value other
        // than 0, 1 or 2 leaves the screen unchanged.
        if (lockBean.getWorkModel() == 0) {
            modeNameView.setText(R.string.ble_lock_work_model_normal);
            modeHintView.setText(R.string.ble_lock_work_model_normal_hint);
            modeCoverImage.setImageResource(R.drawable.middlepage_k2c_pic_normal);

            normalBtn.setSelected(true);
            channelBtn.setSelected(false);
            avoidBtn.setSelected(false);

        } else if (lockBean.getWorkModel() == 1) {
            modeNameView.setText(R.string.ble_lock_work_model_channel);
            modeHintView.setText(R.string.ble_lock_work_model_channel_hint);
            modeCoverImage.setImageResource(R.drawable.middlepage_k2c_pic_open);

            normalBtn.setSelected(false);
            channelBtn.setSelected(true);
            avoidBtn.setSelected(false);

        } else if (lockBean.getWorkModel() == 2) {
            modeNameView.setText(R.string.ble_lock_work_model_avoid);
            modeHintView.setText(R.string.ble_lock_work_model_avoid_hint);
            modeCoverImage.setImageResource(R.drawable.middlepage_k2c_pic_avoid);

            normalBtn.setSelected(false);
            channelBtn.setSelected(false);
            avoidBtn.setSelected(true);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onTitleClicked(int flag) {
        if (flag == CommonTitle.ID_LEFT) {
            requestExit();
        }
    }

    @Override
    public void setLockBean(LockBean bean) {
        // The new bean is drawn at once and is also the one returnResult sends back.
        this.lockBean = bean;
        refreshModeUi();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_work_model_setting);
    }

    @Override
    public void initPresenter() {
        // At first the presenter and this field hold the same bean reference.
        lockBean = (LockBean) getIntent().getSerializableExtra("intent_lock_bean");
        presenter = new WorkModelPresenter(this, lockBean);
    }

    @Override
    public void returnResult() {
        // The bean goes back under the same key it was read with, so the caller can read the
        // chosen mode.
        Intent data = new Intent();
        data.putExtra("intent_lock_bean", lockBean);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The indicator lights on ACTION_DOWN and goes out on UP, CANCEL or OUTSIDE; moves in between
     * leave it as it is.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id == R.id.mode_normal_btn || id == R.id.mode_channel_btn || id == R.id.mode_avoid_btn) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    modeIndicatorLight.setPressed(true);

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    modeIndicatorLight.setPressed(false);
                }
            }

            // Returning false leaves the event unconsumed, so the buttons still get their clicks
            // and onClick runs.
            return false;
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        modeNameView = (TextView) findViewById(R.id.work_model_name_tv);
        modeHintView = (TextView) findViewById(R.id.mode_hint_tv);
        modeCoverImage = (ImageView) findViewById(R.id.mode_cover_iv);
        modeIndicatorLight = (ImageView) findViewById(R.id.mode_indicator_light_iv);

        normalBtn = (TextView) findViewById(R.id.mode_normal_btn);
        channelBtn = (TextView) findViewById(R.id.mode_channel_btn);
        avoidBtn = (TextView) findViewById(R.id.mode_avoid_btn);

        normalBtn.setOnTouchListener(touchListener);
        channelBtn.setOnTouchListener(touchListener);
        avoidBtn.setOnTouchListener(touchListener);

        normalBtn.setOnClickListener(this);
        channelBtn.setOnClickListener(this);
        avoidBtn.setOnClickListener(this);

        // Runs only after every view is bound, since refreshModeUi writes to all of them.
        refreshModeUi();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default finish so the system back key follows the same path as the title
        // back button.
        requestExit();
    }

    @Override
    public void onClick(View v) {
        // Without a bean no mode can be compared or changed, so clicks are ignored.
        if (lockBean == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.mode_normal_btn) {
            // Tapping the mode already set does nothing; for example, with workModel 0 the normal
            // button sends no request.
            if (lockBean.getWorkModel() == 0) return;

            presenter.setWorkModel(0);

        } else if (id == R.id.mode_channel_btn) {
            if (lockBean.getWorkModel() == 1) return;

            presenter.setWorkModel(1);

        } else if (id == R.id.mode_avoid_btn) {
            if (lockBean.getWorkModel() == 2) return;

            presenter.setWorkModel(2);
        }
    }

    @Override
    protected View createTitleBar() {
        // The back icon on the left goes through onTitleClicked to requestExit.
        title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_work_model_setting);
        title.setOnTitleClickListener(this);
        return title;
    }
}
