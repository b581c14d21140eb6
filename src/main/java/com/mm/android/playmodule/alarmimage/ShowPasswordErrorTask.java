/*
 * Runnable for a failed typed password: it reopens the password dialog with an error message and
 * shows the lock icon. Both happen only if the visible dialog is for this listener's page;
 * otherwise nothing changes.
 */
package com.mm.android.playmodule.alarmimage;

import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.utils.PlayUtils;

class ShowPasswordErrorTask implements Runnable {
    final ImageLoadListener listener;

    ShowPasswordErrorTask(ImageLoadListener listener) {
        this.listener = listener;
    }

    public void run() {
        VideoEncryptInputDialog theDialog = PlayUtils.findEncryptInputDialog(this.listener.fragment.getActivity());
        // The dialog's input type holds the page position it was opened for, so an error from
        // another page is ignored.
        if (theDialog != null && theDialog.isVisible() && theDialog.getInputType() == this.listener.position) {
            PlayUtils.showEncryptInputDialogWithError(this.listener.fragment.getActivity(), this.listener.fragment, this.listener.position, PlayUtils.getDefaultPassword(this.listener.fragment.getDeviceSn()), false, R.string.device_manager_password_error);
            this.listener.fragment.lockedIcon.setVisibility(View.VISIBLE);
        }
    }
}
