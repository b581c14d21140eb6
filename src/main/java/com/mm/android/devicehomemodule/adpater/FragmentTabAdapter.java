/*
 * Pager adapter that wraps each fragment in a FragmentItem holding the raw data item it was built
 * from. getItemPosition can then compare that item with the subclass's current data and tell the
 * pager whether a page stays, moves or goes. The items list is indexed by pager position, padded
 * with nulls, and a slot is cleared when its page is destroyed. Each override unwraps FragmentItem
 * before calling the superclass, which expects the bare fragment. Subclasses supply getRawItem,
 * isItemChanged and findPosition.
 */
package com.mm.android.devicehomemodule.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class FragmentTabAdapter<T> extends FragmentStatePagerAdapter {

    private List<FragmentItem> items;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        items = new ArrayList<FragmentItem>();
    }

    /**
     * Objects not tracked in items are reported unchanged. When isItemChanged(stored, current)
     * returns true, the page is kept. Otherwise findPosition gives its new index, or POSITION_NONE
     * when it is negative, so the pager destroys the page and recreates it. contains and indexOf
     * compare FragmentItem by identity, since it does not override equals.
     */
    @Override
    public int getItemPosition(Object object) {
        FragmentItem item = (FragmentItem) object;
        if (items.contains(item)) {
            if (isItemChanged(item.item, getRawItem(items.indexOf(item)))) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
            int position = findPosition(item.item);
            if (position < 0) {
                return PagerAdapter.POSITION_NONE;
            }
            return position;
        } else {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pads with nulls so that set(position) works past the current size; for example, with
        // size 1 and position 3, nulls are added at 1, 2 and 3 before the item is stored.
        while (items.size() <= position) {
            items.add(null);
        }
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentItem item = new FragmentItem(fragment, getRawItem(position));
        items.set(position, item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions never instantiated have no slot, so there is nothing to clear or destroy.
        if (items.size() <= position) {
            return;
        }
        items.set(position, null);
        super.destroyItem(container, position, ((FragmentItem) object).fragment);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, ((FragmentItem) object).fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, ((FragmentItem) object).fragment);
    }

    /**
     * Returns null for positions never instantiated or already destroyed, so callers must check
     * the result.
     */
    public Fragment getFragment(int position) {
        if (items.size() <= position) {
            return null;
        }
        FragmentItem item = items.get(position);
        if (item != null) {
            return item.fragment;
        }
        return null;
    }

    abstract public boolean isItemChanged(T original, T changed);

    abstract public int findPosition(T item);

    abstract public T getRawItem(int position);

    /**
     * Inner class, so T is the adapter's own type parameter.
     */
    public class FragmentItem {
        public Fragment fragment;
        public T item;

        public FragmentItem(Fragment fragment, T item) {
            this.fragment = fragment;
            this.item = item;
        }
    }
}
