/*
 * Shows the link state held in linked and lets one button flip it: when unlinked, the button opens
 * the authorization page in MyCloudWebViewActivity, and when linked, it unbinds. bind and unbind
 * each wrap their cloud call in a Request and pass it to run. run shows loading, sends the request
 * in a task and updates linked only on success.
 */
package com.mm.android.mine.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.mine.R;
import com.mm.android.mine.service.AlexaSkillService;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Links the account to the Alexa skill, or unlinks it. Opened from More services with "isLinked", or by the
 * Login-with-Amazon redirect with the authorization "code" and "isFromLwa", which is then bound at once.
 */
public class AlexaBindingActivity extends BaseFragmentActivity {
    /**
     * Made with the activity and used for both the bind and the unbind call.
     */
    private final AlexaSkillService bindingApi = new AlexaSkillService();
    private TextView statusView;
    private Button actionButton;
    private boolean linked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alexa_binding);
        statusView = findViewById(R.id.alexa_binding_status);
        actionButton = findViewById(R.id.alexa_binding_action);
        // Starting state from the caller; false when the extra is missing.
        linked = getIntent().getBooleanExtra("isLinked", false);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linked) {
                    unbind();
                } else {
                    // bind reads the same auth URL again to take its redirect.
                    String url = ProviderLocator.getAppProvider().getAlexaAuthUrl();
                    startActivity(MyCloudWebViewActivity.createIntent(AlexaBindingActivity.this, getString(R.string.alexa_binding_title), url));
                }
            }
        });
        // The state from the extra is shown first; a bind triggered by the redirect then updates
        // it on success.
        showState();
        if (getIntent().getBooleanExtra("isFromLwa", false)) {
            // The code goes as given, or null if the extra is missing.
            bind(getIntent().getStringExtra("code"));
        }
    }

    private void showState() {
        statusView.setText(linked ? R.string.alexa_binding_linked : R.string.alexa_binding_unlinked);
        actionButton.setText(linked ? R.string.alexa_binding_unlink : R.string.alexa_binding_link);
    }

    private void bind(final String code) {
        final String authUrl = ProviderLocator.getAppProvider().getAlexaAuthUrl();
        // The redirect_uri query value of the auth URL, decoded by Uri, so the bind reports the
        // redirect the authorization used; null when there is no auth URL or no such parameter.
        final String redirectUrl = authUrl == null ? null : Uri.parse(authUrl).getQueryParameter("redirect_uri");
        run(new Request() {
            @Override
            public void send() throws BusinessException {
                bindingApi.bindSkill(code, redirectUrl, 10000);
            }
        }, true);
    }

    private void unbind() {
        run(new Request() {
            @Override
            public void send() throws BusinessException {
                bindingApi.unbindSkill(10000);
            }
        }, false);
    }

    /**
     * A single cloud call, so bind and unbind can share run.
     */
    private interface Request {
        void send() throws BusinessException;
    }

    /** Sends the request off the UI thread; on success the screen shows linkedAfter. */
    private void run(final Request request, final boolean linkedAfter) {
        // Loading shows before the task starts and is hidden on every reply the handler gets.
        showLoading();
        final MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                hideLoading();
                // What 1 is posted only after send returns without an exception; any other message
                // keeps linked as it was and shows a failure toast.
                if (msg.what == 1) {
                    linked = linkedAfter;
                    showState();
                } else {
                    showToast(R.string.alexa_binding_failed);
                }
            }
        };
        new BaseCallbackTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                request.send();
                handler.obtainMessage(1).sendToTarget();
            }
        };
    }
}
