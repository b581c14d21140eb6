/*
 * Base for fragments. It logs the main lifecycle steps with the class name, gives the root view
 * the default background, and reports page start and end to PageTracker on resume and pause.
 * Activity starts are forwarded to the host activity, so a BaseActivity host applies its slide
 * transitions and receives the results, which it then passes on to visible fragments. A helper
 * sizes a title bar to sit below the status bar.
 */
package com.lc.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lc.base.config.LogChannels;
import com.lc.base.util.PageTracker;
import com.lc.base.util.StatusBarUtils;
import com.lc.btl.lf.base.LfFragment;
import com.lc.lib.ui.util.ViewUtils;

/**
 * 基类fragment
 */
public abstract class BaseFragment extends LfFragment implements View.OnClickListener {
    private boolean firstResume = true;

    /**
     * @param rootView rootView
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        LogChannels.globalBaseChannel.info(getClass().getSimpleName() + "fragment AfterViewBind");
    }

    /**
     * @param rootView rootView
     */
    @Override
    public void beforeViewBind(View rootView) {
        // 根布局设置默认背景色
        rootView.setBackgroundColor(ViewUtils.getColor(R.color.color_background));
    }

    /**
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogChannels.globalBaseChannel.info(getClass().getSimpleName() + "fragment initView");
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogChannels.globalBaseChannel.info(getClass().getSimpleName() + "fragment onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this);
        LogChannels.globalBaseChannel.info(getClass().getSimpleName() + "fragment onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogChannels.globalBaseChannel.info(getClass().getSimpleName() + "fragment onStart");
    }

    /**
     * @param v v
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(this);
        LogChannels.globalBaseChannel.info(getClass().getSimpleName() + "fragment onResume");
    }

    /**
     * 获取Fragment所在的BaseActivity
     *
     * @return BaseActivity
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Null both when the fragment is detached and when the host is a FragmentActivity that is
        // not a BaseActivity.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    @Override
    public void startActivity(Intent intent) {
        // When the fragment is detached, the start is silently dropped instead of failing.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (getActivity() != null) {
            getActivity().startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null) {
            // The request goes out as the activity's own. The requestCode therefore reaches
            // BaseActivity.onActivityResult unchanged and comes back to this fragment only through
            // that method's dispatch to visible fragments.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 动态设置 View 的 paddingTop
     *
     * @param view 需要设置 paddingTop 的 View（一般指标题栏）
     */
    protected void adjustTopPadding(View view) {
        // The view must already have layout params. Height becomes status bar height plus 44dp,
        // and top padding equals the status bar height, so content sits in a 44dp band below the
        // status bar. For example, a 24px status bar at 3x density (44dp = 132px) gives a height
        // of 156px and a top padding of 24px.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getBaseActivity()) + ViewUtils.dpToPxCached(44.0F);
        view.setLayoutParams(layoutParams);
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getBaseActivity()), 0, 0);
    }
}
