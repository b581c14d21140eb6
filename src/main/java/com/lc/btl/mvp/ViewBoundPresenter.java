/*
 * Presenter bound to a view given at construction. It casts the view to T and registers itself
 * with the view's MVP connector. When the view is a ContextView it keeps it as hostView, which
 * backs context, activity, intent and startActivity access. The owner key comes from the view when
 * that view is a TaskOwner with a non-null key, and from BasePresenter otherwise.
 */
package com.lc.btl.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.core.task.base.TaskOwner;
import com.lc.btl.common.ContextView;
import com.lc.btl.common.LogTags;
import com.lc.stl.exception.ViewNotBindException;
import com.lc.stl.mvp.MvpConnectorProvider;

/**
 * 基础的ViewBoundPresenter应用
 */
public abstract class ViewBoundPresenter<T extends MvpConnectorProvider> extends BasePresenter {

    protected T view;

    protected ContextView hostView;


    public ViewBoundPresenter(MvpConnectorProvider view) {
        // Any Throwable here, such as a null view failing at getMvpConnector, is only logged and
        // construction still completes; a null view later makes getBoundView throw
        // ViewNotBindException.
        try {
            this.view = (T) view;
            view.getMvpConnector().register(this);
            if (this.view instanceof ContextView) {
                this.hostView = (ContextView) this.view;
            }
        } catch (Throwable e) {
            LogTags.FRAMEWORK.log("view 未实现接口", e);
        }
    }

    /**
     * 默认采用UI名称
     * <p>
     * 获取表示的字符串
     *
     * @return
     */
    @Override
    public String getOwnerKey() {
        String viewId = null;
        if (view instanceof TaskOwner) {
            viewId = ((TaskOwner) view).getOwnerKey();
        }
        return (viewId != null ? viewId : super.getOwnerKey());
    }


    /**
     * 获取界面包含的Activty
     *
     * @return
     */
    protected Activity getActivity() {
        if (hostView == null) {
            return null;
        }
        Context context = hostView.getContext();
        // An application or other non-Activity context gives null here, and getIntent2 then also
        // returns null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    protected Context getContext() {
        if (hostView == null) {
            return null;
        }
        return hostView.getContext();
    }

    /**
     * 获取界面包含的intent
     *
     * @return
     */
    protected Intent getIntent2() {
        Activity activity = getActivity();
        return activity != null ? activity.getIntent() : null;
    }

    protected T getBoundView() {
        if (view == null) {
            throw new ViewNotBindException();
        }
        return view;
    }

    /**
     * 启动Activity
     *
     * @param intent
     */
    protected void startActivity(Intent intent) {
        // Needs hostView, so the bound view must implement ContextView for this call to reach an
        // Activity launch.
        hostView.startActivity(intent);
    }
}
