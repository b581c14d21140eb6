/*
 * Hosts one step of a password or account-change flow as a fragment, choosing
 * UserChangeStep2Fragment when the mapped verification type is 11 and UserPasswordStep3Fragment
 * otherwise. The launching intent's extras are passed to that fragment as its arguments.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeStep2Fragment;
import com.mm.android.usermodule.bind.UserPasswordStep3Fragment;
import com.mm.android.usermodule.utils.AccountBindState;

public class SetPasswordActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);

        // On recreation the fragment manager restores the existing fragment, so adding only when
        // there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            int userVerification = AccountBindState.getVerificationType(getIntent().getExtras().getInt("USER_VERIFICATION_TYPE", 0));
            showStepFragment(userVerification);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    private Fragment createStepFragment(int userVerification) {
        Fragment fragment;
        switch (userVerification) {
            case 11:
                fragment = UserChangeStep2Fragment.newInstance();
                break;
            default:
                fragment = UserPasswordStep3Fragment.newInstance();
                break;
        }
        return fragment;
    }

    private void showStepFragment(int userVerification) {
        Fragment fragment = createStepFragment(userVerification);
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.comment, fragment);
        // Keeping the first step on the back stack is what makes the count in onBackPressed start
        // at 1.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {

        ScreenUtils.hideSoftKeyboard(this);
        super.onDestroy();
    }
}
