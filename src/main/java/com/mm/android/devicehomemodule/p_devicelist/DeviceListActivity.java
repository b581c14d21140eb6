package com.mm.android.devicehomemodule.p_devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.p_group.GroupListFragment;
import com.mm.android.devicehomemodule.p_home.DeviceSearchActivity;
import com.mm.android.easy4ip.share.views.MyCustomScrollViewPager;
import com.mm.android.devicehomemodule.views.PageSelectListener;
import com.mm.android.devicehomemodule.views.TabPagerAdapter;
import com.mm.android.devicehomemodule.views.TabSwitchListener;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceSortEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupEditEvent;
import com.mm.android.mobilecommon.eventbus.event.RefreshDeviceListEvent;
import com.mm.android.mobilecommon.eventbus.event.RefreshGroupListEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public class DeviceListActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, PageSelectListener, View.OnClickListener {
    protected CommonTitle titleBar;
    TabSwitchListener presenter;
    MyCustomScrollViewPager pager;
    private TabHost tabHost;
    /**
     * Stays -1 until a tab or page is first selected.
     */
    private int currentTab = -1;
    /**
     * This array runs parallel to tabTitleResIds: index 0 is devices and 1 is groups. The same
     * index is also the tab tag, the pager position and the currentTab value.
     */
    private Class[] fragmentClasses = {DeviceListFragment.class, GroupListFragment.class};
    private int[] tabTitleResIds = {R.string.common_devices, R.string.common_groups};
    private ImageView addImage;
    private TextView descriptionText;

    /**
     * Tab 0 starts highlighted (24 sp, c40) and the other tab plain (16 sp, c41). Unit 2 is
     * TypedValue.COMPLEX_UNIT_SP. onTabChanged must apply the same two styles.
     */
    private View createTabView(int paramInt) {
        View localView = LayoutInflater.from(this).inflate(R.layout.device_tab_list, null);
        TextView localTextView = (TextView) localView.findViewById(R.id.tab_txt);
        localTextView.setText(this.tabTitleResIds[paramInt]);
        if (paramInt == 0) {
            localTextView.setTextSize(2, 24.0F);
            localTextView.setTextColor(this.getResources().getColor(R.color.c40));
        } else {

            localTextView.setTextSize(2, 16.0F);
            localTextView.setTextColor(this.getResources().getColor(R.color.c41));
        }
        return localView;
    }

    private void initTabs() {
        this.pager = ((MyCustomScrollViewPager) this.findViewById(R.id.device_list_pager));
        // A limit equal to the page count (2) keeps both fragments alive while switching.
        this.pager.setOffscreenPageLimit(this.fragmentClasses.length);
        this.pager.setCanScroll(true);
        this.tabHost = ((TabHost) this.findViewById(android.R.id.tabhost));
        // setup() must run before any tab is added, because this host is found by id rather than
        // created by a TabActivity.
        this.tabHost.setup();

        TabPagerAdapter localTabPagerAdapter = new TabPagerAdapter(this, this.tabHost, this.pager, this.presenter);
        int i = 0;
        int j = this.fragmentClasses.length;

        while (i < j) {
            // The tab tag is the index as a string. onTabChanged parses it back with
            // Integer.parseInt, so tags must stay plain numeric indexes that match pager
            // positions.
            localTabPagerAdapter.addTab(this.tabHost.newTabSpec("" + i).setIndicator(this.createTabView(i)), this.fragmentClasses[i], null);
            i++;
        }
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String paramString) {
                // Tab and pager drive each other. This sets the pager, and the pager's
                // onPageSelected sets the tab. The cycle ends because selecting the index that is
                // already current fires no further callback on either side.
                DeviceListActivity.this.currentTab = Integer.parseInt(paramString);
                DeviceListActivity.this.pager.setCurrentItem(Integer.parseInt(paramString));
                int i = 0;
                while (i < DeviceListActivity.this.tabHost.getTabWidget().getChildCount()) {
                    TextView localTextView = (TextView) DeviceListActivity.this.tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_txt);
                    if (Integer.parseInt(paramString) == i) {
                        if (localTextView != null) {
                            localTextView.setTextSize(2, 24.0F);
                            localTextView.setTextColor(DeviceListActivity.this.getResources().getColor(R.color.c40));
                        }
                    } else if (localTextView != null) {
                        localTextView.setTextSize(2, 16.0F);
                        localTextView.setTextColor(DeviceListActivity.this.getResources().getColor(R.color.c41));
                    }
                    i++;
                }
                // The devices tab shows the sort icon and the groups tab the edit icon.
                // onPageSelected2 repeats this rule, so the two must stay in step.
                DeviceListActivity.this.titleBar.setIconRight(DeviceListActivity.this.currentTab == 0 ? R.drawable.common_image_sort : R.drawable.common_image_edit);
                DeviceListActivity.this.descriptionText.setText(DeviceListActivity.this.currentTab == 0 ? DeviceListActivity.this.getResources().getString(R.string.device_center_devices_description) : DeviceListActivity.this.getResources().getString(R.string.device_center_groups_description));
            }
        });
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int paramInt) {
            }

            @Override
            public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
            }

            @Override
            public void onPageSelected(int paramInt) {
                DeviceListActivity.this.tabHost.setCurrentTab(paramInt);
            }
        });
        this.onPageSelected2(this.tabHost.getCurrentTab());
    }


    /**
     * The second flag names the caller: true for the groups tab, false for the devices tab. The
     * button changes only while that tab is current, so a hidden page cannot toggle it. While
     * currentTab is still -1 nothing happens.
     */
    public void setEditEnabled(boolean paramBoolean1, boolean paramBoolean2) {
        if ((paramBoolean2) && (this.currentTab == 1)) {
            this.titleBar.getTextViewRight().setEnabled(paramBoolean1);
        } else if ((!paramBoolean2) && (this.currentTab == 0)) {
            this.titleBar.getTextViewRight().setEnabled(paramBoolean1);
        }
    }

    // 0: back icon, 2: right icon (sort or edit), 3: search icon
    @Override
    public void onCommonTitleClick(int paramInt) {
        switch (paramInt) {
            case 0:
                this.finish();
                break;
            case 2:
                if (this.currentTab == 0) {
                    EventBus.getDefault().post(new DeviceSortEvent(""));
                } else {
                    EventBus.getDefault().post(new GroupEditEvent(""));
                }
                break;
            case 3:
                this.startActivity(new Intent(this, DeviceSearchActivity.class));
                break;
        }
    }

    @Override
    public void onPageSelected2(int paramInt) {
        this.currentTab = paramInt;
        this.tabHost.setCurrentTab(paramInt);
        this.pager.setCurrentItem(paramInt);
        this.titleBar.setIconRight(this.currentTab == 0 ? R.drawable.common_image_sort : R.drawable.common_image_edit);
        this.descriptionText.setText(this.currentTab == 0 ? this.getResources().getString(R.string.device_center_devices_description) : this.getResources().getString(R.string.device_center_groups_description));
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Only request code 1 with RESULT_OK (-1) triggers a refresh. The group list reloads only
        // while its tab is current; the device list always reloads.
        if (paramInt1 == 1 && paramInt2 == -1) {
            if (this.currentTab == 1) {
                EventBus.getDefault().post(new RefreshGroupListEvent());
            }
            EventBus.getDefault().post(new RefreshDeviceListEvent(""));
            EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_CHANGED) {
            });
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_device_list);
        this.initTitle();
        // The presenter must exist before initViews, because initTabs hands it to TabPagerAdapter.
        this.presenter = new TabSwitchListener(this);
        this.initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle paramBundle) {
        super.onRestoreInstanceState(paramBundle);
        // Restores the index saved under "pos" and reapplies the tab, page, icon and description
        // together.
        this.onPageSelected2(paramBundle.getInt("pos"));
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        paramBundle.putInt("pos", this.currentTab);
    }

    protected View initTitle() {
        this.titleBar = (CommonTitle) findViewById(R.id.device_list_title);
        this.titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.common_image_edit, 0);
        this.titleBar.setIconRight2(R.drawable.common_nav_search);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(View.GONE);
        this.titleBar.setBackgroundColor(this.getResources().getColor(R.color.c56));
        return this.titleBar;
    }

    public void initViews() {
        // Assigned before initTabs so the tab change listener never finds it null.
        this.descriptionText = (TextView) this.findViewById(R.id.device_list_tv);
        this.initTabs();
        this.addImage = (ImageView) this.findViewById(R.id.device_list_add_iv);
        this.addImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
