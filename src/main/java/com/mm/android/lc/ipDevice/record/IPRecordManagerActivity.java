package com.mm.android.lc.ipDevice.record;

import android.os.Bundle;

import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * The records of a LAN device's channel, a day at a time: the intent extras (device, channel, the
 * device SDK login) become the list's arguments, and the title's buttons act on the list.
 */
public class IPRecordManagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_activity_record_manager);
        IPDeviceRecordListFragment fragment = (IPDeviceRecordListFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (fragment == null) {
            fragment = new IPDeviceRecordListFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commitNow();
        }
        final IPDeviceRecordListFragment list = fragment;
        CommonSwitchTitle title = findViewById(R.id.common_switch_title);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                list.onTitleAction(id);
            }
        });
        list.bindTitle(title);
    }
}
