/*
 * Validates the name typed in the rename dialog and sends the rename request. An empty name, or
 * one already used by any point, shows a toast and stops. Otherwise a progress dialog appears and
 * the favorite service renames the point, replying to a RenameCallback.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;
import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

class NameDialogClickListener implements View.OnClickListener {
    final DialogEditListener dialogEditListener;
    final CollectionPointNameDialog nameDialog;

    NameDialogClickListener(DialogEditListener dialogEditListener, CollectionPointNameDialog nameDialog) {
        this.dialogEditListener = dialogEditListener;
        this.nameDialog = nameDialog;
    }

    @Override
    public void onClick(View v) {
        // The new name is carried in the clicked view's tag.
        String newName = (String)v.getTag();
        if(TextUtils.isEmpty(newName)){
            dialogEditListener.clickListener.adapter.fragment.showToast(R.string.play_module_media_play_collection_name_not_null);
            return;
        }
        if(dialogEditListener.clickListener.adapter.fragment.favPoints != null && dialogEditListener.clickListener.adapter.fragment.favPoints.size() > 0 ) {
            for (FavAdapterItemBean fav : dialogEditListener.clickListener.adapter.fragment.favPoints) {
                // The check is exact and case-sensitive and includes the point's own current name,
                // so leaving the name unchanged is also reported as existing.
                if(newName.equals(fav.getName())){
                    dialogEditListener.clickListener.adapter.fragment.showToast(R.string.play_module_media_play_collection_name_exist);
                    return;
                }
            }
        }
        dialogEditListener.clickListener.adapter.fragment.showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        // The old name identifies the point. newName goes to the callback, which writes it into
        // the bean only on success.
        ProviderLocator.getFavoriteService().renameCollectionPoint(dialogEditListener.clickListener.adapter.fragment.deviceSnCode, dialogEditListener.clickListener.adapter.fragment.channelIndex, dialogEditListener.clickListener.bean.getName(),
                newName, new RenameCallback(this,newName));
    }
}
