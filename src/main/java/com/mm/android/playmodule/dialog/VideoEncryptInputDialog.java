/*
 * Shows a password prompt as a dialog fragment and reports the entered text to a PasswordCallback.
 * onCreateView builds the form, pre-fills any password given through setPassword and keeps confirm
 * disabled until the text watcher finds an acceptable length. Pressing confirm shows the spinner,
 * marks a result as awaited and calls onConfirm, then onPasswordInput. The caller answers through
 * showError or showErrorTip, which only act while that result is awaited. dismiss, onCancel and
 * onDismiss each clear part of this state.
 */
package com.mm.android.playmodule.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.playmodule.R;

/**
 * Title texts come from the resource ids passed to the constructor; the no-argument constructor
 * leaves the callback and titles unset.
 */
@SuppressLint("ValidFragment")
public class VideoEncryptInputDialog extends BaseDialogFragment {

    /**
     * Error text shown once the activity is created; zero means none, and dismiss and onCancel
     * reset it to zero.
     */
    private int errorTipResId = 0;

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private TextView secondaryTitleView;
    private ProgressBar progressBar;
    private ClearPasswordEditText passwordEditText;

    /**
     * Chooses the length rule for enabling confirm: any length up to 32 when true, 8 to 32
     * otherwise.
     */
    private boolean isEncryptMode = false;
    private String initialPassword;

    private int titleResId;
    private int secondaryTitleResId;
    /**
     * Handed unchanged to onConfirm as its type argument.
     */
    private int inputType;

    /**
     * True from a confirm press with a callback until dismiss or onDismiss; showError ignores
     * calls made while it is false.
     */
    private boolean awaitingResult = false;
    /**
     * onConfirm and onPasswordInput default to no-ops, so an implementer only has to provide
     * cancel.
     */
    public interface PasswordCallback {
        default void onConfirm(int type,String password) {}
        void cancel();
        /** The password entered for the window the dialog was opened for (argument "winId"). */
        default void onPasswordInput(int winId, String password) {}
    }
    private VideoEncryptInputDialog.PasswordCallback callback;

    private TextView errorTipView;

    /**
     * Keeps the ids for onCreateView; a zero id leaves that title as the layout defines it.
     */
    @SuppressLint("ValidFragment")
    public VideoEncryptInputDialog(VideoEncryptInputDialog.PasswordCallback callback, int titleResId, int secondaryTitleResId, int inputType) {
        this.callback = callback;
        this.titleResId = titleResId;
        this.secondaryTitleResId = secondaryTitleResId;
        this.inputType = inputType;
    }

    public VideoEncryptInputDialog(PasswordCallback callback, int titleResId, int secondaryTitleResId) {
        this.callback = callback;
        this.titleResId = titleResId;
        this.secondaryTitleResId = secondaryTitleResId;
    }

    public VideoEncryptInputDialog() {
    }

    /**
     * Moves the dialog window up and fits its width to the screen; does nothing while the activity
     * is missing or finishing.
     */
    private void updateWindowLayout() {
        WindowManager.LayoutParams attr = null;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A missing dialog or window throws here; attr then stays null and the layout is left
        // untouched.
        try {
            attr= getDialog().getWindow().getAttributes();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (attr != null) {
            // The offset is a third of 100 dp in pixels: with density 3, (100 × 3) / 3 = 100, so y
            // becomes -100.
            int yLength = (int) ((100 * ScreenUtils.getDensity(getActivity())) / 3f);
            attr.y = -yLength;
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // Landscape takes its width from ScreenUtils.getScreenHeight; portrait and any
                    // other orientation use getScreenWidth.
                    attr.width = ScreenUtils.getScreenHeight(getActivity());
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    attr.width = ScreenUtils.getScreenWidth(getActivity());
                    break;
                default:
                    attr.width = ScreenUtils.getScreenWidth(getActivity());
                    break;
            }
            getDialog().getWindow().setAttributes(attr);
        }
    }

