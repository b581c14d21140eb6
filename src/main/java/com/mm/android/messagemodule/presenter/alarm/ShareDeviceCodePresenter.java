/*
 * Sends the user's accept or reject of a device share code and turns the reply into view feedback.
 * agreeShareDeviceCode creates agreeHandler, then sends the request through one of two provider
 * calls chosen by isBleDevice. The handler shows the progress dialog at start and hides it at end.
 * On success the toast depends on confirm and the view gets onShareResult. On failure the
 * BusinessException error code picks a toast, a learn-more dialog or a status update.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.annotation.SuppressLint;
import android.os.Message;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.ShareDeviceCodeContract;
import com.mm.android.messagemodule.presentation.mvp.contract.ShareDeviceCodeView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.message.MessageService;

@SuppressLint("HandlerLeak")
public class ShareDeviceCodePresenter<T extends ShareDeviceCodeView, F extends MessageService> extends AbstractPresenter<T> implements ShareDeviceCodeContract {

    /**
     * Replaced on every agreeShareDeviceCode call, so the field holds only the latest request's
     * handler.
     */
    protected LifecycleHandler agreeHandler;

    public ShareDeviceCodePresenter(T view) {
        super(view);
    }

    @Override
    public void agreeShareDeviceCode(final String devId, final String shareCode, final String deviceSn, final boolean confirm,
                                     String msgId, final boolean isBleDevice) {
        agreeHandler = new LifecycleHandler(view) {
            @Override
            public void handleBusiness(Message msg) {
                // Hidden here before any outcome is shown, in addition to the hide in onHandleEnd.
                view.get().hideProgressDialog();
                LogUtils.log("agreeShareDeviceCode - devId: " + devId + " confirm: " + confirm + " msg.what: " + msg.what);
                // what == 1 is success. The toast then says shared or rejected according to
                // confirm, and the view receives confirm through onShareResult.
                if (msg.what == 1) {
                    if (confirm) {
                        view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.share_success));
                    } else {
                        view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.device_share_state_rejected));
                    }
                    view.get().onShareResult(confirm);
                } else {
                    // A failure whose obj is not a BusinessException produces no toast or dialog.
                    if (msg.obj instanceof BusinessException) {
                        BusinessException be = (BusinessException) msg.obj;
                        // Each listed error code maps to its own string. Codes not listed fall
                        // back to the network exception text.
                        if (be.errorCode == 4) {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.device_not_in_your_account));
                        } else if (be.errorCode == 3053) {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.device_shared_to_this_user));
                            // For codes 3053, 3073, 3052 and 3074, the share status is set to 3
                            // only when accepting. A rejection just shows the toast.
                            if (confirm) {
                                view.get().updateShareStatus(3);
                            }
                        } else if (be.errorCode == 3075) {
                            // Codes 3075 and 3076 open a learn-more dialog carrying the device id,
                            // serial and code instead of showing a toast.
                            view.get().showLearnMoreDialog(view.get().getContextInfo().getResources().getString(R.string.common_share_device_limit_general), devId,
                                    deviceSn, be.errorCode);
                        } else if (be.errorCode == 3076) {
                            view.get().showLearnMoreDialog(view.get().getContextInfo().getResources().getString(R.string.common_share_device_limit_basic), devId,
                                    deviceSn, be.errorCode);
                        } else if (be.errorCode == 3017) {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.common_share_device_limit_plus));
                        } else if (be.errorCode == 3073) {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.device_share_error_desc_Application_has_expired));
                            if (confirm) {
                                view.get().updateShareStatus(3);
                            }
                        } else if (be.errorCode == 3052 || be.errorCode == 3074) {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.device_settings_share_user_not_exist));
                            if (confirm) {
                                view.get().updateShareStatus(3);
                            }
                        } else if (be.errorCode == 3070) {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.expire_after_24h));
                        } else {
                            view.get().showToastInfo(view.get().getContextInfo().getResources().getString(R.string.mobile_common_network_exception));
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
        LogUtils.log("agreeShareDeviceCode - isBle: " + isBleDevice);
        // BLE devices use queryChannelRecommend and others use queryChannelAlarms. Both receive
        // the same share code, confirm flag, message id and handler, and deviceSn is used only by
        // the learn-more dialog.
        if (isBleDevice) {
            ProviderLocator.getMessageProvider().queryChannelRecommend(shareCode, confirm, msgId, agreeHandler);
        } else {
            ProviderLocator.getMessageProvider().queryChannelAlarms(shareCode, confirm, msgId, agreeHandler);
        }

    }

    @Override
    public void release() {
    }
}
