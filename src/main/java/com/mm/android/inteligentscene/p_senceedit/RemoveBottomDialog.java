/*
 * Shows a full-width sheet at the bottom of the screen. onCreateView wires both text rows to
 * onClick, and onStart applies the outside-touch flag and the window layout. onClick closes the
 * sheet before it calls the listener. The outside-touch flag is read only in onStart, so it takes
 * effect only if it is set before the dialog starts.
 */
package com.mm.android.inteligentscene.p_senceedit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Bottom sheet offering to remove the long-pressed item (option 0), or to cancel. The listener
 * hears the option chosen; the sheet closes either way.
 */
public class RemoveBottomDialog extends BaseDialogFragment implements View.OnClickListener {

    /** Both callbacks hear the chosen option; a caller overrides the one it uses. */
    public interface OnRemoveOptionListener {
        default void onOptionSelected(int option) {
        }

        default void onRemoveOption(int position) {
        }
    }

    private OnRemoveOptionListener listener;
    private boolean cancelOnTouchOutside = true;

    public void setOnRemoveOptionListener(OnRemoveOptionListener listener) {
        this.listener = listener;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    /**
     * Same as setCancelOnTouchOutside.
     */
    public void setOutsideCancelable(boolean cancel) {
        setCancelOnTouchOutside(cancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_remove_bottom_dialog, container, false);
        view.findViewById(R.id.remove_option_tv).setOnClickListener(this);
        view.findViewById(R.id.remove_cancel_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then neither the
        // outside-touch flag nor the window layout is applied.
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT width together with BOTTOM gravity is what turns the centred dialog
            // window into a sheet along the bottom edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // The sheet closes on both rows before the listener runs. dismissAllowingStateLoss does
        // not throw if the activity has already saved its state.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.remove_option_tv && listener != null) {
            // Both callbacks get 0, the option index, so onRemoveOption does not say which item
            // was long-pressed.
            listener.onOptionSelected(0);
            listener.onRemoveOption(0);
        }
    }
}