    private String getInputText() {
        // Returns an empty string once dismiss has dropped the field.
        return passwordEditText != null ? passwordEditText.getText().toString() : "";
    }

    public int getInputType() {
        return inputType;
    }

    public void hideKeyboard() {
        // Needs the field's window token, so it does nothing before the view exists or after
        // dismiss.
        if (getActivity() != null && passwordEditText != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        }
    }

    public boolean isEncryptMode() {
        return isEncryptMode;
    }

    public void setSecondaryTitleRes(int secondaryTitleRes) {
        // Only updates a view that already exists; the id is not stored, so a call before
        // onCreateView is lost and the constructor's id is used instead.
        if (secondaryTitleRes != 0 && secondaryTitleView != null) {
            secondaryTitleView.setText(secondaryTitleView.getResources().getString(secondaryTitleRes));
        }
    }

    public void setTitleRes(int titleRes) {
        // Same rule as setSecondaryTitleRes: no effect before the view is built.
        if (titleRes != 0 && titleView != null) {
            titleView.setText(titleView.getResources().getString(titleRes));
        }
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Answers a confirm by hiding the spinner and re-enabling confirm, then shows the given tip
     * or, for zero, makes the tip invisible while it keeps its space. Nothing happens unless a
     * confirm is pending and the dialog is visible.
     */
    public void showError(int errorTip) {
        if (!awaitingResult) {
            return;
        }

        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            if (errorTip != 0) {
                errorTipView.setVisibility(View.VISIBLE);
                errorTipView.setText(errorTipView.getResources().getString(errorTip));
            } else {
                errorTipView.setVisibility(View.INVISIBLE);
            }
        }


    }

    public void setErrorTipResId(int errorTipResId) {
        this.errorTipResId = errorTipResId;
    }

    /**
     * Entered on confirm: spinner on, tip hidden and emptied, confirm disabled until showError
     * enables it again.
     */
    public void showLoading7() {
        if (isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
            errorTipView.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            errorTipView.setText(null);
        }
    }

    /** The password the field starts with (none when empty). */
    public void setPassword(String password) {
        // Applied only in onCreateView, so it has to be set before the view is built.
        initialPassword = password;
    }

