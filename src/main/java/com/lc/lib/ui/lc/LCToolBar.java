/*
 * Declares the toolbar contract on top of LfToolbar. Subclasses supply the root layout and
 * implement the title text and color, a right-side text action, and the back button's icon, click
 * handler and visibility. The three constructors only forward their arguments to LfToolbar.
 */
package com.lc.lib.ui.lc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lc.lib.ui.base.LfToolbar;

public abstract class LCToolBar extends LfToolbar {

    public LCToolBar(Context context) {
        super(context);
    }

    public LCToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LCToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取默认toolbar layout
     */
    @Override
    public abstract int getRootLayoutId();

    /**
     * 设置toolbar title
     *
     * @param resId 字符串id
     */
    public abstract void setToolBarTitle(int resId);

    /**
     * 设置toolbar title
     * @param title 字符串
     */
    public abstract void setToolBarTitle(CharSequence title);

    /**
     * 设置toolbar title颜色
     */
    public abstract void setTitleColor(int color);

    /**
     * 添加右边文案
     */
    public abstract TextView addRightText(String title, View.OnClickListener listener);

    /**
     * 获取右边View
     */
    public abstract View getRightView();

    /**
     * 设置返回按钮icon
     */
    public abstract void setBackIcon(String icon);

    /**
     * 设置返回按钮icon
     */

    public abstract void setBackIcon(Drawable icon);

    /**
     * Registers the handler for taps on the back button; this class defines no default back
     * behavior.
     */
    public abstract void setOnBackClick(View.OnClickListener listener);

    /**
     * 可见性
     */
    public abstract void setBackVisible(boolean enable);
}
