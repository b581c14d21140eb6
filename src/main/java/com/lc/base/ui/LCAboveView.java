/*
 * Frame layout that acts as both a loading view and a state view by forwarding each interface call
 * to a ViewControl it creates for itself. The control is built in onPreInflate, so it exists
 * before the delegating methods run. getControl exposes it to callers that need more than the
 * interfaces offer.
 */
package com.lc.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import core.ui.common.state.LoadingView2;
import core.ui.common.state.StateView;
import core.ui.common.task.TaskAction;

import com.lc.base.ui.control.ViewControl;
import com.lc.lib.ui.base.LfFrameLayout;
import com.lc.stl.http.HttpResult;

public class LCAboveView extends LfFrameLayout implements LoadingView2, StateView {

    private ViewControl control;

    public LCAboveView(Context context) {
        super(context);
    }

    public LCAboveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LCAboveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPreInflate(Context context, AttributeSet attrs) {
        super.onPreInflate(context, attrs);
        // The false argument becomes the control's busy flag, as ViewControl.create stores it
        // there.
        control = ViewControl.create(this, false);
    }

    @Override
    public void showLoading() {
        control.showLoading();
    }

    @Override
    public void hideLoading() {
        control.hideLoading();
    }

    @Override
    public void setTaskAction(TaskAction taskAction) {
        control.setTaskAction(taskAction);
    }

    @Override
    public void putParam(String key, Object value) {
        control.putParam(key, value);
    }

    @Override
    public boolean handleHttpError(HttpResult result) {
        // Answers by asking the control whether the result counts as empty, so the error is
        // reported as handled only in that case.
        return control.isEmptyResult(result);
    }

    @Override
    public void showError(Throwable error) {
        // No message is passed, so the control has only the throwable to work from.
        control.showError(null, error);
    }

    @Override
    public void onReload() {
        control.onReload();
    }

    public ViewControl getControl() {
        return control;
    }
}
