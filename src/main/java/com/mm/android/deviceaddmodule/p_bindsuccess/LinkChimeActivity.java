package com.mm.android.deviceaddmodule.p_bindsuccess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Links a newly bound doorbell to its chimes: the device settings' chime page does that, for the
 * doorbell given as "device_id".
 */
public class LinkChimeActivity extends Activity {
    static final String CHIME_PAGE = "com.mm.android.devicemodule.devicemanager.p_doorbell.RelateNewChimeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClassName(this, CHIME_PAGE);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
