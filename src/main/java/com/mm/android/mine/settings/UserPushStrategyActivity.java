/*
 * Lets the user choose whether Google push is used and save that choice. onCreate finds the Google
 * push row and the title bar, then initViews sets the row's selected state from PlayServicesUtils
 * and records it as the starting point. Tapping the row selects it and turns on the title's save
 * button when the selection differs from that start. The activity implements DialogCallback so
 * that PushStrategyPresenter, which receives title clicks, can read the selection, show progress
 * and tips, and close the page.
 */
package com.mm.android.mine.settings;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.DialogCallback;
import com.mm.android.mine.settings.presenter.PushStrategyPresenter;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.push.PlayServicesUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class UserPushStrategyActivity extends BaseActivity implements DialogCallback, View.OnClickListener {
    private CommonTitle titleBar;
    private View googlePushRow;
    private PushStrategyPresenter strategyPresenter;
    private boolean initialState;

    private void initViews() {
        strategyPresenter = new PushStrategyPresenter(this, this);
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.me_setting_user_push_strategy);
        titleBar.setOnTitleClickListener(strategyPresenter);
        googlePushRow.setOnClickListener(this);
        if (PlayServicesUtils.isGooglePushEnabled(this)) {
            googlePushRow.setSelected(true);
        } else {
            googlePushRow.setSelected(false);
        }
        // Captured after the selection is set, so it holds the state loaded from
        // PlayServicesUtils; onGooglePushSelected compares against it to decide whether saving
        // makes sense.
        initialState = googlePushRow.isSelected();
    }

    private void setRightEnabled(boolean enable) {
        this.titleBar.setEnableRight(enable);
    }

    /**
     * onClick is registered only on googlePushRow, so v is that row and it ends up selected. For
     * example, a row that started unselected becomes selected and the save button is enabled; a
     * row that started selected stays selected and nothing else changes.
     */
    private void onGooglePushSelected(View v) {
        googlePushRow.setSelected(false);
        v.setSelected(true);
        if (googlePushRow.isSelected() != initialState) {
            setRightEnabled(true);
        }
    }

    // PushStrategyPresenter需调用
    @Override
    public void closePage() {
        finish();
    }

    // PushStrategyPresenter需调用
    @Override
    public boolean isGooglePushSelected() {
        return googlePushRow.isSelected();
    }

    // PushStrategyPresenter需调用
    @Override
    public void showTip(int resId) {
        this.showToast(this.getString(resId));
    }

    // PushStrategyPresenter需调用
    @Override
    public void showProgress() {
        this.showLoading();
    }

    // PushStrategyPresenter需调用
    @Override
    public void hideProgress() {
        this.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_google_push) {
            onGooglePushSelected(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_settings_user_push_strategy);
        // Both views must be found before initViews, which dereferences titleBar and
        // googlePushRow.
        googlePushRow = findViewById(R.id.rl_google_push);
        titleBar = (CommonTitle) findViewById(R.id.me_settings_user_push_strategy_title);
        initViews();
    }
}
