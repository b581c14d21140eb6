package com.mm.android.inteligentscene.p_geofence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * First-use guide of the geofence condition. "Next" stores that this user has seen it
 * (isShowGeofenceGuide_USERID false) and opens the map with the same extras; the map's result
 * goes straight to the screen that opened the guide.
 */
public class GeofenceGuideActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_guide);
        findViewById(R.id.geofence_guide_next).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.geofence_guide_next) {
            long userId = ProviderLocator.getAccountProvider().getUserId();
            PreferenceHelper.getInstance(this).putBoolean("isShowGeofenceGuide_" + userId, false);
            Intent intent = new Intent(this, GeofenceMapActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            if (getCallingActivity() != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            startActivity(intent);
        }
        finish();
    }
}
