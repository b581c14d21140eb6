/*
 * Abstract screen that lists a device's schedule as periods, leaving the description, sample text,
 * presenter and setting activity to subclasses. Setup disables the list and the title's setting
 * button, then asks the presenter for periods 100 ms later; showPeriodMap fills the adapter and
 * enableEditing turns both controls back on. A row tap or the setting button sends the incoming
 * extras plus the presenter's slices, mode and position to the setting activity, whose result goes
 * to the presenter. Back and the title's back button both return the presenter's slices with
 * RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.PeriodListAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.List;
import java.util.Map;

public abstract class PeriodListActivity<T extends TimeSliceSelectView> extends BaseManagerFragmentActivity<T> implements PeriodMapView,
        CommonSettingTitle.OnSettingTitleClickListener {

    protected PeriodListAdapter adapter;

    protected CommonSettingTitle title;

    protected ListView periodListView;

    protected TextView descriptionView;
    protected TextView sampleView;
    /** Holds the description and the list; a page may keep it hidden until it has a schedule. */
    protected View periodContainer;

    /**
     * @param index
     *            1 back 2 setting
     */
    @Override
    public void onSettingTitleClick(int index) {
        // Index 1 hands back the same result as onBackPressed before finishing, and index 2 opens
        // the setting page at position 0; any other index is ignored.
        if (index == 1) {
            Intent data = new Intent();
            data.putExtra("TIME_SLICES_LIST", presenter.getTimeSlices());
            setResult(Activity.RESULT_OK, data);
            this.finish();
        } else if (index == 2) {
            openPeriodSetting(0);
        }
    }

    @Override
    protected void initData() {
        presenter.loadIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_period_list);
    }

    @Override
    public void enableEditing() {
        this.title.setTitleEnabled(true, 2);
        this.periodListView.setEnabled(true);
    }

    public void openPeriodSetting(int position) {
        Intent intent = getIntent();
        // The activity's own intent is retargeted and reused, so every extra that started this
        // page reaches the setting page along with the three keys added here; missing extras
        // become an empty bundle.
        Bundle bundle = intent.getExtras() == null ? new Bundle() : getIntent().getExtras();
        bundle.putSerializable("TIME_SLICES_LIST", presenter.getTimeSlices());
        bundle.putSerializable("DETECTION_SENSITIVITY_MODE", presenter.getMode());
        bundle.putInt("PERIOD_POS", position);
        // The subclass picks the setting class after the bundle is complete, so its choice can
        // depend on these extras.
        intent.setClass(this, getSettingActivityClass(bundle));
        intent.putExtras(bundle);
        startActivityForResult(intent, 204);
    }

    @Override
    public void initPresenter() {
        // The cast is unchecked, so a subclass must return a presenter that really is of its
        // declared type T.
        presenter = (T) createListPresenter();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        periodContainer = findViewById(R.id.period_container);
        descriptionView = (TextView)this.findViewById(R.id.text_period_description);
        sampleView = (TextView)this.findViewById(R.id.text_period_sample);
        descriptionView.setText(getDescription());
        sampleView.setText(getSampleText());
        periodListView = (ListView) findViewById(R.id.period_list);
        adapter = new PeriodListAdapter(this);
        periodListView.setAdapter(adapter);

        // presenter.loadPeriods() runs 100 ms later on this thread's looper, not during view setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadPeriods();
            }
        }, 100);

        // The list and the title call below stay in this state until enableEditing() reverses both, so a
        // period can't be opened before then.
        this.periodListView.setEnabled(false);

        this.periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPeriodSetting(position);
            }
        });
        this.title.setTitleEnabled(false, 2);
    }

    @Override
    public void showPeriodMap(Map<InterfaceConstant.Period, List<TimeSlice>> periods) {
        // The adapter's map is replaced as a whole, and notifyDataSetChanged makes the list redraw
        // every row from it.
        adapter.setPeriodMap(periods);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the setting page (request code 204) go to the presenter unfiltered, and the
        // presenter decides which request and result codes it acts on.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("TIME_SLICES_LIST", presenter.getTimeSlices());
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    protected abstract String getDescription();
    protected abstract String getSampleText();
    protected abstract TimeSliceSelectView createListPresenter();
    protected abstract Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle);

    @Override
    protected View createContentView() {
        // The title field is assigned here and used by initContentView and enableEditing; the
        // listener routes both title buttons to onSettingTitleClick.
        title = (CommonSettingTitle) this.findViewById(R.id.period_list_title);
        title.setTitleWithRightIcon(R.string.device_manager_period_setting, R.drawable.selector_common_title_setting);
        title.setOnTitleClickListener(this);
        return title;
    }
}
