/*
 * Gives detail-screen presenters a base that passes the view to AbstractPresenter and has an empty
 * release, so subclasses have nothing to clean up unless they add state.
 */
package com.mm.android.messagemodule.presenter.alarm;

import com.mm.android.messagemodule.presentation.mvp.contract.BaseDetailView;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.message.MessageService;

public class BaseDetailPresenter<T extends BaseDetailView, F extends MessageService> extends AbstractPresenter<T> implements BasePresenter {

    public BaseDetailPresenter(T view) {
        super(view);
    }

    @Override
    public void release() {

    }
}
