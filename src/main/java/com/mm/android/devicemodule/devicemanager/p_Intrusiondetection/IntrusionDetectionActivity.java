package com.mm.android.devicemodule.devicemanager.p_Intrusiondetection;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.p_crossLineDetection.CrossLineDetectionActivity;

/**
 * Intrusion detection (the IVSCR ability: a target entering a region) on the page of cross-line
 * detection (IVSCL), whose rows it shares; its targets are the channel's cr* switches beside the
 * cross-line cl* ones ("IVS_RULE").
 */
public class IntrusionDetectionActivity extends CrossLineDetectionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("IVS_RULE", "cr");
        super.onCreate(savedInstanceState);
    }
}
