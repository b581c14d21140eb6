/*
 * Runs account-setting network calls inside a BaseCallbackTask built around the caller's Handler.
 * Both methods read or write the user experience switch through the SaaS provider with a timeout
 * of 15000 and post the returned boolean as a message with what 1 and the Boolean as obj.
 */
package com.mm.android.mine.service;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 个人账户相关网络请求
 */
public class AccountRequests {

    /**
     * 查询用户账号的状态
     */
    public void queryAccountStatus(final Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // A BusinessException from the provider leaves doTask before any message is
                // posted, so the handler then gets no what 1 message.
                boolean status = ProviderLocator.getSaasProvider().getUserExperienceSwitch(15000);
                if (handler != null) {
                    // Query and update both use what 1, so the handler cannot tell their results
                    // apart by message code.
                    handler.obtainMessage(1, status).sendToTarget();
                }
            }
        };
    }

    /**
     * 更新用户的状态
     */
    public void updateAccountStatus(final boolean isEnable, final Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // status is the provider's reply to the set call, which need not equal isEnable.
                boolean status = ProviderLocator.getSaasProvider().setUserExperienceSwitch(isEnable, 15000);
                if (handler != null) {
                    handler.obtainMessage(1, status).sendToTarget();
                }
            }
        };
    }
}
