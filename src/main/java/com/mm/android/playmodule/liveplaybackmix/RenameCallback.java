/*
 * Handles the favorite service's reply to a rename. On success it closes the name dialog if still
 * visible, writes the new name into the row's item and refreshes the list. On failure it shows a
 * toast and leaves the dialog open for another try.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.playmodule.R;

class RenameCallback extends MessageHandler {
    final NameDialogClickListener nameDialogClickListener;
    final String newName;

    RenameCallback(NameDialogClickListener nameDialogClickListener, String newName) {
        this.nameDialogClickListener = nameDialogClickListener;
        this.newName = newName;
    }

    @Override
    public void onMessage(Message msg) {
        // Nothing is done once the fragment is detached, not even dismissing the progress dialog.
        if(!nameDialogClickListener.dialogEditListener.clickListener.adapter.fragment.isFragmentReady())
            return;
        nameDialogClickListener.dialogEditListener.clickListener.adapter.fragment.dismissProgressDialog();
        if (msg.what == 1
                && (boolean)msg.obj) {
            if(nameDialogClickListener.nameDialog.isVisible()){
                nameDialogClickListener.nameDialog.dismiss();
            }
            // The bean is the same object the adapter row shows, so notifying the adapter is
            // enough to display the new name.
            nameDialogClickListener.dialogEditListener.clickListener.bean.setName(newName);
            nameDialogClickListener.dialogEditListener.clickListener.adapter.fragment.adapter.notifyDataSetChanged();
        }else{
            nameDialogClickListener.dialogEditListener.clickListener.adapter.fragment.showToast(R.string.play_file_rename_fail);
        }
    }
}
