/*
 * Editor for a single list of daily periods. newInstance puts the slices into the arguments, and
 * fetchData passes those arguments to CommonModeSettingPresenterImpl. The presenter sends the
 * current list back through showTimeSlices. Adding, selecting and deleting rows are all forwarded
 * to the presenter, and addPeriod returns a status string that the add button checks.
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
import com.mm.android.devicemodule.devicemanager.constract.DeviceCodeView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceView2;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.presenter.CommonModeSettingPresenterImpl;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class CommonModeSettingFragment<T extends DeviceCodeView> extends BaseModeSettingFragment<T> implements TimeSliceView2, PeriodSelectDialog.PeriodSelectListener,
        BaseListAdapter.OnItemOperationListener {
    protected ListView periodListView;
    protected LinearLayout addPeriodButton;
    protected ScrollView scrollView;
    protected PeriodAdapter periodAdapter;

    public static CommonModeSettingFragment newInstance(ArrayList<TimeSlice> periodList) {
        CommonModeSettingFragment fragment = new CommonModeSettingFragment();
        Bundle bundle = new Bundle();
        // The slices are stored as a Serializable under TIME_SLICES_LIST, which must be the same
        // key the presenter reads in loadArguments.
        bundle.putSerializable("TIME_SLICES_LIST", periodList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void fetchData() {
        presenter.loadArguments(getArguments());
    }

    @Override
    public void createPresenter() {
        presenter = (T) new CommonModeSettingPresenterImpl<>(this);
    }

    @Override
    protected void initView(View rootView) {
        addPeriodButton = (LinearLayout) rootView.findViewById(R.id.add_period_btn);
        periodListView = (ListView) rootView.findViewById(R.id.everyday_period_list);

        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TIME_VALIDITY_MAX, compared without regard to case, produces a message;
                // every other result shows no toast here.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.addPeriod())) {
                    showToastText(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });
        periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only passes its position to the presenter; the presenter decides what
                // happens next.
                presenter.selectPeriod(position);
            }
        });
        // The adapter starts empty and is refilled only in showTimeSlices. This fragment is its
        // OnItemOperationListener, which is how onPeriodDeleted reaches it.
        periodAdapter = new PeriodAdapter(new ArrayList<TimeSlice>(), getActivity(), this);
        periodListView.setAdapter(periodAdapter);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_mode_setting, container, false);
    }

    @Override
    public void showTimeSlices(List<TimeSlice> slices) {
        // Clearing before adding replaces the rows instead of appending to them, so repeated calls
        // never duplicate entries.
        periodAdapter.clearData();
        periodAdapter.addData(slices);
        periodAdapter.notifyDataSetChanged();

        // The scroll is posted so it runs after the list has laid out its new rows. While the view
        // is detached getHandler is null, and the scroll is skipped.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void onPeriodDeleted(int beginTime, int endTime, int position) {
        // Only the position is used; the begin and end times are ignored.
        deletePeriod(position);
    }

    @Override
    void deletePeriod(int pos) {
        presenter.deletePeriod(pos);
    }
}
