/*
 * Gives protocol handlers shared helpers. Each wraps a success or a failure code in an
 * ActionResult, hands it to the callback if there is one, and returns null. The default handle
 * does nothing. The default getResultCodes returns null, so a subclass claims no codes in
 * HandlerRegistry unless it overrides it.
 */
package com.lc.lib.dispatch.handler;

import android.app.Activity;

import com.lc.lib.dispatch.bean.ActionResult;
import com.lc.lib.dispatch.callback.NoOpCallback;

public abstract class BaseProtocolHandler<P> implements ProtocolHandler<P>{
    /**
     * A null callback drops the result silently.
     */
    protected void deliver(NoOpCallback callback,Object result){
        if(callback!=null){
            callback.invoke(result);
        }
    }

    protected Object failWithStringCode(NoOpCallback callback,String code,String msg){
        // The code string must parse as an int, such as "-2"; anything else throws
        // NumberFormatException before the callback is reached.
        ActionResult actionResult = ActionResult.failure(Integer.valueOf(code), msg);
        deliver(callback, actionResult);
        return null;
    }

    /**
     * A failure without a particular reason: code -1, as a load error without a code reports.
     */
    protected Object fail(NoOpCallback callback){
        ActionResult actionResult = ActionResult.failure(-1);
        deliver(callback, actionResult);
        return null;
    }

    protected Object failCode997(NoOpCallback callback){
        ActionResult actionResult = ActionResult.failure(-997);
        deliver(callback, actionResult);
        return null;
    }

    protected Object failCode1001(NoOpCallback callback){
        ActionResult actionResult = ActionResult.failure(-1001);
        deliver(callback, actionResult);
        return null;
    }

    protected Object failCode995(NoOpCallback callback){
        ActionResult actionResult = ActionResult.failure(-995);
        deliver(callback, actionResult);
        return null;
    }

    protected Object succeed(NoOpCallback callback){
        ActionResult actionResult = ActionResult.success(null);
        deliver(callback, actionResult);
        return null;
    }

    protected Object succeedWith(NoOpCallback callback,Object returnValue){
        ActionResult<Object> actionResult =ActionResult.success(returnValue);
        deliver(callback, actionResult);
        return null;
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, P p) {

    }

    @Override
    public int[] getResultCodes() {
        return null;
    }
}
