/*
 * Once enable is called, listens to every global layout of the activity's window. On each pass it
 * derives the keyboard height from the visible display frame and sets it as the content view's
 * bottom padding. disable must be called on the same instance to stop listening.
 */
package com.lc.lib.ui.statusbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * Keeps a screen's content above the soft keyboard by padding its bottom by the keyboard's height.
 */
public class KeyboardPatch implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View decorView;
    private final View contentView;

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        WindowInsets insets = decorView.getRootWindowInsets();
        int navigation = insets != null ? insets.getStableInsetBottom() : 0;
        // Example: decor height 2400, visible bottom 1500 and stable bottom inset 100 give 800;
        // with the keyboard hidden, bottom 2300 gives 0, and negative results clamp to 0.
        int keyboard = Math.max(decorView.getHeight() - visible.bottom - navigation, 0);
        // Only resets padding when it changed, which avoids triggering another layout pass for
        // nothing.
        if (contentView.getPaddingBottom() != keyboard) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), keyboard);
        }
    }
}
