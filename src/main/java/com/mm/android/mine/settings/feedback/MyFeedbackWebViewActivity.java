/*
 * Activity that hosts one MyFeedbackViewFragment. createIntent puts the title under "WEBTITLE" and
 * the address under "url". Every activity result is forwarded to the fragment. Back first pops the
 * fragment back stack, then lets the fragment handle it, and only then falls back to the default.
 */
package com.mm.android.mine.settings.feedback;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;

public class MyFeedbackWebViewActivity extends BaseSingleFragmentActivity<MyFeedbackViewFragment> {
    /**
     * Assigned in createFragment. onActivityResult and onBackPressed dereference it, so both rely
     * on createFragment having run.
     */
    protected MyFeedbackViewFragment fragment;

    public static Intent createIntent(Context context, String title, String webUrl) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", title);
        intent.putExtra("url", webUrl);

        intent.setClass(context, MyFeedbackWebViewActivity.class);
        return intent;
    }

    @Override
    protected MyFeedbackViewFragment createFragment() {
        fragment = new MyFeedbackViewFragment();
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // More than one entry means a fragment was pushed above the first, so back pops it instead
        // of asking the web fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else
        if (!fragment.onBackPressed()) {
            // Reached only when the fragment does not consume the back press.
            super.onBackPressed();
        }
    }


}
