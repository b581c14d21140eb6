/*
 * Hosts a single MyCloudWebViewFragment, and createIntent packs the title under WEBTITLE and the
 * page address under url. A back press first pops extra back-stack entries, then lets the fragment
 * consume it, and closes the activity only when neither happens.
 */
package com.mm.android.mine.settings.mycloud;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;

public class MyCloudWebViewActivity extends BaseSingleFragmentActivity<MyCloudWebViewFragment> {
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", title);
        intent.putExtra("url", url);
        intent.setClass(context, MyCloudWebViewActivity.class);
        return intent;
    }

    @Override
    protected MyCloudWebViewFragment createFragment() {
        return new MyCloudWebViewFragment();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
