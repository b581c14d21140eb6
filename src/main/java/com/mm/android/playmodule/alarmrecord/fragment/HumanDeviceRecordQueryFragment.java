/*
 * Shows a device-local record list opened on top of the device record screen, which pushes it with
 * its arguments and the current day. It queries DeviceLocal records of the DeviceAll type for the
 * day given in the arguments, or for today, and has no edit or selection mode: the title carries
 * only a back item. Day buttons move the calendar one day at a time, and back first closes a
 * visible calendar overlay, then pops the back stack.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AlarmRecordAdapter;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;

import java.util.Calendar;

public class HumanDeviceRecordQueryFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {

    @Override
    public void onTitleClick(int item) {
        // 0 is the left (back) title item
        if (item == 0) {
            if (getFragmentManager() != null) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public AlarmRecordAdapter createAdapter() {
        return new AlarmRecordAdapter(getActivity(), deviceSncode);
    }

    /**
     * There is no edit icon, so list visibility needs no title change.
     */
    @Override
    protected void setListVisible(boolean listVisible) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onBackPressed() {
        // With no activity or fragment manager, the press is reported as handled.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return true;
        }

        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }

        // Pops only when the back stack has entries, then lets the base class decide the return
        // value.
        if (getFragmentManager() != null) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_choose_date) {
            showCalendar();
        } else if (id == R.id.tv_last_day) {
            // Moves the calendar in place; Calendar.add rolls across months and years.
            getCalendar().add(Calendar.DATE, -1);
            changeDate(getCalendar());
        } else if (id == R.id.tv_next_day) {
            getCalendar().add(Calendar.DATE, 1);
            changeDate(getCalendar());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the list on return.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the human query button, since this list is itself the result of that query.
        humanRecordQueryBtn.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Without arguments the calendar and types are left as the base class set them.
        if (getArguments() == null) {
            return;
        }
        Calendar time = (Calendar) getArguments().getSerializable("calendar");
        if (time == null) {
            this.calendar = Calendar.getInstance();
        } else {
            this.calendar = (Calendar) time.clone();
        }
        // The types are set only after the arguments check; eventTypes gets DeviceAll appended on
        // each call.
        eventType = RecordInfo.RecordEventType.DeviceAll;
        eventTypes.add(eventType);
        recordType = RecordInfo.RecordType.DeviceLocal;
    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.play_module_fragment_human_record_query, container, false);
        CommonTitle title = (CommonTitle) rootView.findViewById(R.id.common_title);
        // 0 in place of a right icon leaves only the back item to tap.
        title.init(R.drawable.play_module_common_title_back, 0, R.string.play_module_record_query_human_detect);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        return rootView;
    }
}
