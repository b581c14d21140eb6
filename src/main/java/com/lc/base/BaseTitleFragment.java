/*
 * Fragment base that binds an optional LCToolBar from the root view after the parent sets the
 * background. The back arrow calls onBackClick, which does nothing unless overridden. A title is
 * set only when getTitleResId is not -1. The bar is then resized with adjustTopPadding so it
 * extends under the status bar.
 */
package com.lc.base;

import android.view.View;

import com.lc.btl.common.view.TitleBarProvider;
import com.lc.lib.ui.lc.LCToolBar;

public abstract class BaseTitleFragment extends BaseFragment implements TitleBarProvider {

    protected LCToolBar toolBar;

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);
        toolBar = (LCToolBar) rootView.findViewById(R.id.header_);
        if (toolBar != null) {
            toolBar.setOnBackClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
            int titleResId = getTitleResId();
            if (titleResId != -1) {
                toolBar.setToolBarTitle(titleResId);
            }
            adjustTopPadding(toolBar);
        }
    }

    /**
     * 标题栏返回键点击
     */
    protected void onBackClick() {
    }

    /**
     * 子类返回标题资源id，-1表示不设置标题
     *
     * @return the title resource id
     */
    protected int getTitleResId() {
        return -1;
    }
}
