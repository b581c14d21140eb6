/*
 * Hosts NotificationsSettingFragment in a frame layout, gives it the launch extras as its
 * arguments, and passes each activity result on to it before deciding whether to close.
 */
package com.mm.android.devicemodule.devicemanager.p_notifications;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class NotificationsSettingActivity extends BaseFragmentActivity {
    NotificationsSettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);
        // The fragment is added only on a fresh start that carries a non-empty device_id. After
        // recreation settingFragment is not reassigned, so results are forwarded only when the
        // fragment was added by this instance.
        if (savedInstanceState == null && getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String deviceId = getIntent().getStringExtra("device_id");
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }
                addSettingFragment();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingFragment != null) {
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 0 closes this screen, but only after the fragment has already seen the
        // result.
        if (requestCode == 0) {
            finish();
        }
    }

    private void addSettingFragment() {
        settingFragment = new NotificationsSettingFragment();
        Bundle bundle = getIntent().getExtras();
        settingFragment.setArguments(bundle);
        // replace, rather than add, keeps at most one fragment in R.id.comment.
        getSupportFragmentManager().beginTransaction().replace(R.id.comment,
                settingFragment).commit();
    }
}
