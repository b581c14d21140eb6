/*
 * A dialog fragment that shows a fixed group-control introduction text and a confirm button,
 * placed near the bottom of the screen. onCreate sets the style. onCreateView inflates the layout,
 * fills the text, wires the button to OnConfirmListener and clears the window background.
 * onViewCreated puts the outside-tap listener on the root view, and onStart sizes and positions
 * the window. The cancelOnTouchOutside flag is shared by the root-view listener, onActivityCreated
 * and the setter, so it can be set before or after the dialog exists.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class FunctionGroupIntroductionDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView descriptionText;
    private LinearLayout contentLayout;
    private TextView confirmButton;
    private View rootView;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnConfirmListener confirmListener;
    /**
     * Defaults to false. Both the root-view listener and the Dialog read this flag, so a value set
     * before show() still applies once the dialog is created.
     */
    private boolean cancelOnTouchOutside = false;
    /**
     * Attached to the inflated root in onViewCreated, so it runs only for taps that reach the root
     * and not a child; it dismisses only when the flag is true.
     */
    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelOnTouchOutside) {
                dismiss();
            }
        }
    };


    private void adjustWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less a 25 dp margin; e.g. a 1080 px screen where 25 dp is 75
        // px gives 1005 px.
        lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 25.0F);
        contentLayout.measure(0,0);
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // Height is the screen height less a fixed 120 px, e.g. 2340 becomes 2220; it does not
        // depend on the measured content.
        lp.height = screenHeight - 120;
        lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // With BOTTOM gravity, y lifts the window 19 dp above the bottom edge.
        lp.y = ScreenUtils.dip2px(getContext(), 19.0F);

        window.setAttributes(lp);
    }

    public interface OnConfirmListener {

        void onClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Dialog exists only from this point on, so a flag stored by the setter before showing
        // is pushed to it here.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * Any view given this fragment as its click listener closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inteligent_scene_group_function_introduction, container, false);
        descriptionText = rootView.findViewById(R.id.execute_inteligent_scene_step_tv);
        contentLayout = rootView.findViewById(R.id.parent_layout);
        descriptionText.setText(getContext().getResources().getString(R.string.smart_rules_group_control_learn_about_5));
        confirmButton = rootView.findViewById(R.id.tv_complete);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only notifies; closing the dialog is left to the listener.
                if (confirmListener != null) confirmListener.onClick();
            }
        });
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal handling and only when a dismiss listener is present.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, once the window exists, so it is applied each time the dialog
        // starts.
        adjustWindowLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(outsideClickListener);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        // The flag is stored first so it survives even when there is no dialog yet; any exception
        // from getDialog is swallowed, which lets the setter be called at any point in the
        // lifecycle.
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancel);
            }
        } catch (Exception ignore) {
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }
}
