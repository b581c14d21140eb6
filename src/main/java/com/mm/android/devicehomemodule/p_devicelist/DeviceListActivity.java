/*
 * Hosts a two-tab screen: devices at index 0 and groups at index 1, in a TabHost kept in step with
 * a swipeable pager. A tab change or page swipe sets currentTab, moves the other widget, restyles
 * the tab titles, swaps the right title icon between sort and edit, and changes the description
 * text. currentTab is the shared state behind the other handlers. The right title button posts a
 * sort or group-edit event over EventBus, setEditEnabled only obeys the page now shown, and the
 * index is saved and restored under "pos". onCreate must run initTitle before initViews, because
 * initTabs ends by updating titleBar and descriptionText.
 */
package com.mm.android.devicehomemodule.p_devicelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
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
     * Holds the selected tab index. It stays -1 until initTabs ends by calling onPageSelected2
     * with the tab host's current tab.
     */
    private int currentTab = -1;
    /**
     * Array position is both the tab index and the tab id. tabTitleResIds must keep the same order
     * and length, since createTabView reads both arrays with one index.
     */
    private Class[] fragmentClasses = {DeviceListFragment.class, GroupListFragment.class};
    private int[] tabTitleResIds = {R.string.common_devices, R.string.common_groups};
    private ImageView addImage;
    private TextView descriptionText;

    /**
     * Tab 0 starts highlighted (24 sp, c40) and the other tab plain (16 sp, c41).
     * onTabChanged must apply the same two styles.
     */
    private View createTabView(int index) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.device_tab_list, null);
        TextView titleText = (TextView) tabView.findViewById(R.id.tab_txt);
        titleText.setText(this.tabTitleResIds[index]);
        if (index == 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
            titleText.setTextColor(this.getResources().getColor(R.color.c40));
        } else {

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            titleText.setTextColor(this.getResources().getColor(R.color.c41));
        }
        return tabView;
    }

    private void initTabs() {
        this.pager = ((MyCustomScrollViewPager) this.findViewById(R.id.device_list_pager));
        // Setting the limit to the number of tabs keeps each page's fragment attached while the
        // other page is shown.
        this.pager.setOffscreenPageLimit(this.fragmentClasses.length);
        this.pager.setCanScroll(true);
        this.tabHost = ((TabHost) this.findViewById(android.R.id.tabhost));
        this.tabHost.setup();

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, this.tabHost, this.pager, this.presenter);
        int i = 0;
        int j = this.fragmentClasses.length;

        while (i < j) {
            // Each tab id is its index as a string, for example "1" for groups. onTabChanged
            // parses it back with Integer.parseInt, so ids must stay numeric.
            tabPagerAdapter.addTab(this.tabHost.newTabSpec("" + i).setIndicator(this.createTabView(i)), this.fragmentClasses[i], null);
            i++;
        }
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                DeviceListActivity.this.currentTab = Integer.parseInt(tabId);
                DeviceListActivity.this.pager.setCurrentItem(Integer.parseInt(tabId));
                int i = 0;
                // Walks every tab indicator so the chosen one gets the 24 sp, c40 style and all
                // others get 16 sp, c41. An indicator without a tab_txt view is skipped.
                while (i < DeviceListActivity.this.tabHost.getTabWidget().getChildCount()) {
                    TextView titleText = (TextView) DeviceListActivity.this.tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_txt);
                    if (Integer.parseInt(tabId) == i) {
                        if (titleText != null) {
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
                            titleText.setTextColor(DeviceListActivity.this.getResources().getColor(R.color.c40));
                        }
                    } else if (titleText != null) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        titleText.setTextColor(DeviceListActivity.this.getResources().getColor(R.color.c41));
                    }
                    i++;
                }
                // Tab 0 shows the sort icon and any other tab shows the edit icon, matching what
                // onCommonTitleClick posts for the right button.
                DeviceListActivity.this.titleBar.setIconRight(DeviceListActivity.this.currentTab == 0 ? R.drawable.common_image_sort : R.drawable.common_image_edit);
                DeviceListActivity.this.descriptionText.setText(DeviceListActivity.this.currentTab == 0 ? DeviceListActivity.this.getResources().getString(R.string.device_center_devices_description) : DeviceListActivity.this.getResources().getString(R.string.device_center_groups_description));
            }
        });
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe is fed back into the tab host, whose change listener then updates
                // currentTab, the titles and the title bar.
                DeviceListActivity.this.tabHost.setCurrentTab(position);
            }
        });
        // Applies the initial selection before any user input. titleBar and descriptionText must
        // already be set; initViews finds descriptionText before calling initTabs for this reason.
        this.onPageSelected2(this.tabHost.getCurrentTab());
    }


    /**
     * Both tab pages share one right title button, so a request only takes effect when it comes
     * from the page now shown. For example, setEditEnabled(false, false) from the devices page is
     * ignored while currentTab is 1.
     */
    public void setEditEnabled(boolean enabled, boolean fromGroupsTab) {
        if ((fromGroupsTab) && (this.currentTab == 1)) {
            this.titleBar.getTextViewRight().setEnabled(enabled);
        } else if ((!fromGroupsTab) && (this.currentTab == 0)) {
            this.titleBar.getTextViewRight().setEnabled(enabled);
        }
    }

    // 0: back icon, 2: right icon (sort or edit), 3: search icon
    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                this.finish();
                break;
            case CommonTitle.ID_RIGHT:
                // On the devices tab the right button posts a DeviceSortEvent, which
                // DeviceListFragment handles by opening the sort screen. On any other tab it posts
                // a GroupEditEvent.
                if (this.currentTab == 0) {
                    EventBus.getDefault().post(new DeviceSortEvent(""));
                } else {
                    EventBus.getDefault().post(new GroupEditEvent(""));
                }
                break;
            case CommonTitle.ID_RIGHT_ICON_2:
                this.startActivity(new Intent(this, DeviceSearchActivity.class));
                break;
        }
    }

    @Override
    public void onPageSelected2(int position) {
        this.currentTab = position;
        this.tabHost.setCurrentTab(position);
        this.pager.setCurrentItem(position);
        this.titleBar.setIconRight(this.currentTab == 0 ? R.drawable.common_image_sort : R.drawable.common_image_edit);
        this.descriptionText.setText(this.currentTab == 0 ? this.getResources().getString(R.string.device_center_devices_description) : this.getResources().getString(R.string.device_center_groups_description));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers reloads. The group list refresh is posted
        // only while the groups tab is shown. The device list refresh and the DEVICE_LIST_CHANGED
        // bundle event are posted in every such case.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (this.currentTab == 1) {
                EventBus.getDefault().post(new RefreshGroupListEvent());
            }
            EventBus.getDefault().post(new RefreshDeviceListEvent(""));
            EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_CHANGED) {
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_list);
        this.initTitle();
        this.presenter = new TabSwitchListener(this);
        this.initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the tab saved under "pos" through the same path as a user selection, so pager,
        // tabs, icon and description agree again.
        this.onPageSelected2(savedInstanceState.getInt("pos"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", this.currentTab);
    }

    protected View initTitle() {
        this.titleBar = (CommonTitle) findViewById(R.id.device_list_title);
        // Starts with the edit icon. onPageSelected2 in initTabs swaps it for the sort icon when
        // tab 0 is selected.
        this.titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.common_image_edit, 0);
        this.titleBar.setIconRight2(R.drawable.common_nav_search);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(View.GONE);
        this.titleBar.setBackgroundColor(this.getResources().getColor(R.color.c56));
        return this.titleBar;
    }

    public void initViews() {
        this.descriptionText = (TextView) this.findViewById(R.id.device_list_tv);
        this.initTabs();
        this.addImage = (ImageView) this.findViewById(R.id.device_list_add_iv);
        this.addImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
