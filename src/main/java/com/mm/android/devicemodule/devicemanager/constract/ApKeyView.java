/*
 * Presenter contract for AP keys: show one key, clear, reload, and set a from-to range.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

public interface ApKeyView extends BasePresenter {

    void showApKey(ApKeyInfo info);

    void clearApKey();

    void reloadApKeys();

    void setApKeyRange(int from, int to);
}
