/*
 * Shows detection sensitivity levels as a horizontal list, lets the user pick one and saves it
 * through a SensitivityPresenter. createPresenter builds the presenter, loadIntentData passes it
 * the launching intent, and initContentView builds the list and schedules a reload. showLevels
 * fills the shared sensitivityLevels list and showLevel sets the starting level. Each tap in the
 * adapter returns through onLevelSelected, which updates currentLevel and enables the save action
 * only while it differs from initialLevel. Back, from the title bar or the hardware key, closes at
 * once when nothing changed and otherwise asks before dropping the change.
 */
package com.mm.android.devicemodule.devicemanager.p_crossLineDetection;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.SensitivityPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.PageView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodView2;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class SensitivityActivity<T extends PageView> extends BaseManagerFragmentActivity<T>  implements PeriodView2, CommonTitle.OnTitleClickListener, View.OnClickListener, BaseRecyclerAdapter.ImageOptions, SensitivityAdapter.OnLevelSelectListener {
    protected CommonTitle titleBar;
    /**
     * Baseline for change detection; it stays 0 until showLevel runs.
     */
    protected int initialLevel;
    /**
     * Level last picked by the user; this is what the save action sends to the presenter.
     */
    protected int currentLevel;
    /**
     * The adapter is handed this same list instance, so showLevels refills it in place instead of
     * replacing it.
     */
    protected List<String> sensitivityLevels = new ArrayList();
    private RecyclerView recyclerView;
    private SensitivityAdapter adapter;

    /**
     * Compares against initialLevel, which only showLevel sets, so a value the device reports
     * counts as unchanged.
     */
    private boolean isSensitivityChanged() {
        return this.initialLevel != this.currentLevel;
    }

    private void handleBackPressed() {
        if (!this.isSensitivityChanged()) {
            this.finish();
        } else {
            this.showAbandonDialog();
        }

    }

    /**
     * Cancel has no listener and only closes the dialog; confirm finishes the screen without
     * saving.
     */
    private void showAbandonDialog() {
        (new com.mm.android.mobilecommon.dialog.LCAlertDialog.Builder(this)).setTitleRes(R.string.common_is_abandon_change).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.common_confirm, new com.mm.android.mobilecommon.dialog.LCAlertDialog.AlertButtonListener() {
            public void onButtonClick(com.mm.android.mobilecommon.dialog.LCAlertDialog dialog, int which, boolean checked) {
                SensitivityActivity.this.finish();
            }
        }).create().show(this.getSupportFragmentManager(), (String)null);
    }

    /**
     * Returns the level as DETECTION_SENSITIVITY_LEVEL with RESULT_OK, then closes.
     */
    public void returnLevel(int level) {
        Intent intent = new Intent();
        intent.putExtra("DETECTION_SENSITIVITY_LEVEL", level);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    public void setIndex(int index) {
    }

    /**
     * Action 0 is the back icon and action 2 is the save icon set up in createContentView.
     */
    public void onTitleAction(int action) {
        if (action == 0) {
            this.handleBackPressed();
        } else if (action == 2) {
            this.presenter.saveLevel(this.currentLevel);
        }

    }

    /**
     * The string comes from the adapter's data and is parsed as an int, so levels must be numeric
     * strings (otherwise parseInt throws NumberFormatException); e.g. with initialLevel 5, tapping
     * "3" enables save and tapping "5" again disables it.
     */
    public void onLevelSelected(String selectValue) {
        if (!TextUtils.isEmpty(selectValue)) {
            this.currentLevel = Integer.parseInt(selectValue);
            this.adapter.setSelectedValue(selectValue);
            this.titleBar.setTitleEnabled(this.isSensitivityChanged(), 2);
        }
    }

    /**
     * Exactly one of the failure view and the content layout is visible.
     */
    public void showContent(boolean enable) {
        this.findViewById(R.id.get_failed_view).setVisibility(enable ? View.GONE : View.VISIBLE);
        this.findViewById(R.id.parent_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected void loadIntentData() {
        this.presenter.dispatchIntentData(this.getIntent());
    }

    /**
     * Setting both fields makes isSensitivityChanged false until the next pick.
     */
    public void showLevel(int i) {
        this.initialLevel = i;
        this.currentLevel = i;
        this.adapter.setSelectedValue(String.valueOf(i));
    }

    protected void setContentLayout() {
        this.setContentView(R.layout.activity_sensitivity);
    }

    public void onItemClick(ViewGroup parent, View view, int position) {
    }

    public void createPresenter() {
        super.createPresenter();
        // The presenter is cast to T because the field is typed by the class's type parameter.
        this.presenter = (T) new SensitivityPresenter<>(this);
    }

    /**
     * The content stays hidden until showContent(true). The reload runs 100 ms later and is skipped
     * if the activity is destroyed by then.
     */
    protected void initContentView() {
        super.initContentView();
        this.findViewById(R.id.parent_layout).setVisibility(View.GONE);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new SensitivityAdapter(this.recyclerView);
        this.adapter.setData(this.sensitivityLevels);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(this);
        // Highlights initialLevel, which is still 0 here unless showLevel has already run.
        this.adapter.setSelectedValue(String.valueOf(this.initialLevel));
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                if (!SensitivityActivity.this.isActivityDestroyed()) {
                    SensitivityActivity.this.presenter.reload();
                }

            }
        }, 100L);
    }

    public void showLevels(List<String> periods) {
        // A null list is ignored; the adapter check covers calls that arrive before
        // initContentView has created it.
        if (periods != null && periods.size() >= 0) {
            this.sensitivityLevels.clear();
            this.sensitivityLevels.addAll(periods);
            if (this.adapter != null) {
                this.adapter.setData(this.sensitivityLevels);
            }

        }
    }

    public void onClick(View v) {
        switch(v.getId()) {
        }

        // Recomputes whether save is enabled after any click.
        this.titleBar.setTitleEnabled(this.isSensitivityChanged(), 2);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed so the hardware back key goes through the same unsaved-change check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Save starts disabled and only becomes enabled once a different level is picked.
     */
    protected View createContentView() {
        this.titleBar = (CommonTitle)this.findViewById(R.id.title);
        this.titleBar.initView(R.drawable.common_image_nav_back, R.drawable.selector_common_title_save, R.string.device_detail_detection_motion_sensitivity);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setTitleEnabled(false, 2);
        return this.titleBar;
    }
}
