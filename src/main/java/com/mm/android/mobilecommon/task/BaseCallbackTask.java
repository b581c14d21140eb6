package com.mm.android.mobilecommon.task;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * A request run off the main thread as soon as it is created. The subclass does its work in one of
 * doBusiness / doTask / execute / handleBusiness / doRequest / run / doWork and sends its own success message
 * to the handler; a BusinessException reaches the handler as what 2 (arg1 error code, arg2 expand
 * code, obj the exception). The task keeps its handler until it has run: ResponseObserver holds it only
 * weakly, and a handler made for the one call (as the repositories' callers make them) would otherwise be
 * collected before the answer, which was then lost.
 */
public class BaseCallbackTask extends ResponseObserver {
    private static final RequestDispatcher DISPATCHER = new RequestDispatcher();
    private final Handler handler;

    public BaseCallbackTask(Handler handler) {
        super(handler);
        this.handler = handler;
        DISPATCHER.submitAsync(this);
    }

    @Override
    public void doRequest() throws BusinessException {
        doBusiness();
    }

    public void doBusiness() throws BusinessException {
        doTask();
    }

    public void doTask() throws BusinessException {
        execute();
    }

    public void execute() throws BusinessException {
        handleBusiness();
    }

    public void handleBusiness() throws BusinessException {
        run();
    }

    public void run() throws BusinessException {
        doWork();
    }

    public void doWork() throws BusinessException {
    }
}
