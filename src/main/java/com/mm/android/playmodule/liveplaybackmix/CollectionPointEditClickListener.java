/*
 * Opens the edit dialog for one collection point when its row's edit icon is tapped. The adapter
 * field leads to the fragment and the bean is the row's item; the dialog's listener reads both
 * later.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.view.View;

import com.mm.android.playmodule.liveplaybackmix.dialog.DialogCollectionPointEdit;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

class CollectionPointEditClickListener implements View.OnClickListener {
    final CollectionPointAdapter adapter;
    final FavAdapterItemBean bean;

    CollectionPointEditClickListener(CollectionPointAdapter collectionPointAdapter, FavAdapterItemBean bean) {
        this.adapter = collectionPointAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        DialogCollectionPointEdit edit = new DialogCollectionPointEdit();
        edit.setOnEditListener(new DialogEditListener(this));
        edit.show(adapter.fragment.getFragmentManager(), "CollectionPointNameDialog");
    }
}
