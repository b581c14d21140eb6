/*
 * Base for fragments with a CommonTitle bar. onCreateView inflates getLayoutId(), finds the title
 * bar by getTitleBarId(), and sets it up from the left, title and right resources and the
 * bottom-line flag before handing the view to onViewCreated. Title clicks come back through
 * onItemClick as an event id and go to one of five abstract handlers, between the before and after
 * hooks.
 */
package com.mm.android.mobilecommon.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseCommonTitleFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {
    //包含title的fragment请继承这个类，除非有特殊原因，不然不建议直接继承BaseFragment
    protected CommonTitle titleBar;


    protected abstract void onViewCreated(View contentView);

    protected abstract void onLeftClick();

    protected abstract void onRightClick();

    protected abstract void onJumpClick();

    protected abstract void onRightIconClick();

    protected abstract void onExtraClick();

    protected abstract void onBeforeTitleClick();

    protected abstract void onAfterTitleClick();

    protected abstract int getRightRes();

    protected abstract int getLeftRes();

    protected abstract int getTitleRes();

    protected abstract int getTitleBarId();

    protected abstract boolean isBottomLineVisible();

    protected abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        // The layout must contain a CommonTitle with this id; the listener and resources are set
        // before the subclass sees the view.
        titleBar = (CommonTitle) contentView.findViewById(getTitleBarId());
        titleBar.setOnTitleClickListener(this);
        titleBar.initView(getLeftRes(), getTitleRes(), getRightRes());
        titleBar.setVisibleBottom(isBottomLineVisible() ? View.VISIBLE : View.GONE);

        onViewCreated(contentView);

        return contentView;
    }

    /**
     * Ids map as 0 left, 1 jump, 2 right, 3 right icon, 4 extra. An unknown id, e.g. 7, runs only
     * onBeforeTitleClick and onAfterTitleClick.
     */
    @Override
    public void onItemClick(int eventID) {
        onBeforeTitleClick();
        if (eventID == 0) {
            onLeftClick();
        } else if (eventID == 2) {
            onRightClick();
        } else if (eventID == 1) {
            onJumpClick();
        } else if (eventID == 3) {
            onRightIconClick();
        } else if (eventID == 4) {
            onExtraClick();
        }
        onAfterTitleClick();
    }
}
