/*
 * Links a TabHost to a ViewPager so that each tab is shown as a fragment page in the pager. The
 * constructor makes this adapter the pager's adapter and gives the tab-change listener to the
 * TabHost. addTab gives each tab spec an empty content view, stores the fragment class and
 * arguments, and refreshes the pager. getItem returns a fragment the fragment manager already
 * holds for that position, or creates a new one. Tabs must be added in pager order, because a
 * position is used directly as an index into the tab list.
 */
package com.mm.android.easy4ip.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept in insertion order, so an index here is both the pager position and the TabHost tab
     * index.
     */
    private ArrayList<TabInfo> tabs = new ArrayList();
    private BaseFragmentActivity activity;
    private ViewPager viewPager;
    private TabHost tabHost;

    public TabPagerAdapter(BaseFragmentActivity activity, TabHost tabHost, ViewPager viewPager, TabHost.OnTabChangeListener listener) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.viewPager = viewPager;
        this.tabHost = tabHost;
        viewPager.setAdapter(this);
        tabHost.setOnTabChangedListener(listener);
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Looks up the tag that FragmentPagerAdapter gives its pages; for example, pager id 7 and
        // position 2 give "android:switcher:7:2". This reuses a fragment the manager has restored
        // rather than creating a duplicate.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        // Fragment.instantiate creates the class by reflection with the stored Bundle as its
        // arguments, so the class needs a public no-argument constructor.
        return fragment == null ? Fragment.instantiate(activity, info.fragmentClass.getName(), info.arguments) : fragment;
    }

    public void addTab(TabHost.TabSpec spec, Class<?> fragmentClass, Bundle arguments) {
        // TabHost needs content for every spec; the real page comes from the pager, so the tab
        // gets only a blank placeholder.
        spec.setContent(new EmptyTabContentFactory(activity));
        String tag = spec.getTag();
        TabInfo info = new TabInfo(tag, fragmentClass, arguments);
        tabs.add(info);
        tabHost.addTab(spec);
        // Without this refresh, the pager would keep the old count from getCount and would not
        // show the new page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    private class TabInfo {
        private String tag;
        private Class<?> fragmentClass;
        private Bundle arguments;

        public TabInfo(String tag, Class<?> fragmentClass, Bundle arguments) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    static class EmptyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Zero minimum size keeps the placeholder from taking any space inside the TabHost.
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
