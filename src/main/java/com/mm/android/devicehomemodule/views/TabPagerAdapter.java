/*
 * Couples a TabHost with a ViewPager. addTab gives the TabHost an empty placeholder view as tab
 * content and records the fragment class and arguments, and the pager builds each page's fragment
 * from that record. The constructor installs this adapter on the pager and the given listener on
 * the TabHost. Tab order in the list is page order, and getCount is the number of tabs added.
 */
package com.mm.android.devicehomemodule.views;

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
     * Fragment相关
     */
    private BaseFragmentActivity activity;
    private ViewPager viewPager;
    private TabHost tabHost;
    private ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

    public TabPagerAdapter(BaseFragmentActivity activity, TabHost tabHost,
                           ViewPager viewPager, TabHost.OnTabChangeListener listener) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.viewPager = viewPager;
        this.tabHost = tabHost;

        this.viewPager.setAdapter(this);
        this.tabHost.setOnTabChangedListener(listener);
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or the list lookup throws.
        TabInfo info = tabInfos.get(position);
        // Uses the tag that FragmentPagerAdapter gives attached fragments ("android:switcher:"
        // plus pager id and position), so a fragment that already exists is reused instead of a
        // second one being instantiated.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, info.tabClass.getName(), info.arguments);
        }
        return fragment;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
        // The TabHost needs content for each tab, but the pager shows the real page, so a
        // zero-size placeholder View is supplied.
        tabSpec.setContent(new DummyTabContentFactory(activity));
        String tag = tabSpec.getTag();
        TabInfo tabInfo = new TabInfo(tag, clazz, args);
        tabInfos.add(tabInfo);
        tabHost.addTab(tabSpec);
        // Tells the pager the count has grown so the new page becomes reachable.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    private class TabInfo {

        @SuppressWarnings("unused")
        private String tag;
        private Class<?> tabClass;
        private Bundle arguments;

        public TabInfo(String tag, Class<?> tabClass, Bundle arguments) {
            this.tag = tag;
            this.tabClass = tabClass;
            this.arguments = arguments;
        }
    }

    /**
     * Static, so the factory holds only the Context it is given and no reference to the adapter.
     */
    static class DummyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public DummyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

}
