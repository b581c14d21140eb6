package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.RequestSubmitter;

/**
 * Base class of the module services reached by route path: the router creates one instance per path and
 * calls {@link #init(Context)} once with the application context.
 */
public abstract class BaseService implements IProvider {
    protected Context mContext;

    private RequestSubmitter executor;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /** Runs the service's requests (ResponseObserver tasks); made on first use. */
    protected synchronized RequestSubmitter getExecutor() {
        if (executor == null) {
            executor = new RequestDispatcher();
        }
        return executor;
    }
}
