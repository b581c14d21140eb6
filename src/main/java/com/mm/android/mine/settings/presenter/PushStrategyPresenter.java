/*
 * Saves the push-channel choice when the title's position-2 button is pressed. changePushStrategy
 * writes the choice locally through PlayServicesUtils, then asks the message provider to update
 * the push strategy. On success the page closes. On a failed reply, or when there is no phone id,
 * the local setting is set back to the opposite value and a tip is shown. Position 0 closes the
 * page without saving.
 */
package com.mm.android.mine.settings.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.DialogCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.push.PlayServicesUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class PushStrategyPresenter implements CommonTitle.OnTitleClickListener {
    private Context context;
    private DialogCallback view;
    private MessageHandler callback;

    public PushStrategyPresenter(Context context, DialogCallback view) {
        this.context = context;
        this.view = view;
    }

    private void changePushStrategy(final boolean isGoogle) {
        view.showProgress();
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
        // Revert paths write !isGoogle, which assumes the flag held the opposite value before this
        // call.
        callback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.hideProgress();
                if (msg.what == 1) {
                    view.closePage();
                } else {
                    LogUtils.debug("PushStrategy", "change push strategy fail");
                    PlayServicesUtils.setGooglePushEnabled(context, !isGoogle);
                    view.showTip(ErrorMessageUtil.getErrorResId(msg.arg1));
                }

            }
        };
        // Written before the request so both failure paths below have a change to undo.
        PlayServicesUtils.setGooglePushEnabled(context, isGoogle);
        String phoneID = ProviderLocator.getMessageProvider().getPhoneId();
        LogUtils.debug("PushStrategy", "change push strategy: " + ",phoneID:" + phoneID);
        // Without a phone id no request is sent; the local setting is put back and a failure tip is shown.
        if (!TextUtils.isEmpty(phoneID)) {
            ProviderLocator.getMessageProvider().updatePushStrategy(callback);
        } else {
            LogUtils.debug("PushStrategy", "phoneID is null");
            PlayServicesUtils.setGooglePushEnabled(context, !isGoogle);
            view.hideProgress();
            view.showTip(R.string.preview_subscription_fail);
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case 0:
                // back
                view.closePage();
                break;
            // Submits whatever the row currently shows, read through DialogCallback.
            case 2:
                changePushStrategy(view.isGooglePushSelected());
                break;
        }
    }
}
