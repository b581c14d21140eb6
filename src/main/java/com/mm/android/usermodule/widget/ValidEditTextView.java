/*
 * Builds a horizontal row in code: a numeric code input that takes the spare width, and a resend
 * label that passes clicks to the registered listener. Callers read, clear or watch the typed
 * code, and call startCountdown after a code is sent. The timer then disables the label, rewrites
 * it each second and restores it when it finishes. A running timer is cancelled before a new one
 * starts and when the view leaves the window.
 */
package com.mm.android.usermodule.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.usermodule.R;

/**
 * A verification-code field with a "resend" button. After a code is sent the button counts down
 * 60 s before it can send again.
 */
public class ValidEditTextView extends LinearLayout {
    /**
     * Length of the resend lock, multiplied by 1000 to give the timer's 60 000 ms.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * A listener may override either method: clicks call resendValidCode, whose default passes on
     * to onRightClick, whose default does nothing.
     */
    public interface ValidCodeClickListener {
        /** The user asks for a new code. */
        default void resendValidCode() {
            onRightClick();
        }

        default void onRightClick() {
        }
    }

    private final EditText codeInput;
    private final TextView resendButton;
    private ValidCodeClickListener listener;
    private CountDownTimer timer;

    public ValidEditTextView(Context context) {
        this(context, null);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        codeInput = new EditText(context);
        codeInput.setId(R.id.et_valid_code_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at six characters; longer pasted text is cut to six.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.setHint(R.string.user_verify_valid_code_hint);
        // Width 0 with weight 1 lets the input fill whatever width the button leaves.
        addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        resendButton = new TextView(context);
        resendButton.setId(R.id.tv_valid_code_resend);
        resendButton.setText(R.string.user_verify_valid_code_resend);
        resendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before a listener is set, or after it was set to null, does nothing.
                if (listener != null) {
                    listener.resendValidCode();
                }
            }
        });
        addView(resendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getValidCode() {
        // Trimmed, so surrounding spaces never count as part of the code.
        return codeInput.getText().toString().trim();
    }

    public void clearValidCode() {
        codeInput.setText("");
    }

    public void addTextWatcher(TextWatcher watcher) {
        codeInput.addTextChangedListener(watcher);
    }

    public void setValidCodeOnclickListener(ValidCodeClickListener listener) {
        this.listener = listener;
    }

    /** Disables resending for 60 s and shows the seconds left. */
    public void startCountdown() {
        // A previous timer is cancelled first so two timers never write to the label at once.
        stopCountdown();
        resendButton.setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: for example, 59 400 ms shows 59.
                resendButton.setText(getContext().getString(R.string.user_verify_valid_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // The label is re-enabled only here; stopCountdown cancels the timer without
                // restoring the label.
                resendButton.setEnabled(true);
                resendButton.setText(R.string.user_verify_valid_code_resend);
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            // Set to null so a later stop call does nothing.
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the timer from updating the label after the view is gone.
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
