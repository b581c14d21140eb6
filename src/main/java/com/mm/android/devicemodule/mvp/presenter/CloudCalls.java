package com.mm.android.devicemodule.mvp.presenter;

import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the cloud calls of a settings page off the main thread and hands each result, or the
 * failure, back on the main thread. After dispose() nothing more is handed back.
 */
public class CloudCalls {
    public interface Call<R> {
        R run() throws BusinessException;
    }

    public interface Done<R> {
        void done(R result);

        default void failed(BusinessException e) {
        }
    }

    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /** The request observers hold their handlers weakly; the handlers of running calls live here. */
    private final Set<MessageHandler> pending = new HashSet<>();
    private boolean disposed;

    @SuppressWarnings("unchecked")
    public <R> void run(final Call<R> call, final Done<R> done) {
        if (disposed) {
            return;
        }
        final MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                pending.remove(this);
                if (msg.what == 1) {
                    done.done((R) msg.obj);
                } else {
                    done.failed((BusinessException) msg.obj);
                }
            }
        };
        pending.add(handler);
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                R result = call.run();
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    /** Reads what a page shows: loaded has the result; a failure says so on the page. */
    public <V extends MvpView, T> void load(final WeakReference<V> view, Call<T> call, final Done<T> loaded) {
        run(call, new Done<T>() {
            @Override
            public void done(T result) {
                loaded.done(result);
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** What a page does once its save is through, with the page. */
    public interface Saved<V> {
        void saved(V view);
    }

    /**
     * Runs a save behind the page's progress dialog (none while the page is gone): once through, the
     * dialog goes and saved runs with the page; a failure says so on it.
     */
    public <V extends MvpView, T> void save(final WeakReference<V> view, Call<T> call, final Saved<V> saved) {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showProgressDialog();
        run(call, new Done<T>() {
            @Override
            public void done(T result) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    saved.saved(v);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
        for (MessageHandler handler : pending) {
            handler.cancel();
        }
        pending.clear();
        dispatcher.dispose();
    }
}
