/*
 * Base activity for device-manager screens that replaces the inherited loading popup with one
 * built around the subclass's own content view. initContentView stores the view from
 * createContentView, and showPopupWindow builds a popup from that view through a PopWindowFactory
 * it creates on first need. While that view is null, the parent's popup is used. onDestroy
 * dismisses the stored popup and drops both it and the factory.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.view.View;

import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * 整个设备管理，界面的Activity的基础类
 *
 * @param <T> {@link com.mm.android.mobilecommon.base.mvp.BasePresenter} 的子类
 * @see #createContentView()
 */
public abstract class BaseManagerActivity<T extends BasePresenter> extends BaseMvpFragmentActivity<T> {

    /** 显示的PopupWindow */
    private BasePopupWindow popupWindow;

    /** 加载PopupWindow内容的工厂 */
    private PopWindowFactory popWindowFactory;

    /** PopupWindow的内容View */
    private View contentView;

    @Override
    public void showPopupWindow() {
        if (contentView == null) {
            super.showPopupWindow();
        } else {
            /** 关闭之前显示的PopupWindow */
            if (popupWindow != null) {
                // The earlier popup is closed first, because the field is about to be overwritten
                // and would otherwise lose its only reference while still showing.
                popupWindow.dismiss();
            }
            /** 创建新PopupWindow */
            if (popWindowFactory == null) {
                popWindowFactory = new PopWindowFactory();
            }
            popupWindow = popWindowFactory.createLoadingPopWindow(this, contentView);
        }
    }

    @Override
    public void dismissPopupWindow() {
        // The field is not cleared on dismiss, so once a popup has been built, later calls never
        // reach the parent's version.
        if (popupWindow == null) {
            super.dismissPopupWindow();
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void initContentView() {
        contentView = createContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popWindowFactory = null;
        }
    }

    /**
     * 返回目标ContentView的布局
     *
     * @return 目标ContentView的布局
     */
    protected abstract View createContentView();
}
