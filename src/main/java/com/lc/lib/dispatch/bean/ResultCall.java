/*
 * Pairs a call id with an ActionResult.
 */
package com.lc.lib.dispatch.bean;

import com.lc.lib.dispatch.DispatchLog;

public class ResultCall {
    public String callId;
    public ActionResult<Object> result;

    private ResultCall() {
    }

    public static ResultCall newResultCall(String callId, Object result) {
        ResultCall resultCall;
        // A null call id yields null instead of a ResultCall.
        if(callId==null){
            DispatchLog.LOGGER.error("func is null");
            resultCall = null;
        }else {
            resultCall = new ResultCall();
            resultCall.callId = callId;
            //noinspection unchecked
            if (result instanceof ActionResult) {
                resultCall.result = (ActionResult<Object>) result;
            }else{
                // Any other value, null included, becomes the result of a new ActionResult with
                // code 100 and an empty message.
                resultCall.result=new ActionResult<>(100, "", result);
            }
        }
        return resultCall;
    }

}
