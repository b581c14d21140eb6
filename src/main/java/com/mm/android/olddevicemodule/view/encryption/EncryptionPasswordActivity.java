/*
 * Host activity for the encryption password pages. It picks one fragment from boolean intent
 * extras, passes all extras to it as arguments, and handles the back key by popping the fragment
 * back stack until one entry remains.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.olddevicemodule.R;

public class EncryptionPasswordActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_device_encryption);
        initFragment();
    }

    private void initFragment() {
        if(getIntent() == null){
            return;
        }

        Fragment fragment = null;

        // Extras are checked in the order setting, forget, update, and the first true one wins;
        // with none set the container stays empty.
        if(getIntent().getBooleanExtra("IS_SETTING_PASSWORD",false)){
            fragment = new EncryptionSettingPwdFragment();
        }else if(getIntent().getBooleanExtra("IS_FORGET_PASSWORD",false)){
            fragment = new EncryptionForgetPwdFragment();
        }else if(getIntent().getBooleanExtra("IS_UPDATE_PASSWORD",false)){
            fragment = new EncryptionUpdatePwdFragment();
        }

        if(fragment == null){
            return;
        }

        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.comment,fragment);
        // The first page goes on the back stack too, so the stack starts with one entry.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Going from forget to update leaves two entries, so back pops to the forget page;
            // with one entry, back finishes the activity.
            if(getSupportFragmentManager().getBackStackEntryCount() > 1){
                getSupportFragmentManager().popBackStack();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
