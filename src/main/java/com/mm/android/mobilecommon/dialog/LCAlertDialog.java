/*
 * Shows a confirmation dialog with an optional title, message, underlined second message, one or
 * two buttons and an optional never-remind checkbox. Builder gathers texts, listeners and flags,
 * and create() copies them into a new dialog through its private setters. Nothing appears on
 * screen until onCreateView calls bindViews, which turns those fields into view text and
 * visibility. Every button and the second message report to an AlertButtonListener with an id and
 * the checkbox state; the buttons then dismiss, the second message does not. onResume sizes the
 * window, and onDismiss drops all listeners and button click handlers.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class LCAlertDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView message2View;
    private TextView leftButton;
    private TextView rightButton;
    private AlertButtonListener leftListener;
    private AlertButtonListener rightListener;
    private AlertButtonListener message2Listener;
    private LinearLayout buttonLayout;
    private TextView singleButton;
    private DialogInterface.OnDismissListener dismissListener;
    private CharSequence messageText;
    private String titleText3;
    private String leftText;
    private String rightText;
    private CharSequence message2Text;
    private OnViewCreatedListener createdListener;
    /**
     * -1 means no override; any other value replaces the START gravity that bindViews gives the
     * message.
     */
    private int messageGravity = -1;
    private String checkText;
    private CheckBox neverRemindBox;
    private boolean showNeverRemind = false;
    /**
     * hasTitleColor, not a special colour value, decides whether titleColor is applied, because -1
     * is itself opaque white.
     */
    private int titleColor = -1;
    private boolean hasTitleColor = false;
    /**
     * Package-visible; read in onViewCreated, once the Dialog exists.
     */
    boolean cancelOnOutside = false;

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        message2View = (TextView) view.findViewById(R.id.tv_message2);
        // Paint.setFlags replaces the whole flag set with the underline bit, so anti-aliasing is
        // switched back on in the next step.
        message2View.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        message2View.getPaint().setAntiAlias(true);
        message2View.setTextColor(getActivity().getResources().getColor(R.color.c41));
        leftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        singleButton = (TextView) view.findViewById(R.id.tv_single_btn);
        neverRemindBox = (CheckBox) view.findViewById(R.id.rb_never_remind);

        message2View.setOnClickListener(this);
        neverRemindBox.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        buttonLayout = (LinearLayout) view.findViewById(R.id.two_button_layout);
        // TextUtils.isEmpty treats null and empty alike, so a title the builder skipped hides the
        // view.
        if (!TextUtils.isEmpty(titleText3)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText3);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Without a colour set, the layout's colour stays.
        if (hasTitleColor) {
            titleView.setTextColor(titleColor);
        }

        if (!TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageText);
            // The message defaults to start alignment; messageGravity, just below, overrides it
            // when set.
            messageView.setGravity(Gravity.START);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (messageGravity != -1) {
            messageView.setGravity(messageGravity);
        }

        if (!TextUtils.isEmpty(message2Text)) {
            message2View.setVisibility(View.VISIBLE);
            message2View.setText(message2Text);
        } else {
            message2View.setVisibility(View.GONE);
        }
        // When both texts are present, the two-button row is shown. Otherwise the single button
        // appears with the left text, or with the right text when the left one is empty, or with
        // the layout's own text when both are empty.
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            buttonLayout.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        } else {
            buttonLayout.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(leftText)) {
                singleButton.setText(leftText);
            } else if (!TextUtils.isEmpty(rightText)) {
                singleButton.setText(rightText);
            }
        }

        // Can only turn the checkbox on; when the flag is false the layout's visibility stays.
        if (showNeverRemind) {
            neverRemindBox.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(checkText)) {
            neverRemindBox.setText(checkText);
        }
    }

    /**
     * Configuration is held in instance fields set through the private setters, which only
     * Builder.create calls, not in the arguments bundle.
     */
    public static LCAlertDialog newInstance() {
        return new LCAlertDialog();
    }

    private void setShowNeverRemind(boolean showNeverRemind) {
        this.showNeverRemind = showNeverRemind;
    }

    private void setCheckText(String s) {
        this.checkText = s;
    }

    private void setCreatedListener(OnViewCreatedListener listener) {
        this.createdListener = listener;
    }

    private void setMessage(CharSequence text) {
        this.messageText = text;
    }

    private void setMessage2(CharSequence message, AlertButtonListener listener) {
        this.message2Text = message;
        this.message2Listener = listener;
    }

    private void setMessageGravity(int gravity) {
        this.messageGravity = gravity;
    }

    private void setLeftButton(String text, AlertButtonListener listener) {
        this.leftText = text;
        this.leftListener = listener;
    }

    private void setRightButton(String text, AlertButtonListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    private void setTitleColor(int color) {
        titleColor = color;
        hasTitleColor = true;
    }

    /**
     * Runs on each resume. The window gets a y offset of -(density × 100 / 3) px, for example -100
     * px at density 3, and a width of four fifths of a screen side.
     */
    private void updateWindowSize() {
        WindowManager.LayoutParams layoutParams = null;
        // Skipped while the activity is finishing. If fetching the window attributes throws,
        // layoutParams stays null and the window is left untouched.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                layoutParams = getDialog().getWindow().getAttributes();
            } catch (Exception e) {

            }
            if (layoutParams != null) {
                layoutParams.y = (int) -(ScreenUtils.getDensity(getActivity()) * 100f / 3f);
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.width = dm.widthPixels * 4 / 5;
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape, heightPixels is the shorter side, so the width matches
                    // portrait: a 1080×1920 screen gives 864 px in either orientation.
                    layoutParams.width = dm.heightPixels * 4 / 5;
                } else {
                    layoutParams.width = dm.widthPixels * 4 / 5;
                }

                getDialog().getWindow().setAttributes(layoutParams);
            }

        }
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void setTitle(String s) {
        this.titleText3 = s;
    }

    public void setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;
    }


    @Override
    public void onClick(View view) {
        // Each button passes the checkbox state at the moment of the click.
        // dismissAllowingStateLoss means a click after the activity has saved its state does not
        // throw.
        if (view.getId() == R.id.tv_left_btn) {
            if (leftListener != null) {
                this.leftListener.onButtonClick(LCAlertDialog.this, 0, neverRemindBox.isChecked());
            }
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_right_btn) {
            if (this.rightListener != null) {
                this.rightListener.onButtonClick(LCAlertDialog.this, 1, neverRemindBox.isChecked());
            }
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_single_btn) {
            // The single button reports as left (0) when left text exists and as right (1)
            // otherwise, matching which text bindViews put on it.
            if (!TextUtils.isEmpty(leftText)) {
                if (this.leftListener != null) {
                    this.leftListener.onButtonClick(LCAlertDialog.this, 0, neverRemindBox.isChecked());
                }
            } else if (!TextUtils.isEmpty(rightText)) {
                if (this.rightListener != null) {
                    this.rightListener.onButtonClick(LCAlertDialog.this, 1, neverRemindBox.isChecked());
                }
            }
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.rb_never_remind) {

        } else if (view.getId() == R.id.tv_message2) {
            // The second message reports its click but leaves the dialog open.
            if (this.message2Listener != null) {
                this.message2Listener.onButtonClick(LCAlertDialog.this, 2, neverRemindBox.isChecked());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.mobile_common_lc_alert_dialog_layout, null);
        bindViews(layoutView);
        // Fires after bindViews, so the views already carry their texts when the listener runs.
        if (createdListener != null) {
            createdListener.onCreated();
        }
        return layoutView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        // Handlers and listeners are cleared after the dismiss callback has run, so the dialog
        // holds no caller callbacks afterwards; message2View keeps its click handler, but its
        // listener field is null.
        if (neverRemindBox != null) {
            neverRemindBox.setOnClickListener(null);
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(null);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(null);
        }
        if (singleButton != null) {
            singleButton.setOnClickListener(null);
        }
        dismissListener = null;
        createdListener = null;
        rightListener = null;
        leftListener = null;
        message2Listener = null;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Sizing runs on each resume, so a return to the foreground in the other orientation takes
        // the matching width branch.
        updateWindowSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The outside-touch flag is applied once, here; a later call to setCancelOnOutside only
        // updates the field.
        getDialog().setCanceledOnTouchOutside(cancelOnOutside);
    }

    public interface AlertButtonListener {
        /**
         * @param id            0 左按钮，1 右按钮，2 第二条消息
         * @param isNeverRemind 不再提醒是否勾选
         */
        void onButtonClick(LCAlertDialog dialog, int id, boolean isNeverRemind);
    }

    public interface OnViewCreatedListener {
        void onCreated();
    }

    /**
     * Collects settings through chained setters. Several aliases share fields: positive and
     * confirm set the right button, negative and cancel set the left one, and the checkbox tip and
     * text both set checkText.
     */
    public static class Builder {
        private Context context;
        private CharSequence messageText;
        private CharSequence message2Text;
        private AlertButtonListener leftListener;
        private AlertButtonListener rightListener;
        private AlertButtonListener message2Listener;
        private String titleText3;
        private String leftText;
        private String rightText;
        private DialogInterface.OnDismissListener dismissListener;
        private OnViewCreatedListener createdListener;
        /**
         * Dialogs are cancelable unless turned off; cancelOnOutside starts as false.
         */
        private boolean cancelable = true;
        private int titleColor = -1;
        private boolean hasTitleColor = false;
        private int messageGravity = -1;
        private String checkText;
        private boolean showNeverRemind = false;

        private boolean cancelOnOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Texts are forwarded only when non-empty, and each button or second-message listener
         * travels with its text, so a listener whose text is empty is dropped. The dismiss and
         * created listeners are forwarded when non-null, and the three flags are always passed.
         */
        public LCAlertDialog create() {
            LCAlertDialog dialog = LCAlertDialog.newInstance();
            if (this.dismissListener != null) {
                dialog.setOnDismissListener(this.dismissListener);
            }
            if (!TextUtils.isEmpty(titleText3)) {
                dialog.setTitle(titleText3);
            }
            if (hasTitleColor) {
                dialog.setTitleColor(titleColor);
            }
            if (!TextUtils.isEmpty(messageText)) {
                dialog.setMessage(messageText);
            }
            if (messageGravity != -1) {
                dialog.setMessageGravity(messageGravity);
            }
            if (!TextUtils.isEmpty(message2Text)) {
                dialog.setMessage2(message2Text, message2Listener);
            }
            if (!TextUtils.isEmpty(leftText)) {
                dialog.setLeftButton(leftText, leftListener);
            }
            if (!TextUtils.isEmpty(rightText)) {
                dialog.setRightButton(rightText, rightListener);
            }
            if (createdListener != null) {
                dialog.setCreatedListener(createdListener);
            }
            if (!TextUtils.isEmpty(checkText)) {
                dialog.setCheckText(checkText);
            }
            dialog.setShowNeverRemind(showNeverRemind);
            // DialogFragment.setCancelable also governs the back button, not just outside touches.
            dialog.setCancelable(cancelable);
            dialog.setCancelOnOutside(cancelOnOutside);
            return dialog;
        }

        public Builder setLeftButtonRes(int rst, AlertButtonListener listener) {
            // Resolved at once through the builder's context, so a bad resource id throws here
            // rather than when the dialog is shown.
            this.leftText = this.context.getResources().getString(rst);
            this.leftListener = listener;
            return this;
        }

        public Builder setShowNeverRemind(boolean showNeverRemind) {
            this.showNeverRemind = showNeverRemind;
            return this;
        }

        /**
         * Setting the checkbox text also turns the checkbox on; a later setShowNeverRemind(false)
         * still hides it, because create() reads the flag last.
         */
        public Builder setCheckText(int rst) {
            this.checkText = this.context.getResources().getString(rst);
            this.showNeverRemind = true;
            return this;
        }

        public Builder setTitle(int rst) { return setTitleRes(rst); }
        public Builder setTitle(String text) { return setTitle3(text); }
        public Builder setTitleText(String text) { return setTitle3(text); }
        public Builder setPositiveButton(int rst, AlertButtonListener listener) { return setRightButtonRes(rst, listener); }
        public Builder setPositiveButtonRes(int rst, AlertButtonListener listener) { return setRightButtonRes(rst, listener); }
        public Builder setPositiveButton(String text, AlertButtonListener listener) { return setRightButton(text, listener); }
        public Builder setPositiveButtonText(String text, AlertButtonListener listener) { return setRightButton(text, listener); }
        public Builder setNegativeButtonRes(int rst, AlertButtonListener listener) { return setLeftButtonRes(rst, listener); }
        public Builder setNegativeButton(int rst, AlertButtonListener listener) { return setLeftButtonRes(rst, listener); }
        public Builder setCancelButton(int rst, AlertButtonListener listener) { return setLeftButtonRes(rst, listener); }
        public Builder setConfirmButton(int rst, AlertButtonListener listener) { return setRightButtonRes(rst, listener); }

        public Builder setCanceledOnTouchOutside(boolean cancelOnOutside) {
            this.cancelOnOutside = cancelOnOutside;
            return this;
        }
        public Builder setCheckboxTip(int rst) { return setCheckText(rst); }
        public Builder setCheckboxText(int rst) { return setCheckText(rst); }

        public Builder setRightButtonRes(int rst, AlertButtonListener listener) {
            this.rightText = this.context.getResources().getString(rst);
            this.rightListener = listener;
            return this;
        }
        public Builder setRightButton(String text, AlertButtonListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public Builder setMessageRes(int rst) {
            this.messageText = this.context.getResources().getString(rst);
            return this;
        }

        public Builder setMessage(int rst) { return setMessageRes(rst); }
        public Builder setMessageText(String text) { return setMessage(text); }

        public Builder setMessage(CharSequence text) {
            this.messageText = text;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setTitleRes(int rst) {
            this.titleText3 = this.context.getResources().getString(rst);
            return this;
        }

        public Builder setTitle3(String s) {
            this.titleText3 = s;
            return this;
        }

        /**
         * Resolves to a colour int. Any resolved colour, white included, is applied.
         */
        public Builder setTitleColorRes(int rst) {
            this.titleColor = this.context.getResources().getColor(rst);
            this.hasTitleColor = true;
            return this;
        }

    }
}
