/*
 * Abstract editor for one period's time slices with three modes, work, common and custom, each in
 * its own fragment sharing one container. Setup reads the slices and PERIOD_POS from the intent,
 * closes the page if there are no slices, and picks the initial mode: custom when
 * DeviceHelper.isCustomOnly, otherwise the presenter's choice. It then adds all three fragments,
 * giving the slices only to that mode's fragment, and shows it. The radio group switches the
 * visible fragment and currentMode. Save passes the current fragment's slices to the presenter,
 * and returnTimeSlices puts a list in the result and closes. Both back paths go through
 * checkUnsavedAndExit.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant.PeriodSettingMode;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public abstract class PeriodSettingActivity<T extends ModeSelectView> extends BaseManagerFragmentActivity<T> implements TimeSliceListView2, CommonTitle.OnTitleClickListener, RadioGroup.OnCheckedChangeListener {

    protected RadioGroup typeGroup;
    protected WorkModeSettingFragment workFragment;
    protected CommonModeSettingFragment commonFragment;
    protected CustomModeSettingFragment customFragment;
    protected PeriodSettingMode currentMode;
    protected PeriodSettingMode initialMode;

    @Override
    public void onTitleButtonClick(int index) {
        // Only index 0 of the title is handled; other indexes do nothing.
        if (index == 0) {
            checkUnsavedAndExit();
        }
    }

    @SuppressWarnings("unchecked")
    public void addModeFragments(PeriodSettingMode mode, List<TimeSlice> slices, int periodPos) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only the fragment for the given mode gets the incoming slices; the other two start from
        // empty lists, and the custom fragment gets periodPos in every branch. For mode common,
        // work gets an empty list, common gets the slices, and custom gets an empty list plus
        // periodPos. The casts need slices to be an ArrayList at runtime.
        if (mode == PeriodSettingMode.work) {
            workFragment = WorkModeSettingFragment.newInstance((ArrayList<TimeSlice>) slices);
            commonFragment = CommonModeSettingFragment.newInstance(new ArrayList<TimeSlice>());
            customFragment = CustomModeSettingFragment.newInstance(new ArrayList<TimeSlice>(), periodPos);
            transaction.add(R.id.period_setting_fragment, workFragment);
            transaction.add(R.id.period_setting_fragment, commonFragment);
            transaction.add(R.id.period_setting_fragment, customFragment);
        } else if (mode == PeriodSettingMode.common) {
            workFragment = WorkModeSettingFragment.newInstance(new ArrayList<TimeSlice>());
            commonFragment = CommonModeSettingFragment.newInstance((ArrayList<TimeSlice>) slices);
            customFragment = CustomModeSettingFragment.newInstance(new ArrayList<TimeSlice>(), periodPos);
            transaction.add(R.id.period_setting_fragment, workFragment);
            transaction.add(R.id.period_setting_fragment, commonFragment);
            transaction.add(R.id.period_setting_fragment, customFragment);
        } else {
            workFragment = WorkModeSettingFragment.newInstance(new ArrayList<TimeSlice>());
            commonFragment = CommonModeSettingFragment.newInstance(new ArrayList<TimeSlice>());
            customFragment = CustomModeSettingFragment.newInstance((ArrayList<TimeSlice>) slices, periodPos);
            transaction.add(R.id.period_setting_fragment, workFragment);
            transaction.add(R.id.period_setting_fragment, commonFragment);
            transaction.add(R.id.period_setting_fragment, customFragment);
        }
        // commit schedules the transaction, and showModeFragment's later transaction runs after
        // it, so its show and hide calls act on fragments already added.
        transaction.commit();
    }

    protected void checkUnsavedAndExit() {
        // A mode different from the initial one counts as a change on its own, for example initial
        // work and current common, and the fragments are not asked. With the mode unchanged, a
        // true isValidPeriod from the visible fragment is treated as unsaved work.
        boolean isChanged = !this.initialMode.name().equalsIgnoreCase(this.currentMode.name());
        if(!isChanged) {
            if(this.currentMode == PeriodSettingMode.work) {
                isChanged = this.workFragment.isValidPeriod();
            } else if(this.currentMode == PeriodSettingMode.common) {
                isChanged = this.commonFragment.isValidPeriod();
            } else {
                isChanged = this.customFragment.isValidPeriod();
            }
        }
        if (!isChanged) {
            this.finish();
        } else {
            // Cancel has no listener and only dismisses. Exit finishes without calling setResult,
            // so the caller gets the default canceled result.
            new LCAlertDialog.Builder(this).setTitleRes(R.string.quick_response_not_save_hint).
                    setLeftButtonRes(R.string.common_cancel, null).
                    setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int button, boolean checkState) {
                            PeriodSettingActivity.this.finish();
                        }
                    }).create().show(this.getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void initData() {
        presenter.loadIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_period_setting);
    }

    @Override
    public void initPresenter() {
        presenter = (T) createSettingPresenter();
    }

    @Override
    public void returnTimeSlices(List<TimeSlice> slices) {
        Intent data = new Intent();
        // The cast needs an ArrayList because the list is stored as a Serializable extra under the
        // same key the list page uses.
        data.putExtra("TIME_SLICES_LIST", (ArrayList<TimeSlice>) slices);
        setResult(RESULT_OK, data);
        closePage();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    public abstract ModeSelectView createSettingPresenter();

    @Override
    protected void initContentView() {
        super.initContentView();
        this.findViewById(R.id.period_setting_save).setOnClickListener(new View.OnClickListener() {
            // This field belongs to the anonymous listener and is overwritten on every click.
            List<TimeSlice> slices;

            @Override
            public void onClick(View v) {
                // The slices come from the fragment named by currentMode, and custom is the
                // fallback for any other mode.
                if(currentMode == PeriodSettingMode.work) {
                    slices = workFragment.getTimeSlices();
                } else if(currentMode == PeriodSettingMode.common) {
                    slices = commonFragment.getTimeSlices();
                } else {
                    slices = customFragment.getTimeSlices();
                }
                LogUtils.recordEvent("225650", slices.toString());
                // Nothing is returned here. The result is set only when returnTimeSlices is called.
                presenter.setTimeSlices(slices);
            }
        });

        typeGroup = (RadioGroup) this.findViewById(R.id.period_setting_type_rg);
        typeGroup.setOnCheckedChangeListener(this);
        List<TimeSlice> slices = null;
        int periodPos = 0;
        // When PERIOD_POS is absent, getInt returns 0, so the first period is assumed.
        if (getIntent() != null && getIntent().getExtras() != null) {
            slices = (List<TimeSlice>) getIntent().getExtras().getSerializable("TIME_SLICES_LIST");
            periodPos = getIntent().getExtras().getInt("PERIOD_POS");
        }
        // finish does not stop this method, so the return is what keeps initialMode and the
        // fragments from being set up without slices.
        if(slices == null) {
            this.closePage();
            return;
        }
        // In custom-only mode the chooser and its heading are hidden and the presenter's
        // getSettingMode is never consulted.
        if(DeviceHelper.isCustomOnly()) {
            initialMode = PeriodSettingMode.custom;
            this.typeGroup.setVisibility(View.GONE);
            this.findViewById(R.id.choose_type_title).setVisibility(View.GONE);
        } else {
            this.initialMode = presenter.getSettingMode(slices);
        }

        // The fragments must exist before showModeFragment shows or hides them. checkModeButton
        // runs last, and a change of checked button reaches onCheckedChanged through the listener
        // set above, which shows the same mode again.
        addModeFragments(initialMode, slices, periodPos);
        showModeFragment(initialMode);
        checkModeButton(initialMode);
    }

    public void checkModeButton(PeriodSettingMode initialMode) {
        if(initialMode == PeriodSettingMode.work) {
            typeGroup.check(R.id.work_btn);
        } else if(initialMode == PeriodSettingMode.common) {
            typeGroup.check(R.id.common_btn);
        } else {
            typeGroup.check(R.id.custom_btn);
        }
    }

    public void showModeFragment(PeriodSettingMode initialMode) {
        // currentMode changes only here, so showing a fragment is what decides which fragment Save
        // and the unsaved check read.
        this.currentMode = initialMode;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if(initialMode == PeriodSettingMode.work) {
            transaction.show(this.workFragment);
            transaction.hide(this.commonFragment);
            transaction.hide(this.customFragment);
        } else if(initialMode == PeriodSettingMode.common) {
            transaction.show(this.commonFragment);
            transaction.hide(this.workFragment);
            transaction.hide(this.customFragment);
        } else {
            transaction.show(this.customFragment);
            transaction.hide(this.commonFragment);
            transaction.hide(this.workFragment);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same unsaved check as the title's back button instead of finishing
        // directly.
        checkUnsavedAndExit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons, such as -1 after a cleared check, falls
        // back to work. This local hides the field, which showModeFragment sets.
        PeriodSettingMode currentMode = PeriodSettingMode.work;
        if(checkedId == R.id.work_btn) {
            currentMode = PeriodSettingMode.work;
        } else if(checkedId == R.id.common_btn) {
            currentMode = PeriodSettingMode.common;
        } else if(checkedId == R.id.custom_btn) {
            currentMode = PeriodSettingMode.custom;
        }
        showModeFragment(currentMode);
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) this.findViewById(R.id.period_setting_title);
        title.setTitleGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_period_setting);
        // Title clicks arrive in onTitleButtonClick.
        title.setOnTitleClickListener(this);
        return title;
    }
}
