/*
 * Shows a menu screen whose plan and order entries each open MyCloudWebViewActivity on a URL taken
 * from the app provider, with the page title set to follow the loaded HTML. onCreate inflates the
 * layout before initView looks up its views, and the title bar's back button closes the screen
 * through onTitleButtonClick.
 */
package com.mm.android.mine.settings.mycloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mine.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class MyCloudActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    private void initView() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.me_my_cloud);
        commonTitle.setVisibleRight(8);
        commonTitle.setOnTitleClickListener(this);

        (findViewById(R.id.tv_my_plan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent gets an empty title and is flagged isTitleFollowHTML, so the title
                // shown comes from the page rather than from the intent.
                Intent pIntent = MyCloudWebViewActivity.createIntent(context, "",
                        ProviderLocator.getAppProvider().getMyPlanUrl());
                pIntent.putExtra("isTitleFollowHTML", true);
                context.startActivity(pIntent);
            }
        });
        TextView mTvMyOrder = (TextView) findViewById(R.id.tv_my_order);
        mTvMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pIntent = MyCloudWebViewActivity.createIntent(context, "",
                        ProviderLocator.getAppProvider().getMyOrderUrl());
                pIntent.putExtra("isTitleFollowHTML", true);
                context.startActivity(pIntent);
            }
        });
        // The order entry gets its listener first and is hidden afterwards, so when the OEM flag
        // is set the listener stays attached but the GONE view cannot be tapped.
        if (OemAppInitializer.getInstance().isMyOrderHidden()) {
            mTvMyOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleButtonClick(int id) {
        switch (id) {
            // Only id 0 is acted on, and it closes the screen; any other title button id is
            // ignored.
            case 0x0:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.me_mycloud_layout);
        initView();
    }
}
