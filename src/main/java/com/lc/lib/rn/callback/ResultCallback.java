package com.lc.lib.rn.callback;

import com.lc.lib.dispatch.bean.ActionResult;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.JsonUtil;
import com.lc.lib.rn.app.AppInfo;

/**
 * Adapts dispatch results into a JSON ActionResult string; subclasses decide where the string
 * goes. Bundle downloads use it as their callback too, with progress.
 */
public abstract class ResultCallback<T> implements Callback<T> {

    public void sendResult(String result) {
    }

    public void onProgress(AppInfo appInfo, int progress) {
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        ActionResult result = new ActionResult();
        result.setCode(Integer.valueOf(errorCode));
        result.setMsg(errorMessage);
        result.setSuccess(false);
        sendResult(JsonUtil.toJson(result));
    }

    @Override
    public void onSuccess(T result) {
        // Success is always reported with code 100 and an empty message.
        sendResult(JsonUtil.toJson(new ActionResult(100, "", result)));
    }
}
