/*
 * Base activity for the device-log flow that receives the subclass's network broadcasts for its
 * whole life and hands back presses to the fragment on screen. A receiver registered in onCreate
 * and unregistered in onDestroy passes each broadcast to onNetworkChanged.
 */
package com.mm.android.devicelogmodule.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public abstract class BaseDeviceLogFragmentActivity extends BaseFragmentActivity {
    /**
     * 获取当前加载的Fragment
     * @return {@link Fragment}
     */
    protected abstract Fragment getCurrentFragment();

    /** The network broadcasts the flow follows while the activity lives. */
    protected abstract IntentFilter getIntentFilter();

    protected abstract void onNetworkChanged(Context context, Intent intent);

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged(context, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentFilter runs here, so a subclass whose onCreate calls super first is asked for
        // the filter before the rest of its own setup.
        registerReceiver(networkReceiver, getIntentFilter());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The fragment is cast to BaseFragment and its result is ignored, so the fragment decides
        // by itself whether to pop or finish.
        if (fragment != null) {
            ((BaseFragment) fragment).onBackPressed();
        } else {
            finish();
        }
    }
}
