package com.mm.android.lc.ipDevice;

import android.os.Bundle;

import com.mm.android.lc.ipDevice.play.ViewLifecycleListener;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * Hosts the LAN device search in R.id.content; the login, init and reset pages are added above it.
 * The intent extras (resetDevicePwdFlag for the reset mode) become the search page's arguments, and
 * the activity ends when the search page leaves.
 */
public class IPDeviceSearchActivity extends BaseFragmentActivity implements ViewLifecycleListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_device_search);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, IPDeviceSearchListFragment.newInstance(getIntent().getExtras(), this))
                    .commit();
        }
    }

    @Override
    public void onViewCreated(String viewName) {
    }

    @Override
    public void onViewDestroyed(String viewName) {
        if (IPDeviceSearchListFragment.class.getSimpleName().equals(viewName)
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }
}
