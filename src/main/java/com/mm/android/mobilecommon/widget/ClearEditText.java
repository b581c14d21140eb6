/*
 * Shows a clear icon in the end compound drawable slot only while the icon is allowed, the field
 * has focus and it holds text, and empties the field when a touch ends over that slot. The field
 * is its own TextWatcher: each text change refreshes the icon and is then passed on, with the
 * field, to the TextChangeCallback, and focus changes refresh the icon too. Turning copy off keeps
 * the selection menu from opening and refuses copy, cut and paste.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear icon at its end while it has focus and text; a tap on the icon empties
 * it. Text changes are also reported with the field to a TextChangeCallback. Copy and paste can be
 * switched off.
 */
public class ClearEditText extends EditText implements TextWatcher {
    public interface TextChangeCallback {
        void beforeTextChanged(EditText view, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText view, CharSequence s, int start, int before, int count);

        void afterTextChanged(EditText view, Editable s);
    }

    private Drawable clearIcon;
    private boolean clearIconEnabled = true;
    private boolean copyAble = true;
    private TextChangeCallback callback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] d = getCompoundDrawablesRelative();
        // An end drawable set in the layout becomes the clear icon; otherwise a grey 16 dp circle
        // is made.
        clearIcon = d[2];
        if (clearIcon == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#FFBDBDBD"));
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            circle.setSize(size, size);
            clearIcon = circle;
        }
        // Bounds are needed because setCompoundDrawablesRelative draws a drawable at the bounds it
        // already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here stops the selection menu from opening.
                return copyAble;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setTextChangeListener(TextChangeCallback callback) {
        this.callback = callback;
    }

    /** Whether the clear icon may show at all. */
    public void setClearIconVisible(boolean visible) {
        clearIconEnabled = visible;
        updateClearIcon();
    }

    /** The icon that clears the text. */
    public void setClearDrawable(int res) {
        // The new icon needs its own bounds for the same reason as in the constructor, and it
        // shows only if the current state allows.
        clearIcon = getContext().getDrawable(res);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
    }

    public void setVisiableClearIcon(boolean visible) {
        setClearIconVisible(visible);
    }

    /** Off: no copy/paste menu and long press does not select. */
    public void setCopyAble(boolean copyAble) {
        this.copyAble = copyAble;
        setLongClickable(copyAble);
        // Selectable text is turned off whatever the argument is.
        setTextIsSelectable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Menu items other than copy, cut and paste still go through.
        if (!copyAble && (id == android.R.id.paste || id == android.R.id.copy || id == android.R.id.cut)) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = clearIconEnabled && hasFocus() && getText() != null && getText().length() > 0;
        // Keeps the start, top and bottom drawables and swaps only the end slot, so anything there
        // from the layout is replaced by the icon or by nothing.
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After updateClearIcon has run, this class leaves either the clear icon or nothing in the
        // end slot, so a tap counts only while the icon shows.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The hit area reaches the icon's width in from the end padding: width 300, end
            // padding 16 and an icon 48 wide make any touch ending at x 236 or more clear the
            // text.
            int iconStart = getWidth() - getPaddingEnd() - clearIcon.getBounds().width();
            if (event.getX() >= iconStart) {
                // Emptying the text fires onTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (callback != null) callback.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
        if (callback != null) callback.onTextChanged(this, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) callback.afterTextChanged(this, s);
    }
}
