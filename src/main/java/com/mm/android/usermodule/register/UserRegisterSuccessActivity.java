/*
 * Runs the newsletter step in its own activity. start packs the verification type, account and
 * info into extras and opens this screen for a result. onCreate reads those extras back to build
 * UserVerificationStep3Fragment.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * The last step of registration: the newsletter offer (UserVerificationStep3Fragment). It ends with
 * RESULT_OK and the verification info, so the caller can log in.
 */
public class UserRegisterSuccessActivity extends BaseFragmentActivity {

    /**
     * The info travels as a Serializable extra and is read back with getSerializable.
     */
    public static void start(Activity activity, String type, String account, int requestCode, UniAccountUniversalInfo info) {
        Intent intent = new Intent(activity, UserRegisterSuccessActivity.class);
        intent.putExtra("USER_VERIFICATION_PARAMETER_TYPE", type);
        intent.putExtra("USER_VERIFICATION_PARAMETER_ACCOUNT", account);
        intent.putExtra("USER_VERIFICATION_PARAMETER", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            UserVerificationStep3Fragment fragment = UserVerificationStep3Fragment.newInstance(
                    extras.getString("USER_VERIFICATION_PARAMETER_TYPE"),
                    extras.getString("USER_VERIFICATION_PARAMETER_ACCOUNT"),
                    (UniAccountUniversalInfo) extras.getSerializable("USER_VERIFICATION_PARAMETER"));
            // Uses the same layout and container id as UserVerificationActivity.
            getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).commit();
        }
    }
}
