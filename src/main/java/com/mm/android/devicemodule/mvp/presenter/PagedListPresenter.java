package com.mm.android.devicemodule.mvp.presenter;

import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * What the paged lists of a lock share (keys, snap keys, unlock records): loadFirstPage reads the
 * first page again, loadNextPage the next one (the first while nothing is shown). Each page's
 * items are added to those shown; a failed read shows the load failure.
 *
 * @param <V> the list's view
 * @param <R> an item as the request answers it
 * @param <T> an item as the list keeps it
 */
public abstract class PagedListPresenter<V extends MvpView, R, T> implements LoadStateView {
    protected final WeakReference<V> view;
    protected final List<T> items = new ArrayList<>();
    /** The request observers hold their handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;

    protected PagedListPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void loadFirstPage() {
        load(true);
    }

    @Override
    public void loadNextPage() {
        load(items.isEmpty());
    }

    private void load(final boolean fromStart) {
        V started = view.get();
        if (started != null) {
            loading(started, true);
        }
        pending = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (pending == this) {
                    pending = null;
                }
                V v = view.get();
                if (v == null || !v.isViewActive()) {
                    return;
                }
                loading(v, false);
                if (msg.what != 1) {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_load_failed);
                    return;
                }
                int first = fromStart ? 0 : items.size();
                if (fromStart) {
                    items.clear();
                    cleared(v);
                }
                for (R answered : (List<R>) msg.obj) {
                    items.add(item(answered));
                }
                show(v, new ArrayList<>(items), first);
            }
        };
        request(fromStart, pending);
    }

    /** Sends the read of the first page, or of the page after the items shown, to the handler. */
    protected abstract void request(boolean fromStart, MessageHandler handler);

    /** An item of the list as the request answered it (most lists keep it as it is). */
    @SuppressWarnings("unchecked")
    protected T item(R answered) {
        return (T) answered;
    }

    /** Shows the list; first is the position of the page just read. */
    protected abstract void show(V v, List<T> items, int first);

    /** The view shows that a page is read (or no longer). */
    protected void loading(V v, boolean loading) {
    }

    /** The view drops the items shown before the first page is read again. */
    protected void cleared(V v) {
    }
}
