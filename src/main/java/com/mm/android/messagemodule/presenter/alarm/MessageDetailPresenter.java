/*
 * Loads a message detail chosen by boolean intent extras and shows the matching content fragment
 * in the view. loadDetail builds two LifecycleHandlers. detailHandler receives the fetched system
 * or personal message. For share-type personal messages, it pulls a shared id from the template
 * parameter and sends a second query, whose result goes to shareCodeHandler. Both handlers show
 * the progress dialog at start and hide it at end, then hand the filled intent to
 * openDetailFragment. userPushInfo is the state the two handlers share: detailHandler sets it
 * before the second query that shareCodeHandler answers.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.DetailPresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.DetailView;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.messagemodule.ui.mvp.view.GeneralMessageContentFragment;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageContentFragment;
import com.mm.android.messagemodule.ui.mvp.view.PersonalShareDeviceMsgContentFragment;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageContentFragment;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;

@SuppressLint("HandlerLeak")
public class MessageDetailPresenter<T extends DetailView, F extends MessageService> extends AbstractPresenter<T> implements DetailPresenter {

    /**
     * Assigned by detailHandler from the fetched personal message. shareCodeHandler later adds the
     * share code info and passes it on, so it must be set before that handler runs.
     */
    UniUserPushMessageInfo userPushInfo; // 用于存储解析的事件分享消息详情

    /**
     * Recreated on every loadDetail call and kept as a field so the share branch of detailHandler
     * can pass it to the second provider query.
     */
    LifecycleHandler shareCodeHandler;

    public MessageDetailPresenter(T view) {
        super(view);
    }

    /**
     * Picks the fragment by checking the intent's flags in a fixed order and gives it the intent's
     * full extras as arguments. The two personal branches differ only in the share-device flag, so
     * a personal intent gets PersonalMessageContentFragment unless that flag is true. If no flag
     * matches, showFragment receives null.
     */
    private void openDetailFragment(Intent intent) {
        Fragment fragment = null;
        if (intent.getBooleanExtra("system_message_detail", false)) {
            fragment = new SystemMessageContentFragment();
            fragment.setArguments(intent.getExtras());
        } else if ((intent.getBooleanExtra("personal_message_detail", false)
                || intent.getBooleanExtra("personal_message_push", false))
                && !intent.getBooleanExtra("is_persona_share_dev_message_detail", false)) {
            fragment = new PersonalMessageContentFragment();
            fragment.setArguments(intent.getExtras());
        } else if (intent.getBooleanExtra("general_message_detail", false)) {
            fragment = new GeneralMessageContentFragment();
            fragment.setArguments(intent.getExtras());
        } else if ((intent.getBooleanExtra("personal_message_detail", false)
                || intent.getBooleanExtra("personal_message_push", false))
                && intent.getBooleanExtra("is_persona_share_dev_message_detail", false)) {
            fragment = new PersonalShareDeviceMsgContentFragment();
            fragment.setArguments(intent.getExtras());
        }
        view.get().showFragment(fragment);
    }

    @Override
    public void loadDetail(final Intent intent) {
        // Handles the share query result: what == 1 opens the share fragment, and any other value
        // shows the network-failure toast and opens nothing.
        shareCodeHandler = new LifecycleHandler(view) {
            @Override
            protected void handleBusiness(Message msg) {
                LogUtils.log("mGetDeviceShareCodeHandler - msg.what: " + msg.what);
                if (msg.what == 1) {
                    DeviceShareCodeInfo deviceShareCodeInfo = (DeviceShareCodeInfo) msg.obj;
                    // A null payload still opens the share fragment, only without share code info
                    // attached.
                    if (deviceShareCodeInfo != null) {
                        userPushInfo.setDeviceShareInfo(deviceShareCodeInfo);
                    }
                    view.get().setTitleText("");
                    // Setting this flag to true before openDetailFragment steers the intent past
                    // the plain personal branch to PersonalShareDeviceMsgContentFragment.
                    intent.putExtra("is_persona_share_dev_message_detail", true);
                    intent.putExtra(PersonalShareDeviceMsgContentFragment.EXTRA_SHARE_MESSAGE_INFO, userPushInfo);
                    openDetailFragment(intent);
                } else {
                    view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.add_device_timeout_network_failed));
                }
            }

            @Override
            protected void onHandleEnd() {
                view.get().hideProgressDialog();
            }

            @Override
            public void onHandleStart() {
                view.get().showProgressDialog();

            }
        };
        LifecycleHandler detailHandler = new LifecycleHandler(view) {
            @Override
            public void handleBusiness(Message msg) {
                // Only a result with what == 1 and arg1 == 0 is acted on. Any other result leaves
                // the screen without a fragment once the progress dialog is hidden.
                if (msg.what == 1 && msg.arg1 == 0) {
                    if (intent.getBooleanExtra("system_message_detail", false)) {
                        LogUtils.log("MessageDetailPresenter - getData: IS_SYSTEM_MESSAGE_DETAIL");
                        UniSystemMessageInfo messageInfo = (UniSystemMessageInfo) msg.obj;
                        intent.putExtra(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO, messageInfo);
                        openDetailFragment(intent);
                    } else if (intent.getBooleanExtra("personal_message_detail", false)
                            || intent.getBooleanExtra("personal_message_push", false)) {
                        userPushInfo = (UniUserPushMessageInfo) msg.obj;
                        LogUtils.log("MessageDetailPresenter - getData: IS_PERSONAL_MESSAGE_DETAIL || IS_PERSONAL_MESSAGE_PUSH"
                                + " - userPushMessageInfo.getType(): " + userPushInfo.getType() + " isDeviceBluetooth: " + userPushInfo.isDeviceBluetooth());
                        // Share and reject types need share details from a second query. Every
                        // other type opens the personal fragment right away.
                        if (userPushInfo.getType().equals("qrcodeshare") || userPushInfo.getType().equals("rejectshare")) {
                            String msgShareId = "";
                            // msgShareId stays empty unless the template parameter is non-empty
                            // and mentions msgSharedId. In that case it is written to userPushInfo
                            // even when parsing throws, and then it stays empty.
                            if (!TextUtils.isEmpty(userPushInfo.getTemplateParam()) && userPushInfo.getTemplateParam().contains("msgSharedId")) {
                                String templateParams = userPushInfo.getTemplateParam();
                                try {
                                    // Drops the first and last characters of the parameter, splits
                                    // the rest on commas, and takes the piece containing
                                    // msgSharedId. If several pieces match, the last one wins.
                                    String contentStr = templateParams.substring(1, templateParams.length() - 1);
                                    String splitStrs[] = contentStr.split(",");
                                    for (String subString : splitStrs) {
                                        if (subString.contains("msgSharedId")) {
                                            // The id starts 16 characters past where msgSharedId:
                                            // begins and ends one character before the end of the
                                            // piece. Indices outside the piece throw, and the
                                            // catch below handles that.
                                            msgShareId = subString.substring(subString.indexOf("msgSharedId:") + 16, subString.length() - 1);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.log("MessageDetailPresenter - getData: Exception: " + e.getMessage());
                                }
                                userPushInfo.setSharedId(msgShareId);
                            }
                            // The result is delivered to shareCodeHandler, which was created at
                            // the top of this call. That handler uses the userPushInfo assigned
                            // just above.
                            ProviderLocator.getMessageProvider().queryPushMessages(userPushInfo.getShareId(), userPushInfo.getDeviceId(), null, null, userPushInfo.isDeviceBluetooth(), shareCodeHandler);
                        } else {
                            // Forcing the flag to false makes openDetailFragment choose
                            // PersonalMessageContentFragment even if the intent arrived with it
                            // set to true.
                            intent.putExtra("is_persona_share_dev_message_detail", false);
                            intent.putExtra(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO, userPushInfo);
                            openDetailFragment(intent);
                        }
                    }
                }
            }

            @Override
            protected void onHandleEnd() {
                view.get().hideProgressDialog();
            }

            @Override
            public void onHandleStart() {
                view.get().showProgressDialog();
            }
        };
        // Branches in the same order as openDetailFragment. If the extras lack the message object,
        // the method returns before setting a title or making any request.
        if (intent.getBooleanExtra("system_message_detail", false)) {
            UniMessageInfo mUniMessageInfo = (UniSystemMessageInfo) intent.getSerializableExtra(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO);
            if (mUniMessageInfo == null) {
                return;
            }
            view.get().setTitleRes(R.string.message_module_system);
            // System messages go through deleteAlarm with detailHandler, whose system branch casts
            // msg.obj to UniSystemMessageInfo.
            ProviderLocator.getMessageProvider().deleteAlarm(mUniMessageInfo.getId(), detailHandler);
        } else if (intent.getBooleanExtra("personal_message_detail", false)
                || intent.getBooleanExtra("personal_message_push", false)) {
            UniUserPushMessageInfo mUniMessageInfo = (UniUserPushMessageInfo) intent.getSerializableExtra(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO);
            if (mUniMessageInfo == null) {
                return;
            }
            view.get().setTitleRes(R.string.message_module_personal);
            // Personal messages are fetched by id and template parameter. detailHandler then
            // decides between the personal and share paths.
            ProviderLocator.getMessageProvider().fetchAlarmDetail(mUniMessageInfo.getId(), mUniMessageInfo.getTemplateParam(), detailHandler);
        } else if (intent.getBooleanExtra("general_message_detail", false)) {
            UniAlarmMessageInfo mUniMessageInfo = (UniAlarmMessageInfo) intent.getSerializableExtra("MESSAGE_INFO");
            if (mUniMessageInfo == null) {
                return;
            }
            view.get().setTitleText(mUniMessageInfo.getName());
            // General messages need no request because the extras already hold the message, so the
            // fragment opens immediately.
            openDetailFragment(intent);
        }
    }

    @Override
    public void release() {

    }
}
