/*
 * Drives a settings page through SettingsCallback: the user-experience flag is read and written
 * with AccountRequests, and the newsletter alert subscription goes through the advertise provider.
 * Each request kind has its own MessageHandler field; a new request cancels the pending handler of
 * its kind, so only the latest reply touches the view. loadSubscribeState starts the page; in
 * overseas builds its reply chains into loadAlertInfo, which caches alertInfo, and
 * setNewsletterSubscribed later takes its alert id from that cache. Progress is shown when a
 * request starts and hidden in its reply.
 */
package com.mm.android.mine.settings.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.mine.R;
import com.mm.android.mine.service.AccountRequests;
import com.mm.android.mine.settings.contract.SettingsCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.advertise.AlertInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;

public class ExperiencePresenter implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    private Context context;
    private SettingsCallback view;
    private AlertInfo alertInfo;

    public ExperiencePresenter(Context context, SettingsCallback view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == 0) {
            view.closePage();
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.me_settings_user_experience_checkbox) {
            // Requests the opposite of the current checkbox; the checkbox itself only changes
            // after the server confirms.
            setExperienceEnabled(!view.isExperienceChecked());
        } else if (vid == R.id.subscribe_checkbox) {
            view.toggleSubscription();
        }
    }

    private void setExperienceEnabled(boolean enabled) {
        view.showProgress();
        // Cancelling the pending handler means a reply to an earlier toggle can no longer
        // overwrite the result of this one.
        if (experienceCallback != null) {
            experienceCallback.cancel();
            experienceCallback = null;
        }
        experienceCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.hideProgress();
                // On success the checkbox and the locally saved flag both take the requested
                // value. On failure an error tip for msg.arg1 is shown and the checkbox stays as
                // it was.
                if (msg.what == 1) {
                    view.setExperienceChecked(enabled);
                    ProviderLocator.getAccountProvider().saveExperienceEnabled(context, enabled);
                } else {
                    view.showTip(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }
        };
        AccountRequests request = new AccountRequests();
        request.updateAccountStatus(enabled, experienceCallback);
    }

    public void loadAlertInfo() {
        if (alertInfoCallback != null) {
            alertInfoCallback.cancel();
            alertInfoCallback = null;
        }
        alertInfoCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // Also hides the progress left open by loadSubscribeState, whose reply skips
                // hideProgress in overseas builds.
                view.hideProgress();
                if (msg.what == 1) {
                    alertInfo = (AlertInfo) msg.obj;
                    if (alertInfo != null) {
                        // Subscribed exactly when the state is "enable", case ignored; a null
                        // alertInfo leaves the toggle untouched.
                        view.setSubscribed("enable".equalsIgnoreCase(alertInfo.getState()));
                    }
                } else {
                    view.showTip(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }
        };
        // The account is identified by phone when it has a non-empty phone, otherwise by email
        // with the email as the name. With no user info the request goes out as "email" with an
        // empty name.
        boolean isPhone = false;
        String userName = "";
        UniUserInfo userInfo = ProviderLocator.getAccountProvider().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            isPhone = true;
        }
        if (userInfo != null) {
            userName = TextUtils.isEmpty(userInfo.getPhone()) ? userInfo.getEmail() : userInfo.getPhone();
        }
        ProviderLocator.getAdvertiseProvider().getAlertInfo(isPhone ? "phone" : "email", userName, alertInfoCallback);
    }

    /**
     * One handler per request kind, kept so the next request of that kind can cancel it.
     */
    private MessageHandler subscribeCallback;
    private MessageHandler experienceCallback;
    private MessageHandler alertInfoCallback, newsletterCallback;

    public void loadSubscribeState() {
        view.showProgress();
        if (subscribeCallback != null) {
            subscribeCallback.cancel();
            subscribeCallback = null;
        }
        subscribeCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // Runs before the result is checked, so overseas builds load alert info even when
                // the status query failed. Progress is then hidden by that reply instead of here.
                if (OemAppInitializer.getInstance().isOverseas()) {
                    loadAlertInfo();
                } else {
                    view.hideProgress();
                }
                if (msg.what == 1) {
                    // Expects a Boolean in msg.obj on success; the unboxing cast fails on any
                    // other type.
                    boolean enabled = (boolean) msg.obj;
                    view.setExperienceChecked(enabled);
                    ProviderLocator.getAccountProvider().saveExperienceEnabled(context, enabled);
                } else {
                    view.showTip(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }
        };
        AccountRequests request = new AccountRequests();
        request.queryAccountStatus(subscribeCallback);
    }

    public void setNewsletterSubscribed(boolean enabled) {
        view.showProgress();
        if (newsletterCallback != null) {
            newsletterCallback.cancel();
            newsletterCallback = null;
        }
        newsletterCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.hideProgress();
                if (msg.what == 1) {
                    // The tip follows the requested direction: subscribe success/fail or
                    // unsubscribe success/fail. The toggle changes only on success.
                    view.showTip(enabled ? R.string.register_subcribe_newsletter_subscribe_success : R.string.common_unsubscribed);
                    view.setSubscribed(enabled);
                } else {
                    view.showTip(enabled ? R.string.register_subcribe_newsletter_subscribe_fail : R.string.unsubcribe_faild);
                }
            }
        };
        boolean isPhone = false;
        String userName = "";
        UniUserInfo userInfo = ProviderLocator.getAccountProvider().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            isPhone = true;
        }
        if (userInfo != null) {
            userName = TextUtils.isEmpty(userInfo.getPhone()) ? userInfo.getEmail() : userInfo.getPhone();
        }
        // Stays empty when alertInfo was never loaded or has no client shows; otherwise the first
        // client show's alert id is sent.
        String alertId = "";
        if (alertInfo != null && alertInfo.getClientShows() != null && !alertInfo.getClientShows().isEmpty()) {
            alertId = alertInfo.getClientShows().get(0).getAlertId();
        }
        ProviderLocator.getAdvertiseProvider().setAlertState(isPhone ? "phone" : "email", userName, alertId, enabled ? "enable" : "disable", newsletterCallback);
    }
}