    public void setEncryptMode(boolean isEncryptMode) {
        // Dismisses only when the mode actually changes; passing the current value leaves an open
        // dialog as it is.
        if (isEncryptMode != this.isEncryptMode) {
            dismiss();
        }
        this.isEncryptMode = isEncryptMode;
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first; the input is then cleared and the spinner and field references
        // dropped, so getInputText, hideKeyboard and clearInput turn into no-ops.
        super.dismiss();
        clearInput();
        errorTipResId = 0;
        progressBar = null;
        passwordEditText = null;
        awaitingResult = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows a tip set through setErrorTipResId before the dialog opened; errorTipView exists
        // by now because onCreateView has run.
        if (errorTipResId != 0 && errorTipView != null) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(errorTipView.getResources().getString(errorTipResId));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears the text and preset tip but, unlike dismiss, keeps the view references and the
        // pending flag; the flag is cleared in onDismiss.
        clearInput();
        errorTipResId = 0;
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes the window for the new orientation before passing the change on.
        updateWindowLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.play_module_dialog_check_play_video_password, container, false);
        titleView = (TextView) rootview.findViewById(R.id.title);
        if (titleResId != 0) {
            titleView.setText(titleView.getResources().getString(titleResId));
        }
        secondaryTitleView = (TextView) rootview.findViewById(R.id.title1);
        if (secondaryTitleResId != 0) {
            secondaryTitleView.setText(secondaryTitleView.getResources().getString(secondaryTitleResId));
        }
        progressBar = (ProgressBar) rootview.findViewById(R.id.waiting_progressbar);
        cancelButton = (TextView) rootview.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) rootview.findViewById(R.id.tv_confirm);
        errorTipView = (TextView) rootview.findViewById(R.id.tv_error_tip);
        passwordEditText = (ClearPasswordEditText) rootview.findViewById(R.id.et_input_psw);

        // Confirm starts disabled; only the text watcher enables it.
        ScreenUtils.setViewEnabled(false, confirmButton);
        passwordEditText.addTextChangedListener(passwordWatcher);
        // Initial limit is 32 in both modes. The watcher swaps it for a
        // 32-character filter on every edit.
        passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordEditText.setCopyAble(false);
        // The watcher is already attached, so setting the text here runs it and may enable confirm
        // for the pre-filled password.
        if (!TextUtils.isEmpty(initialPassword)) {
            passwordEditText.setText(initialPassword);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and hides the keyboard but does not close the dialog; it stays
                // open unless the callback closes it.
                passwordEditText.setText("");
                hideKeyboard();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the callback check, so a dialog without a callback also shows the
                // spinner and locks confirm.
                showLoading7();
                if (callback != null) {
                    // Set before the calls so that a showError made synchronously inside them is
                    // not ignored.
                    awaitingResult = true;
                    callback.onConfirm(inputType,getInputText());
                    // The window id comes from the "winId" argument with 0 as fallback, whereas
                    // getWinId falls back to -1.
                    callback.onPasswordInput(getArguments() == null ? 0 : getArguments().getInt("winId", 0), getInputText());
                }
            }
        });
        return rootview;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Empties the tip so a reopened dialog does not show an old error; the view is null if it
        // was never built.
        if (errorTipView != null) {
            errorTipView.setVisibility(View.GONE);
            errorTipView.setText("");
        }
        awaitingResult = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied after super.onResume so the dialog window exists when its attributes are read.
        updateWindowLayout();
    }

    public void clearInput() {
        if (passwordEditText != null) {
            passwordEditText.setText("");
        }
    }

    /**
     * Caps the input at 32 characters and decides after each edit whether confirm is enabled.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Detaches itself while swapping filters and reattaches right after, so the watcher
            // stays registered once.
            passwordEditText.removeTextChangedListener(this);

            // Blanks the first slot of the array getFilters returned, then installs a new array
            // holding only a 32-character length filter.
            passwordEditText.getFilters()[0] = null;
            passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            passwordEditText.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //限制在32个字符内
            passwordEditText.removeTextChangedListener(this);
            // The watcher was just detached because writing the filtered text back would otherwise
            // re-enter this method.
            String replacement = StringUtils2.filterInput(s.toString());
            // Hands the length before filtering, the filtered text, the field and the 32-character
            // cap to StringUtils2.
            StringUtils2.applyFilteredText(s.length(), replacement, passwordEditText, 32);
            passwordEditText.addTextChangedListener(this);

            // Read after filtering, so the length check sees the text actually kept.
            String editNow = passwordEditText.getText().toString();

            if (isEncryptMode) {
                // A length is never negative, so in encrypt mode any text up to 32 characters, the
                // empty one included, enables confirm.
                boolean enable = editNow.length() >= 0 && editNow.length() <= 32;
                ScreenUtils.setViewEnabled(enable, confirmButton);
            } else {
                // Outside encrypt mode 8 to 32 characters are needed: 7 keeps confirm disabled, 8
                // enables it.
                boolean enable = editNow.length() >= 8 && editNow.length() <= 32;
                ScreenUtils.setViewEnabled(enable, confirmButton);
            }


        }
    };

    /**
     * Makes the tip visible with whatever text it already holds; no new text is set.
     */
    public void showErrorTip() {
        if (isVisible()) {
            errorTipView.setVisibility(View.VISIBLE);
        }
    }


    /** The play window the dialog asks the password of (argument "winId", -1 when none). */
    public int getWinId() {
        return getArguments() == null ? -1 : getArguments().getInt("winId", -1);
    }

    /**
     * Delegates to showError, so it too is ignored unless a confirm is pending.
     */
    public void showErrorTip(int errorTip) {
        showError(errorTip);
    }
}
