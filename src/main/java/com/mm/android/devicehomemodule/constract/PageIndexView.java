/*
 * Contract with a single call that sets the current page index.
 */
package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface PageIndexView extends BasePresenter {
    void setPageIndex(int index);
}
