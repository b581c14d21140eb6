/*
 * A stand-in for BannerViewPager (com.zhpan.bannerview), a library no registry here serves. It shows
 * the pages of its BaseBannerAdapter in a ViewPager2; only the members the project calls.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private Lifecycle lifecycle;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    /** Puts the adapter on the pager; pages come with refreshData. */
    public void create() {
        pager.setAdapter(adapter);
    }

    public void refreshData(List<T> list) {
        adapter.setData(list);
        pager.setCurrentItem(0, false);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }
}
