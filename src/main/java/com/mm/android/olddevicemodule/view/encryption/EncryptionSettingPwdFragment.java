/*
 * Set-password page built on BaseEncryptionPasswordFragment. Saving runs two steps in one RxHelper
 * subscribe body. First, verifyEncrypt on the device serial yields an access token. Then the
 * password, encrypted with the OEM key and the serial, is sent with that token through
 * setDeviceEncryptPassword. The callback receives 20000 only when both steps succeed; success
 * caches the custom encrypt mode and the plain password for the device, sets RESULT_OK and
 * finishes the activity.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.app.Activity;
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

public class EncryptionSettingPwdFragment extends BaseEncryptionPasswordFragment {

    /** For the device settings rows: the device id goes in as "devSN", which this page reads. */
    public static EncryptionSettingPwdFragment newInstance(String deviceId, String channelId, String pwdType) {
        Bundle args = new Bundle();
        args.putString("devSN", deviceId);
        args.putString("channel_id", channelId);
        args.putString("pwd_type", pwdType);
        EncryptionSettingPwdFragment fragment = new EncryptionSettingPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.device_manager_set_password;
    }

    @Override
    public void onCancelClicked() {
        // Cancel closes the whole activity.
        getActivity().finish();
    }

    @Override
    public void onSaveClicked() {
        // Dismissed in onResult, which both paths of the subscribe body reach through onNext.
        showLoading(R.string.common_msg_wait, false);
        // The serial and the trimmed password are captured here as finals that the subscribe body
        // uses.
        final String sn = getDeviceSN();
        final String pass = getPassword();
        RxHelper.execute(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                dismissLoading();
                // 20000 marks success, anything else is a failure
                if (result == 20000) {
                    showToast(R.string.common_open_success);

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showErrorToast(R.string.common_open_failed, result);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> observer) {
                // -1 stands for any failure; a BusinessException from verifyEncrypt leaves it at
                // -1.
                int result = -1;

                VerifyEncryptInfo verifyInfo;
                try {
                    verifyInfo = ProviderLocator.getSaasProvider()
                            .verifyEncrypt(sn,"", 15000);
                    if(verifyInfo.isValid()){
                        result = 20000;
                        // The token lands in the base class field and is read back through
                        // getAccessToken in the second step.
                        setAccessToken(verifyInfo.getAccessToken());
                    }else{
                        result = -1;
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                // Stops here when verification fails or throws, so setDeviceEncryptPassword never
                // runs without a fresh token.
                if(result != 20000){
                    observer.onNext(result);
                    return;
                }

                // Reset so that a false return or an exception from the second step reports -1
                // instead of the 20000 left by verification.
                result = -1;
                final String pwdOriginal = StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(),pass,sn);
                try {
                    if (ProviderLocator.getSaasProvider()
                            .setDeviceEncryptPassword(sn, pwdOriginal,
                                    getAccessToken(), 15000)) {
                        result = 20000;
                        // The cache is written only for a non-empty password.
                        if (!TextUtils.isEmpty(pass)) {
                            ProviderLocator.getDeviceCacheManager().setEncryptMode(sn, DHDevice.EncryptMode.custom.name());
                            ProviderLocator.getDeviceCacheManager().setEncryptPassword(sn, pass);
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                observer.onNext(result);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from BaseEncryptionPasswordFragment.onCreateView, which inflates its own
        // layout.
        return null;
    }
}
