/*
 * The dialog inflates its upload layout. The upload button hands the dialog itself to the
 * listener. Cancel only dismisses.
 */
package com.mm.android.deviceaddmodule.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/** Offers to upload the device's log after a failed add; the listener does the upload. */
public class UploadDeviceLogDialog extends BaseDialogFragment {
    public interface OnUploadListener {
        void onUpload(UploadDeviceLogDialog dialog);
    }

    /**
     * Stays null until set; an upload click is then ignored.
     */
    private OnUploadListener uploadListener;

    public void setOnUploadListener(OnUploadListener listener) {
        uploadListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.checks_dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_upload_device_log, null, false);
        view.findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadListener != null) {
                    // The dialog is passed so the listener can dismiss it when it is done; this
                    // click does not dismiss it.
                    uploadListener.onUpload(UploadDeviceLogDialog.this);
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State-loss-tolerant dismiss, so cancel works even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
