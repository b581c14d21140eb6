package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base class of the module services reached by route path: the router creates one instance per path and
 * calls {@link #init(Context)} once with the application context.
 */
public abstract class BaseService implements IProvider {
    protected Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
