/*
 * Lets the user choose one ring from a list and save it. originalIndex holds the ring index marked
 * checked in the latest data, and selectedIndex holds the current choice. Save is enabled only
 * while the two differ, and needsSaveConfirm reports that same difference. Every tap is also
 * passed to presenter.selectRing, and save calls presenter.saveRing with the chosen index. Rings
 * load 100 ms after the views are built, unless the activity is destroyed by then.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.RingAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.PreviewSettingView;
import com.mm.android.devicemodule.devicemanager.constract.RingsView;
import com.mm.android.devicemodule.presenter.RingConfigPresenter;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;
import java.util.List;

public class RingConfigActivity<T extends PreviewSettingView> extends BaseManagerFragmentActivity<T> implements RingsView,
        CommonSettingTitle.OnSettingTitleClickListener, RingAdapter.RingAdapterListener, View.OnClickListener {

    List<RingsInfo> rings;
    ListView ringListView;
    RingAdapter ringAdapter;
    /**
     * Both indices are RingsInfo.getIndex values rather than list positions, and both start at 0.
     */
    int selectedIndex;
    int originalIndex;
    CommonSettingTitle titleBar;
    TextView saveButton;

    @Override
    public void onDialogResult(int id) {
        if (id == 1) {
            // Dialog id 1 leaves through onBackPressed; any other id is ignored.
            onBackPressed();
        }
    }

    /**
     * The first checked ring sets both indices and disables save. If no ring is checked, both keep
     * their earlier values. For example, rings with indices 0 and 3, where 3 is checked, set both
     * to 3.
     */
    private void selectCheckedRing(List<RingsInfo> chimeList) {
        for (RingsInfo info : chimeList) {
            if (info.isChecked()) {
                selectedIndex = originalIndex = info.getIndex();
                setSaveEnabled(false);
                break;
            }
        }
    }

    private void setSaveEnabled(boolean enable) {
        saveButton.setEnabled(enable);
    }

    @Override
    protected boolean needsSaveConfirm() {
        // For example, original 3 and selected 5 give true; the same index gives false.
        return originalIndex != selectedIndex;
    }

    @Override
    public void showRings(List<RingsInfo> ringList) {
        // The baseline is set from the new data before it is copied into the adapter's list.
        selectCheckedRing(ringList);

        if (rings == null) {
            rings = new ArrayList<>();
        } else {
            rings.clear();
        }
        // Copied into the list the adapter was built on, so the same instance stays bound.
        rings.addAll(ringList);

        ringAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initPresenterData() {
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_ring_config);
    }

    @Override
    public void onRingSelected(RingsInfo selectInfo) {
        // With original 3, tapping index 5 enables save, and tapping 3 again disables it.
        selectedIndex = selectInfo.getIndex();
        setSaveEnabled(originalIndex != selectedIndex);
        // The presenter hears every tap, including one that returns to the original ring.
        presenter.selectRing(selectInfo.getIndex());
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        presenter = (T) new RingConfigPresenter<>(this);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        saveButton = (TextView) findViewById(R.id.save);
        // Save stays disabled until a tap differs from the checked ring.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);

        ringListView = (ListView) findViewById(R.id.data_list_lv);
        rings = new ArrayList<>();
        ringAdapter = new RingAdapter(R.layout.common_select_item3, rings, this, this);
        ringListView.setAdapter(ringAdapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The load is skipped if the activity is destroyed within the 100 ms.
                if (!isActivityDestroyed()) {
                    presenter.loadRings();
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Sends the ring's own index value, not its row position.
            presenter.saveRing(selectedIndex);
        }
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonSettingTitle) findViewById(R.id.title);
        titleBar.setTitleText(R.string.device_manager_ring_setting);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

}
