package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * page, and item 2 the device tab; item 0 is the left (back) item.
 */
public class CloudRecordQueryFragment extends BaseRecordQueryFragment implements CommonSwitchTitle.OnTitleClickListener {

    @Override
    public void onTitleClick(int item) {
        if (item == 0) {
            finishWithResult();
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
        // The title has no edit item to follow the list.
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_choose_date) {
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
        // Only the day is chosen here: the human query button and the filter lead nowhere.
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
        CommonSwitchTitle titleBar = (CommonSwitchTitle) rootView.findViewById(R.id.common_switch_title);
        titleBar.init(R.drawable.play_module_common_title_back, 0, R.drawable.play_module_record_list_cloud_selector,
                R.drawable.play_module_record_list_device_selector);
        titleBar.setOnTitleClickListener(this);
        ScreenUtils.setViewEnabled(false, titleBar.getTitleView(1));
        return rootView;
    }
}
