/*
 * The dialog's title and content texts and its callback are fixed at construction. The cancel
 * button calls the callback's cancel. The confirm button normalises the typed serial and passes it
 * on. Neither button closes the dialog itself.
 */
package com.mm.android.deviceaddmodule.views;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/** Lets the user correct the serial read from the code; confirm hands the typed serial to the callback. */
public class ModfySnDialog extends BaseDialogFragment {
    public interface ModifySnCallback {
        void cancel();

        /**
         * From this dialog NId is always 0.
         */
        void onConfirm(int NId, String newSn);
    }

    private final ModifySnCallback callback;
    private final int titleRes;
    private final int contentRes;

    public ModfySnDialog(ModifySnCallback callback, int titleRes, int contentRes) {
        this.callback = callback;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.checks_dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_modify_sn, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.tv_content)).setText(contentRes);
        final EditText snEdit = view.findViewById(R.id.et_sn);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: " ab12cd " becomes "AB12CD".
                String sn = snEdit.getText().toString().trim().toUpperCase();
                // An empty entry does nothing and leaves the dialog open.
                if (!TextUtils.isEmpty(sn)) {
                    callback.onConfirm(0, sn);
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
