/*
 * Fragment that edits time slices as two lists, workdays and weekends, through a
 * NightModePresenter created with this fragment as its view. The slices arrive in the arguments
 * under TIME_SLICES_LIST and are handed to the presenter in fetchData. The presenter pushes each
 * list back through showWorkdayPeriods and showWeekendPeriods. The add buttons ask the presenter
 * to check validity for their list, taps edit a row, and long presses record which list was
 * pressed before the delete menu opens, so deletePeriod removes from that list.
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
import com.mm.android.devicemodule.devicemanager.constract.NightModeView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.mvp.presenter.NightModePresenter;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class WorkModeSettingFragment<T extends NightModeView> extends BaseModeSettingFragment<T> implements TimeSliceListView, PeriodSelectDialog.PeriodSelectListener {

    /**
     * PeriodSettingActivity passes an empty ArrayList here for each mode that is not the initial
     * one.
     */
    public static WorkModeSettingFragment newInstance(ArrayList<TimeSlice> slices) {
        WorkModeSettingFragment fragment = new WorkModeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", slices);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected PeriodAdapter workdayAdapter;
    protected PeriodAdapter weekendAdapter;

    protected LinearLayout addWorkdayButton;
    protected LinearLayout addWeekendButton;

    protected ListView workdayList;
    protected ListView weekendList;
    protected ScrollView scrollView;

    // true when the workday list is the one being edited, false for the weekend list
    protected boolean workdaySelected;

    @Override
    protected void fetchData() {
        this.presenter.loadArguments(getArguments());
    }

    @Override
    public void initPresenter() {
        // The presenter is built directly rather than by a subclass, and the cast to T is
        // unchecked.
        this.presenter = (T) new NightModePresenter<>(this);
    }

    @Override
    protected void initViews(View view) {
        addWorkdayButton = (LinearLayout)view.findViewById(R.id.add_workday_period_btn);
        addWeekendButton = (LinearLayout)view.findViewById(R.id.add_weekend_period_btn);
        workdayList = (ListView)view.findViewById(R.id.workday_period_list);
        weekendList = (ListView)view.findViewById(R.id.weekend_period_list);

        addWorkdayButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The true argument selects the workday list. Only a TIME_VALIDITY_MAX result,
                // compared ignoring case, shows the toast; any other value is not acted on here.
                String ret = presenter.checkValidity(true);
                if("TIME_VALIDITY_MAX".equalsIgnoreCase(ret)) {
                    showToast(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        addWeekendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String ret = presenter.checkValidity(false);
                if("TIME_VALIDITY_MAX".equalsIgnoreCase(ret)) {
                    showToast(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        workdayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.editPeriod(true, position);
            }
        });
        workdayList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag has to be set before showDeleteMenu, because deletePeriod reads it to
                // choose the list. Returning true consumes the long press, so no item click
                // follows it.
                workdaySelected = true;
                showDeleteMenu(position);
                return true;
            }
        });
        weekendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.editPeriod(false, position);
            }
        });
        weekendList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                workdaySelected = false;
                showDeleteMenu(position);
                return true;
            }
        });

        // Both adapters start empty and are filled by the show methods. Their delete callbacks
        // only record which list the delete came from.
        workdayAdapter = new PeriodAdapter(new ArrayList<TimeSlice>(), getActivity(), new BaseListAdapter.OnItemOperationListener() {
            @Override
            public void onPeriodDeleted(int destroyResult, int requestID, int offset) {
                workdaySelected = true;
            }
        });
        weekendAdapter = new PeriodAdapter(new ArrayList<TimeSlice>(), getActivity(), new BaseListAdapter.OnItemOperationListener() {
            @Override
            public void onPeriodDeleted(int destroyResult, int requestID, int offset) {
                workdaySelected = false;
            }
        });

        workdayList.setAdapter(workdayAdapter);
        weekendList.setAdapter(weekendAdapter);
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
    }

    @Override
    void deletePeriod(int position) {
        // workdaySelected holds whatever the last long press or adapter delete callback set, and
        // position indexes that list.
        presenter.removePeriod(workdaySelected, position);
    }

    @Override
    public void showWeekendPeriods(List<TimeSlice> timeSlices) {
        // clear followed by setItems replaces the whole list. The scroll is posted so it runs
        // after the list change is handled. getHandler is null while the view is detached, and
        // then no scroll happens.
        weekendAdapter.clear();
        weekendAdapter.setItems(timeSlices);
        weekendAdapter.notifyDataSetChanged();
        if(scrollView.getHandler() != null){
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void showWorkdayPeriods(List<TimeSlice> timeSlices) {
        workdayAdapter.clear();
        workdayAdapter.setItems(timeSlices);
        workdayAdapter.notifyDataSetChanged();
        if(scrollView.getHandler() != null){
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment container attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_work_mode_setting, group, false);
    }
}
