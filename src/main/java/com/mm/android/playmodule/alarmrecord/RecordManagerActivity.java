package com.mm.android.playmodule.alarmrecord;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.fragment.CloudRecordQueryFragment;
import com.mm.android.playmodule.alarmrecord.fragment.DeviceRecordQueryFragment;
import com.mm.android.playmodule.eventbus.event.CloudRecordQueryEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Record manager of one channel: the record list of a day, the cloud one when IS_DEFAULT_SHOW_CLOUD
 * is set, else the device one. The intent extras (device, channel, rights, optional "calendar" day)
 * become the list's arguments; the lists' tabs switch between them on the same day.
 */
public class RecordManagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_record_manager);
        if (savedInstanceState == null) {
            showRecords(getIntent().getBooleanExtra("IS_DEFAULT_SHOW_CLOUD", false), null);
        }
    }

    private void showRecords(boolean cloud, Calendar calendar) {
        Fragment fragment = cloud ? new CloudRecordQueryFragment() : new DeviceRecordQueryFragment();
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        if (calendar != null) {
            args.putSerializable("calendar", (Calendar) calendar.clone());
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudRecordQueryEvent(CloudRecordQueryEvent event) {
        if (event.getId() == R.id.go_cloud_record_query || event.getId() == R.id.go_device_record_query) {
            showRecords(event.getId() == R.id.go_cloud_record_query, event.getCalendar());
        }
    }
}
