/*
 * Lists the IFTTT, Alexa and Google Home entries and opens the page for each one, passing whether
 * that service is already linked. Each time the page resumes, loadBindStatus queries the link
 * status in a BaseCallbackTask and posts the result to a MessageHandler. That handler stores the
 * result in bindStatus and hides the loading indicator. Click handlers read bindStatus at click
 * time, so until a query result arrives every service is reported as not linked.
 */
package com.mm.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.mine.R;
import com.mm.android.mine.service.AlexaSkillService;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class MoreServicesActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    // [0]: Google Home linked, [1]: Alexa linked
    private boolean[] bindStatus = null;
    /**
     * Created once in onCreate and used by the background task to query link status.
     */
    private AlexaSkillService bindingApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_more_services_layout);

        bindingApi = new AlexaSkillService();

        initViews();
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume, so returning from a binding page refreshes the flags.
        loadBindStatus();
        super.onResume();
    }

    private void initViews() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.more_services_title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.me_more_services);
        commonTitle.setVisibleRight(View.GONE);
        commonTitle.setOnTitleClickListener(this);

        final View iftttView = findViewById(R.id.services_ifttt);
        iftttView.setVisibility(View.GONE);
        iftttView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The web page takes its title from the WEBTITLE extra and its address from the
                // web provider.
                intent.putExtra("WEBTITLE", MoreServicesActivity.this.getResources().getString(R.string.me_tab_fpttt));
                intent.putExtra("url", ProviderLocator.getWebProvider().getIftttUrl());
                intent.setClass(MoreServicesActivity.this, CommonWebViewActivity.class);
                MoreServicesActivity.this.startActivity(intent);
            }
        });

        final View alexaView = findViewById(R.id.services_alexa);
        // The Alexa and Google Home rows show only when the OEM config enables them.
        alexaView.setVisibility(OemConfigManager.getInstance().isAlexaSupported() ? View.VISIBLE : View.GONE);
        alexaView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Falls back to false while bindStatus is still null, for example before the first
                // query result arrives.
                intent.putExtra("isLinked",
                        bindStatus != null && bindStatus[1] ? true : false);
                intent.setClass(MoreServicesActivity.this, AlexaBindingActivity.class);
                MoreServicesActivity.this.startActivity(intent);
            }
        });

        final View googleHomeView = findViewById(R.id.services_google_home);
        googleHomeView.setVisibility(OemConfigManager.getInstance().isGoogleHomeSupported() ? View.VISIBLE : View.GONE);
        googleHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreServicesActivity.this, GoogleFlipActivity.class);
                intent.putExtra("bindStatus", bindStatus != null && bindStatus[0]);
                MoreServicesActivity.this.startActivity(intent);
            }
        });
    }

    private void loadBindStatus() {
        showLoading();

        MessageHandler handler = new MessageHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // Only what == 1 carries a result; any other message keeps the previous bindStatus
                // but still hides the loading indicator.
                if (msg.what == 1) {
                    boolean[] value = (boolean[]) msg.obj;
                    bindStatus = value;
                }
                hideLoading();
            }

        };

        new BaseCallbackTask(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean[] value = bindingApi.queryLinkStatus(10000);
                // The array travels to the handler as message 1, so bindStatus is only assigned
                // inside handleBusiness.
                handler.obtainMessage(1, value).sendToTarget();
            }

        };
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Position 0 is the back icon set in initViews, and other positions are ignored.
        if (position == 0) {
            finish();
        }
    }

}
