/*
 * Change-password page, reached from the forget-password flow or opened directly by
 * EncryptionPasswordActivity. Saving mirrors the set-password page, but device verification is
 * skipped when an access token is already present, as when EncryptionForgetPwdFragment passes one
 * in the arguments. On success the custom encrypt mode and plain password are cached for the
 * device and the activity finishes. Any failure shows an error toast with the result code.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.ResultCallback;
import com.mm.android.olddevicemodule.share.helper.RxHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import rx.Observable;
import rx.Subscriber;

public class EncryptionUpdatePwdFragment extends BaseEncryptionPasswordFragment {

    @Override
    public int getTitleResId() {
        return R.string.device_manager_set_password;
    }

    @Override
    public void onCancelClicked() {
        // When opened on top of the forget page the stack holds two entries, so cancel returns to
        // that page; a lone page finishes the activity.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onSaveClicked() {
        showLoading(R.string.common_msg_wait, false);
        final String sn = getDeviceSN();
        // getPassword trims, so the value that is encrypted, sent and cached is the trimmed text.
        final String newPwd = getPassword();

        RxHelper.execute(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                dismissLoading();
                // 20000 marks success, anything else is a failure
                if (result == 20000) {
                    showToast(R.string.common_pwd_modify_success);
                    // Unlike the set-password page, no activity result is set before finishing.
                    getActivity().finish();
                } else {
                    showErrorToast(R.string.common_pwd_mofify_failed, result);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> observer) {
            // -1 covers every failure, including exceptions from either call.
            int result = -1;
                // without a token from the forget-password flow, verify the device first
                if(TextUtils.isEmpty(getAccessToken())){
                    VerifyEncryptInfo verifyInfo;
                    try {
                        verifyInfo = ProviderLocator.getSaasProvider()
                                .verifyEncrypt(sn, "", 15000);
                        // A valid result stores the fresh token through setAccessToken for the
                        // save call below.
                        if (verifyInfo.isValid()) {
                            result = 20000;
                            setAccessToken(verifyInfo.getAccessToken());
                        } else {
                            result = -1;
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }

                    // A failed verification ends the work here with its result.
                    if (result != 20000) {
                        observer.onNext(result);
                        return;
                    }
                }

                // Reset so the 20000 from verification cannot stand for the save step.
                result = -1;
                final String pwd = StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(), newPwd, sn);
                try {
                    if (ProviderLocator.getSaasProvider()
                            .setDeviceEncryptPassword(sn, pwd, getAccessToken(), 15000)) {
                        result = 20000;
                        // The cache is written only for a non-empty password.
                        if (!TextUtils.isEmpty(newPwd)) {
                            ProviderLocator.getDeviceCacheManager().setEncryptMode(sn, DHDevice.EncryptMode.custom.name());
                            ProviderLocator.getDeviceCacheManager().setEncryptPassword(sn, newPwd);
                        }
                    }
                }catch (BusinessException e) {
                    e.printStackTrace();
                }
                observer.onNext(result);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null here because the base class's onCreateView supplies the layout.
        return null;
    }
}
