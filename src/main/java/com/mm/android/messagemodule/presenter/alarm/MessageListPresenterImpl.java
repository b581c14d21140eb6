/*
 * Feeds a message list fragment, choosing the service call from the fragment's tag. refresh loads
 * the first page and loadMore appends further results. Each builds its handler on first use and
 * reuses it afterwards, and both report completion through onRefreshComplete. A tag matching
 * neither fragment's simple class name sends no request.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.messagemodule.presentation.mvp.contract.BaseMessagePresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageListView2;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageFragment;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.message.MessageService;

public class MessageListPresenterImpl<T extends MessageListView2, F extends MessageService> extends BasePresenterImpl<T> implements BaseMessagePresenter {

    /**
     * The message provider is cast to F without a check, so a provider of another type fails only
     * when it is first used as F.
     */
    public MessageListPresenterImpl(T view) {
        super(view);
        initService();
    }

    protected void initService() {
        this.service = ((F) ProviderLocator.getMessageProvider());
    }

    @Override
    public void loadMore(String tag) {
        // Built on the first call only, and every later loadMore reuses it.
        if (loadMoreHandler == null) {
            loadMoreHandler = new LifecycleHandler(viewRef) {
                @Override
                public void handleResult(Message msg) {
                    // false tells the view to add the results rather than replace the list.
                    if (msg.what == 1) {
                        ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).showMessages(msg.obj, false);
                    } else {
                        // Code 4003 is reported as "no messages" rather than as an error toast.
                        if (msg.arg1 == 4003) {
                            ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).onNoMessages(false);
                        } else {
                            ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                        }
                    }
                }

                protected void onFinish() {
                    ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).onRefreshComplete();
                }

                public void onStart() {
                }
            };
        }
        // The tag must equal the fragment's simple class name exactly. Any other tag creates the
        // handler but sends no request.
        if (PersonalMessageFragment.class.getSimpleName().equals(tag)) {
            service.queryPushSwitch(loadMoreHandler);
        } else if (SystemMessageFragment.class.getSimpleName().equals(tag)) {
            service.queryUnread(loadMoreHandler);
        }
    }

    @Override
    public void refresh(String tag) {
        if (refreshHandler == null) {
            refreshHandler = new LifecycleHandler(viewRef) {
                @Override
                public void handleResult(Message msg) {
                    // A success also needs arg1 to be 0. After either branch, the first-message
                    // read report runs with the raw message, including on failures.
                    if (msg.what == 1 && msg.arg1 == 0) {
                        ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).showMessages(msg.obj, true);
                    } else {
                        // Here 4003 marks an empty first page (true), while any other code goes to
                        // showError.
                        if (msg.arg1 == 4003) {
                            ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).onNoMessages(true);
                        } else {
                            ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).showError(msg.arg1);
                        }
                    }
                    ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).reportFirstMessageRead(msg);
                }

                protected void onFinish() {
                    ((MessageListView2) MessageListPresenterImpl.this.viewRef.get()).onRefreshComplete();
                }

                public void onStart() {
                }
            };
        }
        if (PersonalMessageFragment.class.getSimpleName().equals(tag)) {
            service.loadAlarmPage(refreshHandler);
        } else if (SystemMessageFragment.class.getSimpleName().equals(tag)) {
            service.queryLatestTime(refreshHandler);
        }
    }

    @Override
    public void release() {
    }

    protected F service;
    protected LifecycleHandler refreshHandler;
    protected LifecycleHandler loadMoreHandler;
    protected Bundle extras;
}
