/*
 * Hosts CancelDevicesFragment as the bottom back-stack entry of a single-container screen. The
 * activity finishes itself when "cancelDevicesEnd" is posted or when back is pressed at that root
 * entry.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancelDevicesActivity extends BaseFragmentActivity {

    private void showDevicesFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.comment, CancelDevicesFragment.newInstance());
        // Putting the first fragment on the back stack makes the count 1, which onBackPressed
        // treats as the root.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        int backStack = getSupportFragmentManager().getBackStackEntryCount();
        // Back pops only entries above the root; at a single entry it finishes instead of popping
        // into an empty container.
        if (backStack > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_comment);
        // On recreation the FragmentManager restores the fragment, so it is added only on a fresh
        // start.
        if (savedInstanceState == null) {
            showDevicesFragment();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 baseEvent) {
        super.onMessageEvent(baseEvent);
        if (baseEvent == null || baseEvent.getCode() == null) {
            return;
        }
        String action = baseEvent.getCode();
        // Matched case-insensitively; null events and null codes were already ignored above.
        if ("cancelDevicesEnd".equalsIgnoreCase(action)) {
            finish();
        }
    }
}
