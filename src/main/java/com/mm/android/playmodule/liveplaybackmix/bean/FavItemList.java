/*
 * Wraps a list of favourite adapter items; the constructor copies the given raw list's elements
 * into this object's own final list.
 */
package com.mm.android.playmodule.liveplaybackmix.bean;

import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;

public class FavItemList {
    public final ArrayList<FavAdapterItemBean> favItems = new ArrayList<>();

    public FavItemList(ArrayList adapterItemBeans) {
        this.favItems.clear();
        this.favItems.addAll(adapterItemBeans);
    }
}
