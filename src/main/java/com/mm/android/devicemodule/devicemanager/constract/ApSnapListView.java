/*
 * View contract for a list of snap key items: the list arrives in one call as IApSnapKeyItem
 * values, with separate setters for the empty, loading and position state.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface ApSnapListView extends MvpView {
    void clear();

    void setEmpty(boolean empty);

    void setLoading(boolean loading);

    void setPosition(int position);

    void showSnapItems(List<IApSnapKeyItem> list);

    void startActivityForResult(Intent intent, Class targetClass, int requestCode);
}
