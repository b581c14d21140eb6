/*
 * The TabHost gets only empty placeholder views as tab content. The real pages are fragments that
 * the ViewPager builds from the class and arguments stored for each tab, with both lists kept in
 * tab order. Selection flows from the tab to the page.
 */
package com.mm.android.inteligentscene.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a TabHost to a ViewPager: each tab added gets a fragment page, and a tab change selects
 * its page. The tab change is also handed to the given listener.
 */
public class TabPagerHelper extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final TabHost.OnTabChangeListener listener;
    private final List<Class<?>> pageClasses = new ArrayList<>();
    private final List<Bundle> pageArgs = new ArrayList<>();

    public TabPagerHelper(FragmentActivity activity, TabHost tabHost, ViewPager viewPager, TabHost.OnTabChangeListener listener) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older adapter behaviour, where fragments off
        // screen are still resumed and told their visibility through setUserVisibleHint.
        super(activity.getSupportFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        this.listener = listener;
        // The helper registers itself as listener and adapter here, so tabs are added afterwards
        // through addTab.
        tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> pageClass, Bundle args) {
        // TabHost needs content for each tab, so it gets an empty zero-size view while the pager
        // shows the actual page.
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(context);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        // The class and args are appended in the same order as the tab, so tab index n matches
        // page position n.
        pageClasses.add(pageClass);
        pageArgs.add(args);
        tabHost.addTab(tabSpec);
        // Tells the pager that getCount has grown.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet. The
        // page is then built from its class name and the stored arguments.
        return Fragment.instantiate(context, pageClasses.get(position).getName(), pageArgs.get(position));
    }

    @Override
    public int getCount() {
        return pageClasses.size();
    }

    @Override
    public void onTabChanged(String tabId) {
        // The page is chosen by the current tab index, not by tabId.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }
}
