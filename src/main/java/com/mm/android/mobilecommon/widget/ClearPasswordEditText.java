package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A password field (hidden text unless set plain) with the clear icon of ClearEditText. */
public class ClearPasswordEditText extends ClearEditText {
    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPasswordVisible(false);
    }

    private int plaintextOpenRes;
    private int plaintextShutRes;
    private boolean plain;

    /** Shows the password as plain text or hides it, keeping the caret at the end. */
    public void setPasswordVisible(boolean visible) {
        plain = visible;
        updatePlaintextIcon();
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

    public void setClearButtonEnabled(boolean enabled) {
        setClearIconVisible(enabled);
    }

    /** The end icon while the password shows; a tap on the end icon switches between shown and hidden. */
    public void setPlaintextOpenDrawable(int res) {
        plaintextOpenRes = res;
        updatePlaintextIcon();
    }

    /** The end icon while the password is hidden. */
    public void setPlaintextShutDrawable(int res) {
        plaintextShutRes = res;
        updatePlaintextIcon();
    }

    private void updatePlaintextIcon() {
        int res = plain ? plaintextOpenRes : plaintextShutRes;
        if (res != 0) {
            Drawable[] d = getCompoundDrawablesRelative();
            setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], getContext().getDrawable(res), d[3]);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        updatePlaintextIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (plaintextShutRes != 0 && end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            setPasswordVisible(!plain);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
