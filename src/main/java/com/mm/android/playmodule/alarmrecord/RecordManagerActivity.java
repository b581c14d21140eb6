package com.mm.android.playmodule.alarmrecord;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.fragment.DeviceRecordQueryFragment;

/**
 * Record manager of one channel: the record list of a day. The intent extras (device, channel,
 * rights, optional "calendar" day) become the list's arguments.
 */
public class RecordManagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_record_manager);
        if (savedInstanceState == null) {
            Fragment fragment = new DeviceRecordQueryFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commit();
        }
    }
}
