package com.mm.android.blelockmodule.impl;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The record pages of a lock (alarms, calls, uses, unlocks): the records read at a refresh are shown
 * a page at a time; a new read drops the answer of the one before, and so does leaving the page.
 */
public abstract class LockRecordPresenter<T> implements BasePresenter {
    protected final LockRecordPages<T> pages;
    private MessageHandler recordHandler;

    protected LockRecordPresenter(Class<T> type) {
        pages = new LockRecordPages<>(type);
    }

    public int getPageIndex() {
        return pages.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        pages.pageIndex = pageIndex;
    }

    /** The handler of a new read; the read before it is cancelled. */
    protected MessageHandler newRead(MessageHandler handler) {
        if (recordHandler != null) {
            recordHandler.cancel();
        }
        recordHandler = handler;
        return handler;
    }

    @Override
    public void onDestroy() {
        if (recordHandler != null) {
            recordHandler.cancel();
        }
    }
}
