/*
 * RelativeLayout base that inflates the abstract getRootLayoutId() into itself and runs
 * beforeViewBind, bindView and afterViewBind once. When shouldInflate() is true this happens
 * inside the constructor; when false it waits for onFinishInflate after XML parsing. The inflated
 * flag keeps the second entry point from repeating the work.
 */
package com.lc.lib.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.lc.btl.common.view.TitleBarProvider;

public abstract class LfRelativeLayout extends RelativeLayout implements TitleBarProvider {

    public LfRelativeLayout(Context context) {
        super(context);
        inflateLayout(context, null, true);
    }

    public LfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, attrs, true);
    }

    public LfRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
            // A deferred view inflates here only when shouldInflate() is false; a view already
            // handled in the constructor skips this.
            isRightTime = !shouldInflate();
        }
        // No -1 guard here, so the subclass id is always inflated once the timing matches.
        if (isRightTime) {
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
