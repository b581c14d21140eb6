/*
 * Base dialog whose content is built lazily: each constructor records the Activity when the given
 * Context is one, and the first show() inflates the layout through ViewBinder, passing the dialog
 * itself so subclasses supply getRootLayoutId(), getMvpConnector() and the view-bind hooks. The
 * isInit flag limits that inflation to the first show(), so later calls reuse the same content
 * view.
 */
package com.lc.lib.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.lc.btl.common.ContextView;
import com.lc.btl.common.dialog.DialogContext;
import com.lc.btl.common.view.TitleBarProvider;
import com.lc.btl.common.view.ViewBinder;
import com.lc.stl.mvp.MvpConnector;

@Keep
public abstract class LfDialog extends Dialog implements TitleBarProvider, DialogContext, ContextView, View.OnClickListener {

    private boolean isInit = false;

    public LfDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stays null when the dialog was built from a Context that is not an Activity, such as the
     * application context.
     */
    private Activity activity;

    private void init(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Joins the host Activity's simple class name and this dialog's, e.g.
     * "MainActivity-ShareDialog"; it calls getActivity() directly, so it needs a dialog
     * constructed with an Activity.
     */
    public String getBuriedName() {
        return getActivity().getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }

    @Override
    public abstract int getRootLayoutId();

    @Override
    public abstract MvpConnector getMvpConnector();

    @Override
    public void startActivity(Intent intent) {

    }

    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void show() {
        if (!isInit) {
            isInit = true;
            init();
        }
        super.show();
    }

    /**
     * 首次 show 时才加载并设置布局
     */
    private void init() {
        View rootView = ViewBinder.inflate(getContext(), null, this, null);
        // Only a non-null root is set as the content view; otherwise show() continues without
        // setting content here.
        if (rootView != null) {
            setContentView(rootView);
        }
    }

    public LfDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected LfDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void beforeViewBind(View root) {}

    @Override
    public void bindView(View root) {}

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {}

}
