/*
 * Activity for choosing a motion-detection sensitivity level from 1 to 6. The presenter receives
 * the intent in loadIntentData and is told to reload 100 ms after the views are set up. It then
 * reports back through setLoadedLevel, selectLevel, showLoadResult and setSixthLevelVisible.
 * Tapping a level updates selectedLevel and its highlight, and enables the save action (title
 * index 2) only while the choice differs from originalLevel. Saving passes the level to the
 * presenter, and finishWithLevel returns it to the caller as the activity result. Leaving with
 * unsaved changes asks the user to confirm discarding them.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.DetectionSensitivityPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ScrollPageView;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView2;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DetectionSensitivityActivity<T extends ScrollPageView> extends BaseManagerFragmentActivity<T> implements AlarmSettingView2, CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected CommonTitle titleBar;
    protected FrameLayout sensitivity6Layout;
    protected FrameLayout sensitivity6TextLayout;
    protected ImageButton sensitivity1Button;
    protected ImageButton sensitivity2Button;
    protected ImageButton sensitivity3Button;
    protected ImageButton sensitivity4Button;
    protected ImageButton sensitivity5Button;
    protected ImageButton sensitivity6Button;
    protected TextView sensitivityValueText;
    /**
     * Both fields stay 0 until setLoadedLevel runs, so before loading no change is detected.
     * onDialogButton's range check also rejects 0 for saving.
     */
    protected int originalLevel;
    protected int selectedLevel;

    public DetectionSensitivityActivity() {
    }

    @Override
    protected void loadIntentData() {
        this.presenter.dispatchIntentData(this.getIntent());
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The presenter set by the superclass is replaced with this screen's presenter.
        this.presenter = (T) new DetectionSensitivityPresenter<>(this);
    }

    @Override
    public void onDialogButton(int which) {
        // Action 0 takes the same path as the back key. Action 2 saves only a level in the valid 1
        // to 6 range.
        if (which == 0) {
            this.handleBackPressed();
        } else if (which == 2 && this.selectedLevel >= 1 && this.selectedLevel <= 6) {
            this.presenter.saveLevel(this.selectedLevel);
        }

    }

    @Override
    public void setLoadedLevel(int level) {
        this.originalLevel = level;
        // Both fields are set together so that the loaded level counts as unchanged and save stays
        // disabled.
        this.selectedLevel = level;
    }

    @Override
    public void selectLevel(int level) {
        // An out-of-range level is ignored and leaves the previous highlight. The final else
        // covers level 6.
        if (level >= 1 && level <= 6) {
            this.sensitivity1Button.setSelected(false);
            this.sensitivity2Button.setSelected(false);
            this.sensitivity3Button.setSelected(false);
            this.sensitivity4Button.setSelected(false);
            this.sensitivity5Button.setSelected(false);
            this.sensitivity6Button.setSelected(false);
            if (level == 1) {
                this.sensitivity1Button.setSelected(true);
            } else if (level == 2) {
                this.sensitivity2Button.setSelected(true);
            } else if (level == 3) {
                this.sensitivity3Button.setSelected(true);
            } else if (level == 4) {
                this.sensitivity4Button.setSelected(true);
            } else if (level == 5) {
                this.sensitivity5Button.setSelected(true);
            } else {
                this.sensitivity6Button.setSelected(true);
            }
        }

    }

    @Override
    public void showLoadResult(boolean succeeded) {
        // Either the failure view or the settings content is shown, never both.
        this.findViewById(R.id.get_failed_view).setVisibility(succeeded ? View.GONE : View.VISIBLE);
        this.findViewById(R.id.parent_layout).setVisibility(succeeded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishWithLevel(int level) {
        Intent data = new Intent();
        data.putExtra("DETECTION_SENSITIVITY_LEVEL", level);
        // DefenceSettingFragment reads this extra only under RESULT_OK.
        this.setResult(RESULT_OK, data);
        this.finish();
    }


    @Override
    public void setSixthLevelVisible(boolean visible) {
        this.sensitivity6Layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.sensitivity6TextLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // When the sixth level is hidden, the fifth button's label is marked as the maximum.
        this.sensitivityValueText.setText(visible ? "5" : "5(MAX)");
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_detection_sensitivity);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The content stays hidden until showLoadResult reports whether the level could be
        // fetched.
        this.findViewById(R.id.parent_layout).setVisibility(View.GONE);
        this.sensitivity1Button = this.findViewById(R.id.device_manager_sensitivity_1);
        this.sensitivity2Button = this.findViewById(R.id.device_manager_sensitivity_2);
        this.sensitivity3Button = this.findViewById(R.id.device_manager_sensitivity_3);
        this.sensitivity4Button = this.findViewById(R.id.device_manager_sensitivity_4);
        this.sensitivity5Button = this.findViewById(R.id.device_manager_sensitivity_5);
        this.sensitivity6Button = this.findViewById(R.id.device_manager_sensitivity_6);
        this.sensitivityValueText = this.findViewById(R.id.device_manager_sensitivity_text_5);
        this.sensitivity6Layout = this.findViewById(R.id.device_manager_sensitivity_6_layout);
        this.sensitivity6TextLayout = this.findViewById(R.id.device_manager_sensitivity_text_6_layout);
        this.sensitivity1Button.setOnClickListener(this);
        this.sensitivity2Button.setOnClickListener(this);
        this.sensitivity3Button.setOnClickListener(this);
        this.sensitivity4Button.setOnClickListener(this);
        this.sensitivity5Button.setOnClickListener(this);
        this.sensitivity6Button.setOnClickListener(this);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!DetectionSensitivityActivity.this.isActivityDestroyed()) {
                    DetectionSensitivityActivity.this.presenter.reload();
                }

            }
        }, 100L);
    }

    @Override
    protected View createContentView() {
        this.titleBar = this.findViewById(R.id.title);
        this.titleBar.initView(R.drawable.common_image_nav_back, R.drawable.selector_common_title_save, R.string.device_detail_detection_motion_sensitivity);
        this.titleBar.setOnTitleClickListener(this);
        // Save starts disabled, and onClick enables it only after a real change.
        this.titleBar.setTitleEnabled(false, 2);
        return this.titleBar;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.device_manager_sensitivity_1) {
            this.selectedLevel = 1;
        } else if (i == R.id.device_manager_sensitivity_2) {
            this.selectedLevel = 2;
        } else if (i == R.id.device_manager_sensitivity_3) {
            this.selectedLevel = 3;
        } else if (i == R.id.device_manager_sensitivity_4) {
            this.selectedLevel = 4;
        } else if (i == R.id.device_manager_sensitivity_5) {
            this.selectedLevel = 5;
        } else if (i == R.id.device_manager_sensitivity_6) {
            this.selectedLevel = 6;
        }

        // An unmatched id leaves selectedLevel unchanged. For example, with a loaded level of 3,
        // tapping 5 enables save and tapping 3 again disables it.
        this.selectLevel(this.selectedLevel);
        boolean isChanged = this.isSensitivityChanged();
        this.titleBar.setTitleEnabled(isChanged, 2);
    }

    private boolean isSensitivityChanged() {
        return this.originalLevel != this.selectedLevel;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed so that unsaved changes go through the discard prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleBackPressed() {
        // With nothing changed the activity finishes without a result and without a prompt.
        if (!this.isSensitivityChanged()) {
            this.finish();
        } else {
            this.showAbandonChangeDialog();
        }

    }

    private void showAbandonChangeDialog() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
        // Confirming discards the choice by finishing without setting a result. Cancel has no
        // listener and keeps the screen open.
        builder.setTitleRes(R.string.common_is_abandon_change).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean alwaysNotRemind) {
                DetectionSensitivityActivity.this.finish();
            }
        });
        BaseDialogFragment dialog = builder.create();
        dialog.show(this.getSupportFragmentManager(), (String)null);
    }
}
