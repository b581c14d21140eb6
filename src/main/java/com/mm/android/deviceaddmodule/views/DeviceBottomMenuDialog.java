/*
 * Shows a bottom-anchored dialog whose title and message come from the fragment arguments and
 * whose complete button reports clicks to an OnCompleteClickListener. onCreate sets the style, and
 * onCreateView fills the text from the "TITLE", "MESSAGE" and "MESSAGE_GRAVITY" arguments.
 * onActivityCreated applies the outside-touch setting, and onStart sizes the window. One flag,
 * canceledOnTouchOutside, drives both the dialog's own outside-touch handling and a click listener
 * on the root view, so one setter controls both.
 */
package com.mm.android.deviceaddmodule.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * 添加的底部列表的点击layout
 */
public class DeviceBottomMenuDialog extends BaseDialogFragment implements View.OnClickListener {
    private View rootView = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView completeView = null;

    /**
     * Defaults to false, so neither outside touches nor root-view clicks dismiss until
     * setCanceledOnTouchOutside2(true) is called.
     */
    private boolean canceledOnTouchOutside = false;
    private DialogInterface.OnDismissListener dismissListener = null;
    private OnCompleteClickListener completeListener = null;
    private View.OnClickListener touchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canceledOnTouchOutside) {
                dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style. setStyle has to run before the dialog is created,
        // which is why it is called in onCreate.
        setStyle(0, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.common_dialog_bottom_layout, container, false);
        titleView = rootView.findViewById(R.id.dialog_bottom_title);
        messageView = rootView.findViewById(R.id.dialog_bottom_message);
        completeView = rootView.findViewById(R.id.tv_complete);
        // An arguments bundle is required here. A missing key hides the view. A value that is
        // neither an Integer (used as a string resource id) nor a String leaves the layout's own
        // text showing.
        if (getArguments().containsKey("TITLE")) {
            Object title = getArguments().get("TITLE");
            if (title instanceof Integer) {
                titleView.setText((int)title);
            } else if (title instanceof String) {
                titleView.setText((String) title);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (getArguments().containsKey("MESSAGE")) {
            Object message = getArguments().get("MESSAGE");
            if (message instanceof Integer) {
                messageView.setText((int)message);
            } else if (message instanceof String) {
                messageView.setText((String) message);
            }
            // Gravity is applied only when a message is present; for example, Gravity.LEFT aligns
            // the text left. The CENTER_VERTICAL fallback is used only if the stored value is not
            // an int.
            if (getArguments().containsKey("MESSAGE_GRAVITY")) {
                int messageGravity = getArguments().getInt("MESSAGE_GRAVITY", Gravity.CENTER_VERTICAL);
                messageView.setGravity(messageGravity);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        // The button does not dismiss the dialog; the listener must call dismiss if the dialog
        // should close.
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeListener != null) {
                    completeListener.onClick();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(touchListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so a flag stored earlier by setCanceledOnTouchOutside2
        // is carried into it here.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because the dialog's window is available by then.
        setDialogSize();
    }

    /**
     * 设置dialog的大小及位置
     */
    private void setDialogSize() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // These are raw pixel values, so the height is a fixed 1200 px on every screen density.
        lp.height = 1200;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.horizontalMargin = 100;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    /**
     * Clicks routed to the fragment itself always dismiss, unlike touchListener, which checks the
     * flag.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setOnCompleteClickListener(OnCompleteClickListener listener) {
        this.completeListener = listener;
    }

    /**
     * Stores the flag for onActivityCreated and for root-view clicks. It also applies the flag at
     * once when the dialog already exists, and any exception from that is ignored.
     */
    public void setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
        } catch (Exception e) {

        }
    }

    public interface OnCompleteClickListener {
        void onClick();
    }

}
