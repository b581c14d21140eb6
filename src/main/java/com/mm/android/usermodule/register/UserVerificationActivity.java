package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.helper.CountryCodeHelper;
import com.mm.android.usermodule.utils.AccountBindState;

/**
 * Hosts registration (country first, then account and password, then the code) and the forgotten
 * password flow (account and new password, then the code). The last step returns the verification
 * info to the caller with RESULT_OK.
 */
public class UserVerificationActivity extends BaseFragmentActivity {
    private static final int REQUEST_REGISTER_SUCCESS = 2;

    public static void startForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, UserVerificationActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            int type = args.getInt("USER_VERIFICATION_TYPE", 0);
            if (!args.containsKey("USER_VERIFICATION_PARAMETER_COUNTRYS")) {
                args.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", CountryCodeHelper.getDefaultCountryCode(this));
            }
            // Registration starts with the country, which decides phone or email.
            Fragment fragment = AccountBindState.getBaseType(type) == 0
                    ? CountrySelectFragment.newInstance() : UserVerificationStep1Fragment.newInstance();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success screen of registration hands its result on to the login screen.
        if (requestCode == REQUEST_REGISTER_SUCCESS && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ScreenUtils.releaseActivity(this);
        super.onDestroy();
    }
}
