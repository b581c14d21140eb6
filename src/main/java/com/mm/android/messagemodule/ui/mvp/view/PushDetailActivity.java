/*
 * Shows the detail of a system or personal message that arrived by push. The launching intent says
 * which kind it is, and the stored message is queried again from the message provider. The result,
 * or the intent's own copy if the query fails, is placed in a content fragment under the title
 * bar. onCreate and onNewIntent both end in handlePushIntent, which starts a load and shows a
 * progress dialog for the result handlers to dismiss. Personal "qrcodeshare" messages take a
 * second query whose answer lands in shareResultHandler and updates the shared pushInfo field
 * before display. showMessageContent picks a web view fragment when the message has a URL and a
 * native content fragment otherwise.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

@SuppressLint("HandlerLeak")
public class PushDetailActivity extends BaseFragmentActivity {
    protected CommonTitle titleBar;
    protected View contentContainer;
    protected Fragment contentFragment;
    /**
     * Built in loadPersonalMessage before the personal query is sent, so it already exists when
     * personalHandler chains the share-code query into it.
     */
    MessageHandler shareResultHandler;
    /**
     * Personal message being shown. It is read from the intent, replaced by the query result on
     * success, and then read and updated by both personal handlers.
     */
    UniUserPushMessageInfo pushInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);
        initViews();
        handlePushIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handlePushIntent read the new push's extras instead of
        // those of the original launch.
        setIntent(intent);
        handlePushIntent();
    }

    protected void handlePushIntent() {

        // The personal flag is checked first, so an intent carrying both flags loads as personal.
        // With neither flag the method returns before the progress dialog, so no dialog is opened.
        if (getIntent().getBooleanExtra("personal_message_push", false)) {
            loadPersonalMessage();

        } else if (getIntent().getBooleanExtra("system_message_push", false)) {
            loadSystemMessage();

        } else {
            return;
        }
        // The dialog is opened right after the query starts; the handlers close it when the answer
        // arrives.
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);

    }

    protected void initViews() {
        // R.id.comment is also the target of the fragment replacement in showMessageContent, which
        // changes this view's top margin.
        contentContainer = findViewById(R.id.comment);

        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setTitleIcons(R.drawable.mobile_common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Only click id 0 closes the screen; every other id is ignored.
                if (id == 0) {
                    finish();
                }
            }
        });
    }

    protected void loadSystemMessage() {
        UniSystemMessageInfo systemInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO);
        // Without the serialized extra no query is sent and no content is shown.
        if (systemInfo == null) {
            return;
        }

        MessageHandler systemHandler = new MessageHandler() {
            @Override
            public void onResult(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();

                UniSystemMessageInfo info;
                // Success needs both what == 1 and arg1 == 0, and then obj holds the fresh
                // message. Any other answer falls back to the copy from the intent, so the page
                // still shows something.
                if (msg.what == 1
                        && msg.arg1 == 0) {
                    info = (UniSystemMessageInfo) msg.obj;
                } else {
                    info = systemInfo;
                }

                showMessageContent(info);
            }
        };
        ProviderLocator.getMessageProvider().querySystemMessage(systemInfo.getId(), systemHandler);
    }

    protected void loadPersonalMessage() {
        shareResultHandler = new MessageHandler() {
            @Override
            public void onResult(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                // Both branches show pushInfo. On success with a non-null DeviceShareCodeInfo it
                // is attached first, so a failed share-code query still shows the message, only
                // without share data.
                if (msg.what == 1) {
                    DeviceShareCodeInfo codeInfo = (DeviceShareCodeInfo) msg.obj;
                    if (codeInfo != null) {
                        pushInfo.setDeviceShareInfo(codeInfo);
                    }
                    showMessageContent(pushInfo);
                } else {
                    showMessageContent(pushInfo);
                }
            }
        };
        // Read after shareResultHandler is built but before personalHandler, which depends on it
        // being non-null.
        pushInfo = (UniUserPushMessageInfo) getIntent().getSerializableExtra(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO);
        if (pushInfo == null) {
            return;
        }

        MessageHandler personalHandler = new MessageHandler() {
            @Override
            public void onResult(Message msg) {
                // The progress dialog is not closed here yet, because the "qrcodeshare" branch
                // keeps it open until shareResultHandler answers.
                if (isFinishing()) {
                    return;
                }


                UniUserPushMessageInfo info;
                // On success the field itself is replaced, so the share-code branch and
                // shareResultHandler work on the refreshed message.
                if (msg.what == 1
                        && msg.arg1 == 0) {
                    info = (UniUserPushMessageInfo) msg.obj;
                    pushInfo = info;
                }
                // "qrcodeshare" messages need a second query for the device share code before
                // anything is displayed.
                if (pushInfo.getType().equals("qrcodeshare")) {
                    String sharedId = "";
                    if (!TextUtils.isEmpty(pushInfo.getTemplateParam())
                            && pushInfo.getTemplateParam().contains("msgSharedId")) {

                        try {
                            // strip the enclosing brackets and pick the shared id entry
                            String[] subParams = pushInfo.getTemplateParam().substring(1, pushInfo.getTemplateParam().length() - 1).split(",");
                            // Each comma-separated entry that contains msgSharedId yields the text
                            // from a fixed offset past the key up to, but not including, its last
                            // character. A later matching entry overwrites an earlier one.
                            for (String sub : subParams) {
                                if (sub.contains("msgSharedId")) {
                                    sharedId = sub.substring(sub.indexOf("msgSharedId:") + 16, sub.length() - 1);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while cutting the string, such as an entry too short
                            // for the offsets, keeps whatever sharedId held before.
                            e.printStackTrace();
                        }

                        // Stored only when the parameter mentions msgSharedId; otherwise the
                        // share-code query below runs with an empty id.
                        pushInfo.setSharedId(sharedId);
                    }

                    ProviderLocator.getMessageProvider()
                            .queryDeviceShareCode(sharedId, pushInfo.getDeviceId(), null,
                                    null, pushInfo.isDeviceBluetooth(), shareResultHandler);
                    // Returning here leaves the progress dialog for shareResultHandler to close.
                    return;
                }

                dismissProgressDialog();
                // This success test is repeated because info was assigned above only on success.
                if (msg.what == 1
                        && msg.arg1 == 0) {
                    info = (UniUserPushMessageInfo) msg.obj;
                } else {
                    info = pushInfo;
                }

                showMessageContent(info);
            }
        };

        ProviderLocator.getMessageProvider().queryPersonalMessage(pushInfo.getId(), pushInfo.getTemplateParam(), personalHandler);
    }

    /**
     * 显示消息内容
     */
    protected void showMessageContent(UniMessageInfo messageInfo) {
        // A null message leaves the current content unchanged.
        if (messageInfo == null) {
            return;
        }

        String webTitle = "";
        String webUrl = "";
        String pushType = "";
        // 是否支持分享
        boolean isSupportShare = false;

        if (messageInfo instanceof UniSystemMessageInfo) {
            UniSystemMessageInfo systemInfo = (UniSystemMessageInfo) messageInfo;
            webUrl = systemInfo.getURL();

            // A system message without a URL gets the generic system title and the native
            // fragment. One with a URL uses its own title and allows sharing.
            if (TextUtils.isEmpty(webUrl)) {
                webTitle = getResources().getString(R.string.message_module_system);
            } else {
                webTitle = systemInfo.getTitle();
                // 外链页面支持分享功能。
                isSupportShare = true;
            }

            Bundle args = new Bundle();
            args.putSerializable(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO, systemInfo);
            contentFragment = new SystemMessageContentFragment();
            contentFragment.setArguments(args);

        } else if (messageInfo instanceof UniUserPushMessageInfo) {
            UniUserPushMessageInfo personalInfo = (UniUserPushMessageInfo) messageInfo;

            webUrl = personalInfo.getUrl();
            // The template parameter is passed on to the web view as "PARAM".
            pushType = personalInfo.getTemplateParam();

            webTitle = getResources().getString(R.string.message_module_personal);

            if (personalInfo.getType().equals("qrcodeshare")) {
                Bundle args = new Bundle();
                args.putSerializable(PersonalShareDeviceMsgContentFragment.EXTRA_SHARE_MESSAGE_INFO, personalInfo);
                contentFragment = new PersonalShareDeviceMsgContentFragment();
                contentFragment.setArguments(args);
            } else {
                Bundle args = new Bundle();
                args.putSerializable(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO, personalInfo);

                contentFragment = new PersonalMessageContentFragment();
                contentFragment.setArguments(args);
            }


        }

        // A URL overrides whichever native fragment was built above. The web fragment replaces it,
        // the activity title bar is hidden and the container's margin is removed. Without a URL
        // the bar is shown with a 10 dp top margin.
        if (!TextUtils.isEmpty(webUrl)) {

            Bundle args = new Bundle();
            args.putString("url", webUrl);
            args.putString("WEBTITLE", webTitle);
            args.putString("PARAM", pushType);
            args.putBoolean("IS_SUPORT_SHARE", isSupportShare);

            contentFragment = new CommonWebViewFragment();
            contentFragment.setArguments(args);

            titleBar.setVisibility(View.GONE);
            ScreenUtils.setMargins(contentContainer, 0, 0, 0, 0);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            ScreenUtils.setMargins(contentContainer, 0, ScreenUtils.dip2px(this, 10.0F), 0, 0);
        }

        // The title is set even when the bar has just been hidden.
        titleBar.setTitleTextCenter(webTitle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so a second push delivered through onNewIntent swaps the content
        // instead of stacking it.
        fragmentTransaction.replace(R.id.comment, contentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once and consumes the event, whatever fragment is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof ExitEditModeEvent) {
            switch (event.getCode()) {
                case "event_message_title_change":
                    if (isFinishing()) {
                        return;
                    }
                    if (titleBar == null) {
                        return;
                    }
                    break;

                case "event_message_title_visibility_change":

                    if (isFinishing()) {
                        return;
                    }
                    if (titleBar == null) {
                        return;
                    }
                    break;

                default:
                    break;
            }

        }
    }


}
