/*
 * Hosts the account cancellation screens in one container: the first fragment is added on first
 * creation, back presses pop fragments until only that entry is left and then close the activity,
 * and an event-bus message with key accountCancelFailAndRestart closes it as well.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountCancellationActivity extends BaseFragmentActivity {


    private void showFragment(){
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.comment,AccountCancellationFragment.newInstance());
        // Putting the first fragment on the back stack makes the count start at one, which is why
        // back handling pops only while the count exceeds one.
        fragmentManager.addToBackStack(null);
        fragmentManager.commit();
    }

    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().getBackStackEntryCount()>1){
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if(event==null || event.getKey()==null)return;
        if("accountCancelFailAndRestart".equalsIgnoreCase(event.getKey())){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_comment);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // here would stack a duplicate.
        if(savedInstanceState==null){
            showFragment();
        }
    }
}
