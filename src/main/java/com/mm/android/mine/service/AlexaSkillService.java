/*
 * Sends voice-assistant skill requests through SaasClient and unwraps their replies. Each method
 * builds a request object, calls sendRequest with the caller's timeout, casts the reply to that
 * request's Response type, and throws BusinessException(9) when the reply or its data is null.
 * init is empty, so the service has no setup step before use.
 */
package com.mm.android.mine.service;

import android.content.Context;

import com.mm.android.mine.entity.BindAlexaSkillSync;
import com.mm.android.mine.entity.QueryBindStatusSync;
import com.mm.android.mine.entity.UnbindAlexaSkillSync;
import com.mm.android.mobilecommon.base.ModuleProvider;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.saasmodule.SaasClient;

public class AlexaSkillService implements ModuleProvider {
    @Override
    public void init(Context context) {

    }

    /**
     * 查询skill的绑定状态
     */
    public boolean[] queryLinkStatus(int timeout) throws BusinessException {
        // Index 0 of the result is the Google link status and index 1 the Alexa status, e.g.
        // {false, true} means only Alexa is linked.
        QueryBindStatusSync sync = new QueryBindStatusSync();
        // A reply of a different type would make this cast throw ClassCastException instead of
        // BusinessException.
        QueryBindStatusSync.Response result = (QueryBindStatusSync.Response) SaasClient.getInstance().sendRequest(sync, timeout);
        if (result != null && result.data != null) {
            QueryBindStatusSync.ResponseData data = result.data;
            return new boolean[]{data.googleLinkStatus, data.alexaLinkStatus};
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * 绑定alexa skill
     */
    public String bindSkill(String authCode, String redirectUrl, int timeout) throws BusinessException {
        BindAlexaSkillSync sync = new BindAlexaSkillSync();
        // authCode and redirectUrl are placed into the request as given, with no null or empty
        // check here.
        sync.requestData.authCode = authCode;
        sync.requestData.redirectUrl = redirectUrl;
        BindAlexaSkillSync.Response result = (BindAlexaSkillSync.Response) SaasClient.getInstance().sendRequest(sync, timeout);
        if (result != null && result.data != null) {
            // Returns the server's status string, while unbindSkill returns the message text
            // instead.
            return result.data.status;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * 解绑alexa skill
     */
    public String unbindSkill(int timeout) throws BusinessException {
        UnbindAlexaSkillSync sync = new UnbindAlexaSkillSync();
        UnbindAlexaSkillSync.Response result = (UnbindAlexaSkillSync.Response) SaasClient.getInstance().sendRequest(sync, timeout);
        if (result != null && result.data != null) {
            // A reply whose data is present but whose msg is null returns null rather than
            // throwing.
            return result.data.msg;
        } else {
            throw new BusinessException(9);
        }
    }
}
