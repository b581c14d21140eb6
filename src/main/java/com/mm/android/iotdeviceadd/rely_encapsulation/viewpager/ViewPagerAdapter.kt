/*
 * Pager adapter over a fixed list of prebuilt views, where the key object for each page is the
 * view itself; a null list gives zero pages.
 */
package com.mm.android.iotdeviceadd.rely_encapsulation.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.ArrayList

/**
 *Description: viewPager适配器
 */
internal class ViewPagerAdapter(private val views: ArrayList<View>?) : PagerAdapter() {
    override fun getCount(): Int {
        return views?.size ?: 0
    }

    override fun isViewFromObject(view: View, arg1: Any): Boolean {
        return view === arg1
    }

    /**
     * Inserts the view at index 0 of the pager and returns that same view as the key that
     * isViewFromObject compares by identity.
     */
    override fun instantiateItem(view: View, position: Int): Any {
        (view as ViewPager).addView(views!![position], 0)
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
