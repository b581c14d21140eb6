/*
 * Reacts to the two choices in a point's edit dialog. Delete hands the row's item to the
 * fragment's single-delete confirmation. Rename opens a name dialog prefilled with the current
 * name, whose confirm button leads to NameDialogClickListener.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;
import com.mm.android.playmodule.liveplaybackmix.dialog.DialogCollectionPointEdit;

class DialogEditListener implements DialogCollectionPointEdit.OnEditListener {
    final CollectionPointEditClickListener clickListener;

    DialogEditListener(CollectionPointEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDeleteClick() {
        clickListener.adapter.fragment.confirmDeleteItem(false, clickListener.bean);
    }

    @Override
    public void onRenameClick() {
    	// Skips rapid repeat taps so a double tap opens only one name dialog.
    	if(ScreenUtils.isFastDoubleClick()){
    		return;
    	}
        if(clickListener.adapter.fragment.getActivity() == null )
            return;
        if(!clickListener.adapter.fragment.isAdded() || !clickListener.adapter.fragment.isVisible())
            return;
        final CollectionPointNameDialog nameDialog = new CollectionPointNameDialog();
        Bundle bundle = new Bundle();
        bundle.putString("DEFAULT_NAME", clickListener.bean.getName());
        nameDialog.setArguments(bundle);
        // Not cancelable, so back and outside taps don't close it; RenameCallback dismisses it
        // after a successful rename.
        nameDialog.setCancelable(false);
        nameDialog.show(clickListener.adapter.fragment.getActivity().getSupportFragmentManager(), DialogEditListener.class.getName());
        // The confirm listener keeps this dialog so the rename reply can dismiss that same
        // instance.
        nameDialog.setOnConfirmListener(new NameDialogClickListener(this,nameDialog));
    }
}
