package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AlarmRecordAdapter;
import com.mm.android.playmodule.eventbus.event.CloudRecordQueryEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the channel's cloud recordings of a day. Title item 1 is the cloud tab, which is this
 * page, and item 2 the device tab; item 0 is the left (back) item and 3 the right (edit) item.
 * In edit mode the selected records are shared, downloaded or deleted from the cloud.
 */
public class CloudRecordQueryFragment extends BaseRecordQueryFragment implements CommonSwitchTitle.OnTitleClickListener {
    private CommonSwitchTitle titleBar;

    @Override
    public void onTitleClick(int item) {
        if (item == 0) {
            // While selecting, the left item acts as select-all. Otherwise it closes the page.
            if (isAdapterInSelectionMode()) {
                adapter.setAllSelected(isAdapterListReady(adapter));
            } else {
                finishWithResult();
            }
        } else if (item == 3) {
            boolean editMode = isAdapterInSelectionMode();
            // Entering edit mode on an empty list is ignored, but leaving edit mode always goes through.
            if (adapter != null && !editMode && adapter.isEmpty()) {
                return;
            }
            setAdapterLoading(!editMode);
        } else if (item == 2) {
            // switch over to the device record list
            EventBus.getDefault().post(new CloudRecordQueryEvent(R.id.go_device_record_query, getCalendar()));
        }
    }

    @Override
    public AlarmRecordAdapter createAdapter() {
        return new AlarmRecordAdapter(getActivity(), deviceSncode);
    }

    @Override
    protected void setListVisible(boolean listVisible) {
        // A shared channel without the cloud record right never edits its records.
        titleBar.setIconEnabled(listVisible && (!shareFrom || hasCloudRecordAuthority), 3);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        titleBar.setIconLeft(isLoading ? R.drawable.common_nav_icon_selectall : R.drawable.common_nav_icon_select);
    }

    @Override
    public void onSelectionChanged(boolean editMode) {
        // Share, download and delete start disabled. Pull-to-refresh and the day are off while selecting.
        ScreenUtils.setViewsEnabled(false, shareLayout, downloadLayout, deleteLayout);
        pullToRefreshGrid.setMode(editMode ? Mode.DISABLED : Mode.BOTH);
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        dateSelectTitle.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (editMode) {
            titleBar.setIconRight(R.drawable.play_module_nav_icon_save_selector);
            titleBar.setIconLeft(R.drawable.common_nav_icon_select);
        } else {
            titleBar.setIconRight(R.drawable.play_module_common_title_edit_selector);
            titleBar.setIconLeft(R.drawable.play_module_common_title_back);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isAdapterInSelectionMode()) {
            setAdapterLoading(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_video_record_social_share) {
            shareRecord();
        } else if (id == R.id.ll_video_record_down_load) {
            downloadRecords();
        } else if (id == R.id.ll_video_record_delete) {
            deleteSelected();
        } else if (id == R.id.tv_choose_date) {
            showCalendar();
        } else if (id == R.id.tv_last_day) {
            getCalendar().add(Calendar.DATE, -1);
            changeDate(getCalendar());
        } else if (id == R.id.tv_next_day) {
            getCalendar().add(Calendar.DATE, 1);
            changeDate(getCalendar());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the day is chosen here, as on the device tab: the human query button and the filter are hidden.
        humanRecordQueryBtn.setVisibility(View.GONE);
        filterParent.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        eventType = RecordInfo.RecordEventType.CloudAll;
        eventTypes.add(eventType);
        recordType = RecordInfo.RecordType.PublicCloud;
        Calendar time = getArguments() == null ? null : (Calendar) getArguments().getSerializable("calendar");
        if (time != null) {
            this.calendar = (Calendar) time.clone();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
        titleBar = (CommonSwitchTitle) rootView.findViewById(R.id.common_switch_title);
        titleBar.init(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector,
                R.drawable.play_module_record_list_cloud_selector, R.drawable.play_module_record_list_device_selector);
        titleBar.setOnTitleClickListener(this);
        ScreenUtils.setViewEnabled(false, titleBar.getTitleView(1));
        return rootView;
    }
}
