package com.mm.android.messagemodule.presentation.mvp;

import android.os.Message;

import com.mm.android.mobilecommon.base.LifecycleHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Result handler of a query that runs in batches: each successful batch (what = 1, a list in obj;
 * null where the batch asked for nothing) goes to onUpdate, then the next batch starts while
 * hasMoreDevices holds; the last batch or a failure ends the query through onQueryEnd.
 */
public abstract class QueryByStepTask<E> extends LifecycleHandler<Object> {

    @SuppressWarnings("unchecked")
    public QueryByStepTask(WeakReference<?> viewRef) {
        super((WeakReference<Object>) viewRef);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleResult(Message msg) {
        if (msg.what != 1) {
            onQueryEnd(true, msg);
            return;
        }
        if (msg.obj != null) {
            onUpdate((List<E>) msg.obj);
        }
        if (hasMoreDevices()) {
            continueQuery();
        } else {
            onQueryEnd(false, msg);
        }
    }

    public abstract boolean hasMoreDevices();

    public abstract void continueQuery();

    public abstract void onQueryEnd(boolean hasError, Message msg);

    public abstract void onUpdate(List<E> list);
}
