/*
 * Presenter contract, as it extends BasePresenter: loadData and clearData drive a snap record
 * page, and the setters push a count, an info object or a long time.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;

public interface CapturePageView extends BasePresenter {
    void clearData();

    void loadData();

    void setSnapCount(int count);

    void showEmpty();

    void showSnapInfo(ApSnapKeyInfo apSnapKeyInfo);

    void showSnapTime(long time);
}
