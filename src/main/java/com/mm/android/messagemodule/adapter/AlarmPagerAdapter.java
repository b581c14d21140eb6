/*
 * Supplies a fixed number of alarm-message fragment pages for a ViewPager. Each page is built by
 * AlarmMessageFragment.newInstance from the adapter's current date, device, channel, message type,
 * tab title and filters. setDate and setFilters only change fields, so they affect pages created
 * afterwards. The page index passed to getItem is not used.
 */
package com.mm.android.messagemodule.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmPagerAdapter extends FragmentStatePagerAdapter {

    private Date date;
    private String deviceId;
    private String channelId;
    private String messageType;
    private String tabTitle;
    private List<String> filters;
    private Fragment currentFragment;

    public AlarmPagerAdapter(FragmentManager fragmentManager, String deviceId, String channelId, String messageType, String tabTitle) {
        super(fragmentManager);
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.messageType = messageType;
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int i) {
        // newInstance needs an ArrayList. Any other List type is copied into a new ArrayList, and a
        // null list is replaced by an empty one.
        if (filters == null || !(filters instanceof ArrayList)) {
            filters = filters == null ? new ArrayList<>() : new ArrayList<>(filters);
        }
        // currentFragment is the page most recently created here, and it is what
        // getCurrentFragment returns.
        currentFragment = AlarmMessageFragment.newInstance(date, deviceId, channelId, messageType, tabTitle, (ArrayList) filters);
        return currentFragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed and does not depend on any field.
        return 8;
    }

    public void setDate(Date date) {
        // A null date keeps the current time, so it resolves to today.
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Zeroes the hour, minute and second of the chosen day.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        this.date = c.getTime();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

}
