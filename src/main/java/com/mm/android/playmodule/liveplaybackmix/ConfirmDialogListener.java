/*
 * Runs when the confirm dialog's button is pressed. It cancels and clears any pending operation
 * handler on the fragment, installs a new ConfirmResultHandler, shows a progress dialog and sends
 * the operation for the stored index through showOnHomeDividingTv.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.playmodule.R;

class ConfirmDialogListener implements LCAlertDialog.AlertButtonListener {
    final PanoramaViewFragment fragment;
    final int index;
    ConfirmDialogListener(PanoramaViewFragment fragment, int index){
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
        if (fragment.operationHandler != null) {
            fragment.operationHandler.cancel();
            fragment.operationHandler = null;
        }
        fragment.operationHandler = new ConfirmResultHandler(this);
        fragment.showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        fragment.showOnHomeDividingTv.requestOperation(fragment.getOperationParam(index), fragment.operationHandler);
    }
}
