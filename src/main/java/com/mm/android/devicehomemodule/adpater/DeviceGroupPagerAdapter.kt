/*
 * Pager adapter that shows one DeviceGroupContentFragment per DHGroup. Each fragment is built from
 * the group id and given the shared HomeCallback. The count, raw items and positions all come from
 * the groups list, which setGroups replaces. reloadGroup and setGroupEnabled look up a fragment
 * that already exists and pass the call on only when it is a DeviceGroupContentFragment.
 */
package com.mm.android.devicehomemodule.adpater

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mm.android.devicehomemodule.p_home.DeviceGroupContentFragment
import com.mm.android.devicehomemodule.home.callback.HomeCallback
import com.mm.android.mobilecommon.entity.device.DHGroup

/**
 *
 * <pre>
 * An adpater to render the group fragement
 *</pre>
 */
class DeviceGroupPagerAdapter(
    data: List<DHGroup>,
    fm: FragmentManager, private val listener: HomeCallback
) : FragmentTabAdapter<DHGroup?>(fm) {
    private var groups: List<DHGroup> =
        data

    override fun getItem(position: Int): Fragment {
        return createFragment(groups[position])
    }

    override fun isItemChanged(old: DHGroup?, current: DHGroup?): Boolean {
        return old?.getGroupId() == current?.getGroupId()
    }

    override fun getCount(): Int {
        return groups.size
    }

    fun getGroups(): List<DHGroup> {
        return groups
    }

    /**
     * This only swaps the reference and does not trigger a notify itself.
     */
    fun setGroups(groups: List<DHGroup>) {
        this.groups = groups
    }

    /**
     * indexOf depends on DHGroup equality and returns -1 when the group is not in the list.
     */
    override fun findPosition(item: DHGroup?): Int {
        return groups.indexOf(item)
    }

    /**
     * A position at or past the end returns null; for example, with 3 groups, position 3 gives
     * null.
     */
    override fun getRawItem(position: Int): DHGroup? {
        return if (groups.size > position) {
            groups[position]
        } else null
    }

    /**
     * getFragment may return no fragment for a page that has not been created, and the type check
     * then skips the refresh.
     */
    fun reloadGroup(position: Int) {
        val fragment = getFragment(position)
        if (fragment is DeviceGroupContentFragment<*>) {
            fragment.refreshDeviceList()
        }
    }

    fun setGroupEnabled(position: Int, enable: Boolean) {
        val fragment = getFragment(position)
        if (fragment is DeviceGroupContentFragment<*>) {
            fragment.onShownChanged(enable)
        }
    }

    private fun createFragment(group: DHGroup): Fragment {
        val fragment: DeviceGroupContentFragment<*> = DeviceGroupContentFragment.newInstance(
            group.getGroupId()
        )
        fragment.setViewCallback(listener)
        return fragment
    }
}
