package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/** A password field (hidden text unless set plain) with the clear icon of ClearEditText. */
public class ClearPasswordEditText extends ClearEditText {
    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPasswordVisible(false);
    }

    /** Shows the password as plain text or hides it, keeping the caret at the end. */
    public void setPasswordVisible(boolean visible) {
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    public void setPlaintext(boolean plain) {
        setPasswordVisible(plain);
    }

    public void setTextWathcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }
}
