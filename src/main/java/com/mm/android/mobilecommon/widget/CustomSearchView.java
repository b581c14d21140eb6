/*
 * Turns the platform text field into a single-line box and passes its text changes and focus
 * changes to two optional listeners, each handed this view. The text listener is kept in a field
 * that is read at every change, so it can be set or replaced at any time. The focus listener is
 * installed directly as the view's focus callback.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * A one-line search box. Each change of the text is reported with the view, and so is each change
 * of its focus.
 */
public class CustomSearchView extends EditText {
    public interface OnTextChangedListener {
        void onSearchTextChanged(View view, CharSequence text);
    }

    public interface OnSearchFocusChangeListener {
        void onSearchFocusChanged(View view, boolean hasFocus);
    }

    private OnTextChangedListener textChangedListener;

    public CustomSearchView(Context context) {
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        // Passing the platform edit-text style attribute keeps the standard text-field look.
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine(true);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onSearchTextChanged(CustomSearchView.this, s);
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setOnSearchFocusChangeListener(final OnSearchFocusChangeListener listener) {
        // Takes the place of any focus callback set earlier, and null removes it.
        setOnFocusChangeListener(listener == null ? null : new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onSearchFocusChanged(v, hasFocus);
            }
        });
    }
}
