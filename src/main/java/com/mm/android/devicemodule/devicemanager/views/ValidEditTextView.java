package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The verification-code field of the device pages: the account pages' code field with its resend
 * button, under the names these pages call.
 */
public class ValidEditTextView extends com.mm.android.usermodule.widget.ValidEditTextView {

    /** A tap on the resend button. */
    public interface OnValidCodeClickListener extends ValidCodeClickListener {
        void onResendClick();

        @Override
        default void resendValidCode() {
            onResendClick();
        }
    }

    public ValidEditTextView(Context context) {
        super(context);
    }

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    /** The resend button's text. */
    public void setValidText(String text) {
        ((TextView) findViewById(com.mm.android.usermodule.R.id.tv_valid_code_resend)).setText(text);
    }

    public void clearText() {
        clearValidCode();
    }
}
