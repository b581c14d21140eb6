/*
 * Hosts the Wi-Fi check tool inside R.id.content. It sets up the title, which an intent extra can
 * override, then shows the tip page if Wi-Fi is connected or the connect page otherwise. Only the
 * tip page is pushed with the tag WifiCheckTipFragment.TAG, which the failed page later pops back
 * to. Back presses pop a page only when more than one entry is stacked and the top page is not the
 * failed page; otherwise the activity finishes.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class WifiCheckActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    private CommonTitle titleBar;

    private void showFirstPage() {
        if (DeviceErrorHelper.isWifiConnected(this)) {
            showTipFragment();
        } else {
            showConnectFragment();
        }
    }

    private void showTipFragment() {
        WifiCheckTipFragment fragment = WifiCheckTipFragment.newInstance();
        // As the first back-stack entry, the tip page makes the entry count 1, so a back press on
        // it finishes the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(WifiCheckTipFragment.TAG).commit();
    }

    private void showConnectFragment() {
        Bundle bundle = null;
        if (getIntent() != null) {
            // Intent extras, which may be null, are forwarded to the connect page.
            bundle = getIntent().getExtras();
        }
        WifiConnectFragment connectFragment = WifiConnectFragment.newInstance(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Not added to the back stack, so backing out of the connect page finishes the activity.
        transaction.replace(R.id.content, connectFragment);
        transaction.commit();
    }

    private void initTitle() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.mobile_common_wifi_check_tool);
        titleBar.setOnTitleClickListener(this);
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        // The extra is read as an int and passed to setTitleTextCenter in place of the default
        // title.
        if (bundle != null && bundle.containsKey("TOOLS_TITLE_PARAM")) {
            titleBar.setTitleTextCenter(bundle.getInt("TOOLS_TITLE_PARAM"));
        }
        showFirstPage();
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the left button, which initView sets to the back icon.
        if (position == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = ScreenUtils.getTopFragment(this);
        int backCnt = getSupportFragmentManager().getBackStackEntryCount();
        // Example: tip then checking gives a count of 2 with the checking page on top, so back
        // pops to the tip page. With the tip page alone the count is 1, so the activity finishes.
        // The failed page always finishes the activity.
        if (currentFragment != null && backCnt > 1 && !(currentFragment instanceof WifiCheckFailedFragment)) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_check);
        initTitle();
    }
}
