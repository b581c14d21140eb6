/*
 * Hosts a CommonWebViewFragment in a plain FrameLayout and builds the intents that open it;
 * createIntent puts the title and url extras, and the other two factories delegate to it.
 */
package com.mm.android.mobilecommon.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * Shows a web page (help, FAQ, account pages…) in a CommonWebViewFragment. Extras: "url",
 * "WEBTITLE", "isTitleFollowHTML".
 */
public class CommonWebViewActivity extends BaseFragmentActivity {
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewFragment.KEY_TITLE, title);
        intent.putExtra(CommonWebViewFragment.KEY_URL, url);
        return intent;
    }

    public static Intent getStartIntent(Context context, String title, String url) {
        return createIntent(context, title, url);
    }

    public static Intent newIntent(Context context, String title, String url) {
        return createIntent(context, title, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction below targets this id, so the container must carry it.
        content.setId(android.R.id.custom);
        setContentView(content);
        // After recreation the fragment manager restores the fragment itself; adding another here
        // would stack a second page.
        if (savedInstanceState == null) {
            CommonWebViewFragment fragment = new CommonWebViewFragment();
            // The intent extras, including isTitleFollowHTML when the caller set it, pass straight
            // through as the fragment's arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, fragment).commit();
        }
    }
}
