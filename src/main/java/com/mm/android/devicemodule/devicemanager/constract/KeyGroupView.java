/*
 * Declares, over MvpView, the state calls for a key group list: show groups, an empty view, an
 * error view or an error code, or hide the state views.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface KeyGroupView extends MvpView {

    /**
     * Exposes an Android Context to the presenter.
     */
    Context getContext();

    /** A failed request, told by its error code. */
    void showError(int errorCode);

    void setEmptyVisible(boolean visible);

    void showKeyGroups(List<DevKeyGroupInfo> groups);

    void hideStateViews();

    void showErrorView();
}
