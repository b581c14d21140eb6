/*
 * Every static launcher builds the same Intent through intent(), which adds the type extra and
 * adds the info extra only when info is not null. onCreate chooses the first fragment by whether
 * that info extra is present, gives it all the extras and puts it on the back stack. onBackPressed
 * pops steps and finishes when only one is left.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * Hosts binding, changing, unbinding and verifying a phone or email, and the code step of device
 * cancellation, account cancellation and info export. USER_VERIFICATION_TYPE carries the account
 * kind and the step; with the verification info given (a code was already sent) it opens on the
 * code step, otherwise on entering the account.
 */
public class UserChangeActivity extends BaseFragmentActivity {

    public static void startForResult(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(intent(activity, type, null), requestCode);
    }

    public static void startForResult(Activity activity, int type, UniAccountUniversalInfo info, int requestCode) {
        activity.startActivityForResult(intent(activity, type, info), requestCode);
    }

    /**
     * This method and the four-argument start are aliases of startForResult with info. Only the
     * three-argument start uses startActivity and so returns no result.
     */
    public static void startForResultWithInfo(Activity activity, int type, UniAccountUniversalInfo info, int requestCode) {
        startForResult(activity, type, info, requestCode);
    }

    public static void start(Activity activity, int type, UniAccountUniversalInfo info, int requestCode) {
        startForResult(activity, type, info, requestCode);
    }

    public static void start(Activity activity, int type, UniAccountUniversalInfo info) {
        activity.startActivity(intent(activity, type, info));
    }

    private static Intent intent(Activity activity, int type, UniAccountUniversalInfo info) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", type);
        // Skipped for null so that onCreate's containsKey check finds no key and opens step 1.
        // Putting a null value would still create the key and open step 2.
        if (info != null) {
            intent.putExtra("USER_VERIFICATION_PARAMETER", info);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // Falls back to an empty Bundle when the activity was started without extras, so
            // containsKey is safe and step 1 opens.
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Fragment fragment = args.containsKey("USER_VERIFICATION_PARAMETER")
                    ? UserChangeStep2Fragment.newInstance() : UserChangeStep1Fragment.newInstance();
            fragment.setArguments(args);
            // The first fragment also goes on the back stack, so the count is 1 while only it is
            // shown; onBackPressed relies on this.
            getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Hidden first so the keyboard does not stay over the previous step or linger after
        // finishing.
        ScreenUtils.hideSoftKeyboard(this);
        // A count above 1 means a later step is on top, so back returns to the previous step. At
        // 1, back finishes instead of popping, which would leave an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
