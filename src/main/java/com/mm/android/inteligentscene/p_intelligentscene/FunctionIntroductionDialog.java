/*
 * A dialog fragment that shows the fixed scene-execution step text with a confirm button, anchored
 * to the bottom centre of the screen. The lifecycle drives it in this order: onCreate applies the
 * style, onCreateView builds and wires the views, onViewCreated hooks the outside-tap listener,
 * and onStart fixes the window size. The cancelOnTouchOutside flag is kept in a field so the
 * setter works both before and after the Dialog is created.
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

public class FunctionIntroductionDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView descriptionText;
    private LinearLayout contentLayout;
    private TextView confirmButton;
    private View rootView;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnConfirmListener confirmListener;
    /**
     * Shared by the root-view tap listener and the Dialog's own outside-touch setting; starts as
     * false.
     */
    private boolean cancelOnTouchOutside = false;
    /**
     * Set on the root view in onViewCreated. A tap that no child consumes closes the dialog only
     * when the flag is set.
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
        // The screen width minus 25 dp; e.g. 1440 px where 25 dp is 100 px gives 1340 px.
        lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 25.0F);
        contentLayout.measure(0,0);
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // A fixed 120 px is taken off the screen height, e.g. 1920 gives 1800, whatever the
        // content's size.
        lp.height = screenHeight - 120;
        lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Because gravity includes BOTTOM, this offset raises the window 19 dp from the bottom.
        lp.y = ScreenUtils.dip2px(getContext(), 19.0F);

        window.setAttributes(lp);
    }

    public interface OnConfirmListener {

        void onClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() returns the Dialog only once it has been created, so the stored flag is
        // applied at this point.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog for any view that uses this fragment as its click listener.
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
        rootView = inflater.inflate(R.layout.fragment_inteligent_scene_function_introduction, container, false);
        descriptionText = rootView.findViewById(R.id.execute_inteligent_scene_step_tv);
        contentLayout = rootView.findViewById(R.id.parent_layout);
        descriptionText.setText(getContext().getResources().getString(R.string.execute_inteligent_scene_step));
        confirmButton = rootView.findViewById(R.id.tv_complete);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing; whether the dialog closes depends
                // on the listener.
                if (confirmListener != null) confirmListener.onClick();
            }
        });
        // ColorDrawable(0) is transparent, so the window shows no default frame colour behind the
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The optional dismiss listener is called only after the base class has handled the
        // dismissal.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes can be set only after the window exists, which is why this runs in
        // onStart rather than in onCreateView.
        adjustWindowLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(outsideClickListener);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        // getDialog may be null before attach; together with the catch, this lets the setter be
        // called at any time without failing.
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
