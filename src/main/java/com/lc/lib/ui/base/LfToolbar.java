package com.lc.lib.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import com.lc.btl.common.view.TitleBarProvider;

/**
 * Toolbar base that inflates getRootLayoutId() into itself and runs the three bind hooks once, in
 * the constructor or from onFinishInflate as shouldInflate() chooses. Id -1 skips inflation. The
 * constructors chain to the three-argument one, and each also calls inflateLayout itself, so the
 * inflated flag is what stops repeats.
 */
public abstract class LfToolbar extends Toolbar implements TitleBarProvider {

    public LfToolbar(Context context) {
        // Chains through both other constructors, so inflateLayout can run three times; while
        // nothing has been inflated (shouldInflate() false or id -1) onPreInflate is called on
        // each of them.
        this(context, null);
        inflateLayout(context, null, true);
    }

    public LfToolbar(Context context, AttributeSet attrs) {
        // Falls back to the AppCompat toolbarStyle theme attribute, as the stock Toolbar does.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
        inflateLayout(context, attrs, true);
    }

    public LfToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs, true);
    }

    private boolean inflated = false;

    protected boolean shouldInflate() {
        return true;
    }

    protected void onPreInflate(Context context, AttributeSet attrs) {}

    private final void inflateLayout(Context context, AttributeSet attrs, boolean inParseXml) {
        if (inflated) {
            return;
        }
        boolean isRightTime;
        if (inParseXml) {
            onPreInflate(context, attrs);
            isRightTime = shouldInflate();
        } else {
            isRightTime = !shouldInflate();
        }
        // After a successful inflate the flag makes the chained calls return at once.
        if (isRightTime && getRootLayoutId() != -1) {
            inflate(context, getRootLayoutId(), this);
            beforeViewBind(this);
            bindView(this);
            afterViewBind(this, null);
            inflated = true;
        }
    }

    @CallSuper
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateLayout(getContext(), null, false);
    }

    @Override
    public abstract int getRootLayoutId();

    @Override
    public void beforeViewBind(View root) {}

    @Override
    public void bindView(View root) {}

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {}

}
