/*
 * Editor for periods on a chosen day of the week. newInstance adds a starting PERIOD_POS next to
 * the slices, and a WeekView lets the user switch which day's list is being edited.
 * CustomModeSettingPresenterImpl updates the screen through setTimeSlices, which refills the list
 * and marks the day as having periods or not. It also calls showPeriods, which sets the selected
 * days. Adding, selecting and deleting rows go to the presenter by row position, the same as in
 * the daily editor.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.PeriodAdapter;
import com.mm.android.devicemodule.devicemanager.constract.PeriodSelectView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodTimeView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.devicemanager.views.WeekView;
import com.mm.android.devicemodule.presenter.CustomModeSettingPresenterImpl;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class CustomModeSettingFragment<T extends PeriodSelectView> extends BaseModeSettingFragment<T> implements PeriodTimeView,PeriodSelectDialog.PeriodSelectListener, BaseListAdapter.OnItemOperationListener {
    protected WeekView weekView;
    protected ListView periodListView;
    protected LinearLayout addPeriodButton;
    protected ScrollView scrollView;
    protected PeriodAdapter periodAdapter;

    public static CustomModeSettingFragment newInstance(ArrayList<TimeSlice> periodList, int pos) {
        CustomModeSettingFragment fragment = new CustomModeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", periodList);
        // PERIOD_POS is stored beside the slices, and the presenter is the one that reads it
        // through loadArguments.
        bundle.putInt("PERIOD_POS", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void fetchData() {
        presenter.loadArguments(getArguments());
    }

    @Override
    public void createPresenter() {
        presenter = (T) new CustomModeSettingPresenterImpl<>(this);
    }

    @Override
    protected void initView(View rootView) {
        weekView = (WeekView) rootView.findViewById(R.id.week_view);
        addPeriodButton = (LinearLayout) rootView.findViewById(R.id.add_period_btn);
        periodListView = (ListView) rootView.findViewById(R.id.custom_period_list);

        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same maximum-count warning as the daily screen, but read from addPeriod().
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.addPeriod())) {
                    showToastText(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.selectPeriod(position);
            }
        });
       weekView.setOnItemClickListener(new WeekView.OnPeriodClickListener() {
            @Override
            public void onPeriodClick(InterfaceConstant.Period period) {
                // A day tap only informs the presenter. The strip's selection and the list change
                // later, when the presenter calls setTimeSlices.
                presenter.setPeriod(period);
            }
        });
       periodAdapter = new PeriodAdapter(new ArrayList<TimeSlice>(), getActivity(), this);
       periodListView.setAdapter(periodAdapter);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_mode_setting, container, false);
    }

    @Override
    public void setTimeSlices(InterfaceConstant.Period day, List<TimeSlice> slices) {
        // A day is marked only when its list is non-empty. For example, an empty or null list for
        // Monday unmarks Monday even though it becomes the selected day below.
        if(slices != null && !slices.isEmpty()){
            weekView.markPeriod(day);
        }else{
            weekView.unmarkPeriod(day);
        }
        // Clearing first makes the list show exactly the given day's slices, not the slices left
        // over from the day shown before.
        periodAdapter.clearData();
        periodAdapter.addData(slices);
        periodAdapter.notifyDataSetChanged();
        weekView.setSelectedPeriod(day);

        // The scroll is posted so it runs after layout; with no handler, meaning the view is
        // detached, it is skipped.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void showPeriods(List<InterfaceConstant.Period> set) {
        // This sets which days are selected in the strip and is separate from the marks that
        // setTimeSlices sets for days that have periods.
        weekView.setSelectedDays(set);
    }

    @Override
    public void onPeriodDeleted(int beginTime, int endTime, int position) {
        // Only the position is used; the begin and end times are ignored.
        deletePeriod(position);
    }

    @Override
    void deletePeriod(int pos) {
        // Deletes from the bottom menu and from the adapter both reach presenter.deletePeriod with
        // the row position.
        presenter.deletePeriod(pos);
    }
}
