/*
 * Edits the PIR detection areas and motion radius of a device and hands loading and saving to a
 * PirAreaPresenterImpl. initPresenter creates the presenter, initData passes it the intent, and
 * createContentView wires the back and save buttons and the title. initContentView binds the area
 * view and vertical seek bar, sizes the area states from the presenter's capabilities, and posts a
 * loadPirArea call after 100 ms. The presenter answers through setSelection. Area or radius
 * changes by the user enable save and mark the page dirty. Save sends the bar's progress and the
 * area view's states through setPirArea, and setEnabled lets the presenter block clicks.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.PirAreaPresenterImpl;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSelectView;
import com.mm.android.devicemodule.devicemanager.constract.ChannelSelectView;
import com.mm.android.devicemodule.devicemanager.views.PIRAreaView;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.VerticalSeekBar;

public class PIRAreaActivity<T extends DeviceSelectView> extends BaseManagerFragmentActivity<T>
        implements ChannelSelectView, SeekBar.OnSeekBarChangeListener, PIRAreaView.AreaChangeListener, View.OnClickListener {
    PIRAreaView areaView;
    VerticalSeekBar radiusSeekBar;
    TextView progressText;
    View saveButton;
    TextView coverText;
    /**
     * One boolean per area, keyed 0 to len - 1, shared with the area view, which draws from it.
     */
    private SparseBooleanArray states;
    /**
     * Set by the presenter through setEnabled; while false, onClick ignores the save, back and
     * cover buttons.
     */
    protected boolean enabled = true;

    /**
     * Progress callbacks during a programmatic set do not count as a user change.
     */
    private boolean firstProgress = false;
    /**
     * Set by any user change to the areas or the radius and never cleared here, so once set the
     * save confirmation stays on.
     */
    private boolean radiusChanged = false;

    private void requestDelayedLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadPirArea();
            }
        }, 100);
    }

    private void initStates() {
        // three areas when all are selected or the device has a search light, otherwise five
        int len;
        // Three areas when the presenter reports PIR v3 support or the device has the
        // "SearchLight" ability, otherwise five, all starting off.
        if (presenter.isPirV3Supported() || (presenter.getDevice() != null && presenter.getDevice().hasAbility("SearchLight"))) {
            len = 3;
        } else {
            len = 5;
        }

        states = new SparseBooleanArray();

        for (int i = 0; i < len; i++) {
            states.put(i, false);
        }

        areaView.setStates(states);
    }

    @Override
    protected boolean needsSaveConfirm() {
        return radiusChanged;
    }

    @Override
    protected void initData() {

        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pir_area);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new PirAreaPresenterImpl<>(this);
    }

    @Override
    public void setSelection(SparseBooleanArray states, int sensitivity) {

        // An empty result is ignored, which leaves the all-off states built by initStates in
        // place.
        if(states.size() == 0) {
            return;
        }

        this.states.clear();

        for(int i = 0; i < states.size(); ++i) {
            // Copies by index, reading keys 0 to size - 1 of the incoming array into this page's
            // own array.
            this.states.put(i, states.get(i));
        }

        // A result with no area on, such as {0: false, 1: false, 2: false}, shows the all-closed
        // tip, and the cover text below becomes visible.
        if (states.indexOfValue(true) == -1) {
            showTipToast(R.string.device_manager_pir_all_close_tip);
        }

        areaView.setStates(this.states);
        areaView.setRadius(sensitivity);

        firstProgress = true;
        radiusSeekBar.setProgress(sensitivity);
        // Cleared here as well as in onProgressChanged, so a setProgress that fires no callback
        // does not leave the flag set and swallow the next user change.
        firstProgress = false;
        areaView.setMotionAreaRadius(sensitivity);
        progressText.setText(sensitivity + "%");
        progressText.setVisibility(View.VISIBLE);
        coverText.setVisibility(states.indexOfValue(true) != -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onAreaChanged(SparseBooleanArray states, boolean overRange) {
        if (saveButton != null) {
            ScreenUtils.setViewEnabled(true, saveButton);
            radiusChanged = true;
        }
        if (overRange) {
            // An over-range area pins the radius at 100; the resulting progress callback also
            // marks a change, which is already set here.
            radiusSeekBar.setProgress(100);
            progressText.setText("100%");
            progressText.setVisibility(View.VISIBLE);
        }
        coverText.setVisibility(states.indexOfValue(true) != -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        areaView = (PIRAreaView) findViewById(R.id.pir_area_view);
        radiusSeekBar = (VerticalSeekBar) findViewById(R.id.pir_area_range);
        progressText = (TextView) findViewById(R.id.pir_current_progress);
        coverText = (TextView) findViewById(R.id.cover_tv);
        coverText.setOnClickListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        areaView.setListener(this);

        initStates();

        requestDelayedLoad();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {

        if (!enabled) {
            return;
        }

        if (v.getId() == R.id.pir_area_setting_save_btn) {
            // Reads the states back from the area view so that the user's toggles are what gets
            // sent.
            states = areaView.getStates();
            presenter.setPirArea(radiusSeekBar.getProgress(), states);
        } else if (v.getId() == R.id.pir_area_setting_back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // callbacks during a programmatic set come from setup, not from the user
        if (!firstProgress && saveButton != null) {
            // Only progress changes outside a programmatic set enable save.
            ScreenUtils.setViewEnabled(true, saveButton);
            radiusChanged = true;
        }
        // The flag covers only the one callback fired by the programmatic set, so it is reset
        // after each call.
        firstProgress = false;

        areaView.setMotionAreaRadius(progress);
        progressText.setText(progress + "%");
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected View createContentView() {
        findViewById(R.id.pir_area_setting_back_btn).setOnClickListener(this);
        saveButton = findViewById(R.id.pir_area_setting_save_btn);
        saveButton.setOnClickListener(this);
        // Save starts disabled until an area or radius change enables it.
        ScreenUtils.setViewEnabled(false, saveButton);

        TextView titleText = (TextView) findViewById(R.id.pir_area_title);
        titleText.setText(presenter.getDevice() == null ? "" : presenter.getDevice().getName());

        return null;
    }
}
