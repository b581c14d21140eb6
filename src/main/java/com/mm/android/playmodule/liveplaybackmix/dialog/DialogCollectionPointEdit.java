/*
 * Shows the delete, rename and cancel choices for one favourite point, all routed through the
 * single onClick here. Any tap first closes the dialog. Delete and rename are then passed to the
 * OnEditListener set by the host, while cancel only closes it. Without a listener, every tap just
 * closes the dialog.
 */
package com.mm.android.playmodule.liveplaybackmix.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.playmodule.R;

/** The choices for one favourite point: delete it or rename it. A choice closes the dialog. */
public class DialogCollectionPointEdit extends BaseDialogFragment implements View.OnClickListener {

    public interface OnEditListener {
        void onDeleteClick();

        void onRenameClick();
    }

    private OnEditListener editListener;

    public void setOnEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_dialog_collection_point_edit, container, false);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_rename).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first and runs for every button, so it happens even when no listener is
        // set.
        dismissAllowingStateLoss();
        if (editListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_delete) {
            editListener.onDeleteClick();
        } else if (v.getId() == R.id.tv_rename) {
            editListener.onRenameClick();
        }
    }
}
