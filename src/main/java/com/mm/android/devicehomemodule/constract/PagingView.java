package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Paging contract. setPage takes the current page and the total page count.
 */
public interface PagingView extends BasePresenter {
    void setPage(int currentPage, int totalPage);

    void showPageLoading();

    void hidePageLoading();
}
