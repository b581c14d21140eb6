package com.mm.android.playmodule.liveplaybackmix.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.playmodule.R;

/**
 * Asks for a favourite point's name (argument DEFAULT_NAME fills the field). The confirm listener
 * gets the confirm button with the trimmed name as its tag; the listener closes the dialog.
 */
public class CollectionPointNameDialog extends BaseDialogFragment {
    private View.OnClickListener confirmListener;
    private EditText nameEdit;

    public void setOnConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_dialog_collection_point_name, container, false);
        nameEdit = view.findViewById(R.id.et_name);
        if (getArguments() != null) {
            nameEdit.setText(getArguments().getString("DEFAULT_NAME"));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            v.setTag(nameEdit.getText().toString().trim());
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        return view;
    }
}
