package com.mm.android.inteligentscene.base;

import android.view.View;

import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment of the scene pages: an MVP fragment with optional header and empty views, and
 * scene events from the default EventBus (BaseFragment registers it).
 */
public abstract class BaseManagerFragment<T extends BasePresenter> extends BaseMvpFragment<T> {

    /** The header, empty view and scroll listeners stand before the page's data is read (initData). */
    @Override
    protected void onInitViews(View view) {
        super.onInitViews(view);
        createHeaderView(view);
        createEmptyView(view);
        initScrollListeners(view);
    }

    /** Ties scroll listeners to the page's views; none by default. */
    protected View initScrollListeners(View rootView) {
        return null;
    }

    /** The header above the content; none by default. */
    protected View createHeaderView(View rootView) {
        return null;
    }

    /** The view shown while there is no data; none by default. */
    protected View createEmptyView(View rootView) {
        return null;
    }

    /** Called when a refresh of the page's data has ended. */
    public void onRefreshFinished() {
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }
}
