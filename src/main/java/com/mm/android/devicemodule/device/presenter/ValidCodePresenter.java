package com.mm.android.devicemodule.device.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceOptionView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSettingView2;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;

/**
 * The code check of a page that asks for a verification code before it goes on: the code is sent
 * to the account (the "account" extra, else the signed-in account) for the page's purpose (the
 * "usage" extra, a UniAccountUniversalInfo.Usage name); the code typed is checked, and the page's
 * activity returns the access token it stands for as "token" with RESULT_OK.
 */
public class ValidCodePresenter<V extends Fragment & DeviceOptionView> implements DeviceSettingView2 {
    private final V view;
    private final UniAccountUniversalInfo info = new UniAccountUniversalInfo();

    public ValidCodePresenter(V view) {
        this.view = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        String account = intent.getStringExtra("account");
        info.setAccount(TextUtils.isEmpty(account) ? ProviderLocator.getAccountProvider().getAccount() : account);
        String usage = intent.getStringExtra("usage");
        if (!TextUtils.isEmpty(usage)) {
            info.setUsage(UniAccountUniversalInfo.Usage.valueOf(usage));
        }
    }

    /** Sends a new code to the account. */
    @Override
    public void requestValidCode() {
        ProviderLocator.getAccountProvider().getValidCode(info, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    view.setTipVisible(true);
                    view.showFormattedTip(R.string.device_manager_captcha_sent_to_email, info.getAccount());
                } else {
                    view.showValidCodeTip(info.getAccount());
                }
            }
        });
    }

    /** Checks the code typed. */
    @Override
    public void checkValidCode(String code) {
        info.setValideCode(code);
        ProviderLocator.getAccountProvider().checkValidCode(info, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (!view.isViewActive() || view.getActivity() == null) {
                    return;
                }
                if (msg.what == 1) {
                    view.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("token", String.valueOf(msg.obj)));
                    view.getActivity().finish();
                } else {
                    view.resetValidCode();
                    view.showToastInfo(R.string.device_common_operate_fail_try_again);
                }
            }
        });
    }

    /** The other way to get a code: the tip of how many codes may still be sent. */
    @Override
    public void showOtherWays() {
        view.showValidCodeTip(info.getAccount());
    }
}
