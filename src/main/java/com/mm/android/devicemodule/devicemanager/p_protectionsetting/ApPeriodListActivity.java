/*
 * Shows a device's guard-plan period list with an extra enable toggle, and hands the guard plan to
 * the period setting screen. When the presenter does not report the "NoPlan" ability, the
 * inherited period list is built and its container is shown; otherwise only the titled content is
 * built. The toggle sends the inverse of its current selection to the presenter. The presenter
 * drives the toggle's displayed state through setEnableState, first from its cached value and then
 * after fetchEnableState.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSubView;
import com.mm.android.devicemodule.devicemanager.constract.GuardPlanView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.mvp.presenter.ApPeriodListPresenter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

public class ApPeriodListActivity<T extends GuardPlanView> extends PeriodListActivity<T> implements DeviceSubView {
    protected ImageButton enableButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ap_period_list);
    }

    @Override
    protected void initContentView() {
        // Only this branch builds the inherited list and makes periodContainer visible; the
        // "NoPlan" branch just builds the title via createContentView.
        if (!presenter.hasAbility("NoPlan")) {
            super.initContentView();
            periodContainer.setVisibility(View.VISIBLE);
        } else {
            createContentView();
        }
        enableButton = (ImageButton) findViewById(R.id.ap_enable_btn);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the enable state
                presenter.setEnable(!enableButton.isSelected());
            }
        });
        // The toggle shows the presenter's current value before fetchEnableState asks for a fresh
        // one.
        setEnableState(presenter.isEnable());
        presenter.fetchEnableState();

        // Only an explicit true "IS_DISABLE_PERIOD_SETTING" extra disables the toggle; a missing
        // intent or missing extras leave it usable.
        if(null != getIntent() && null != getIntent().getExtras()
                && getIntent().getExtras().getBoolean("IS_DISABLE_PERIOD_SETTING", false)){
            ScreenUtils.setViewsEnabled(false,enableButton);
        }
    }



    @Override
    public void setEnableState(boolean enableState) {
        enableButton.setSelected(enableState);
    }

    @Override
    public TimeSliceSelectView createListPresenter() {
        return new ApPeriodListPresenter<>(this);
    }

    @Override
    protected String getSampleText() {
        return null;
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        // The caller's bundle is filled with the guard plan here, so it must be the bundle passed
        // on to ApPeriodSettingActivity.
        bundle.putSerializable("AP_GUARD_PLAN_INFO", presenter.getGuardPlanInfo());
        return ApPeriodSettingActivity.class;
    }

    @Override
    protected View createContentView() {
        // The superclass sets this.title, which is then relabelled; a null title is returned as
        // is.
        super.createContentView();
        CommonSettingTitle title = this.title;
        if (title != null) {
            title.setTitleCenter(R.string.device_manager_protection_setting);
        }
        return this.title;
    }


}
