/*
 * A privacy dialog that the user cannot cancel. It inflates its layout, sends both buttons through
 * one click path and gives the pressed button's constant to the listener. With no listener a tap
 * does nothing, and nothing here dismisses the dialog, so the listener decides what follows either
 * choice.
 */
package com.mm.android.easy4ip.share.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * The privacy declaration shown on first start: button 0 declines, button 1 accepts. It cannot be cancelled
 * by Back or by touching outside.
 */
public class DeclareAlertDialog extends BaseDialogFragment {
    /**
     * These values arrive as which in onDialogButtonClick, so listeners compare against them and
     * the two must stay distinct.
     */
    public static final int BUTTON_DECLINE = 0;
    public static final int BUTTON_ACCEPT = 1;

    public interface DialogListener {
        void onDialogButtonClick(DeclareAlertDialog dialog, int which);
    }

    /**
     * This is not kept in the saved state, so a fragment recreated by the system has a null
     * listener until setListener runs again.
     */
    private DialogListener listener;

    public static DeclareAlertDialog newInstance() {
        return new DeclareAlertDialog();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate, before the dialog is built, so the dialog is created
        // non-cancellable from the start.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_declare_alert, container, false);
        view.findViewById(R.id.declare_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(BUTTON_DECLINE);
            }
        });
        view.findViewById(R.id.declare_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(BUTTON_ACCEPT);
            }
        });
        return view;
    }

    /**
     * Both buttons end up here, and a null listener turns the tap into a no-op.
     */
    private void click(int which) {
        if (listener != null) {
            listener.onDialogButtonClick(this, which);
        }
    }
}
