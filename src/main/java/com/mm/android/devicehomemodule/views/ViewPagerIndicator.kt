/*
 * Horizontal strip of group tabs with a play-all button next to it. The view owns the groups list
 * and shares it with GroupIndicatorAdapter, so each add, rename or removal changes that list in
 * place; the adapter holds the selected position. Scrolling goes through CenterLayoutManager,
 * which brings a selected tab to the middle of the strip.
 */
package com.mm.android.devicehomemodule.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicehomemodule.R
import com.mm.android.devicehomemodule.adpater.GroupIndicatorAdapter
import com.mm.android.devicehomemodule.helper.CenterLayoutManager
import com.mm.android.devicehomemodule.helper.SpaceItemDecoration
import com.mm.android.mobilecommon.entity.device.DHGroup
import com.mm.android.mobilecommon.utils.ScreenUtils

class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var recyclerView: RecyclerView
    private val play_all_image: View get() = findViewById<View>(R.id.play_all_image)!!
    private var adapter: GroupIndicatorAdapter? = null
    private var layoutManager: CenterLayoutManager
    /**
     * The adapter receives this list by reference, so it is only changed in place here;
     * getGroupList returns this same list.
     */
    private var groups: MutableList<DHGroup> = ArrayList()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pager_indicator, this)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_indicator_view)!!
        layoutManager = CenterLayoutManager(context, HORIZONTAL, false)
        // Each tab gets a 23 dp gap on its right.
        recyclerView.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(context, 23f)))
        recyclerView.layoutManager = layoutManager
        adapter = GroupIndicatorAdapter(context, groups)
        recyclerView.adapter = adapter
    }

    private fun updateGroupName(dhGroup: DHGroup) {
        // Copies the new name onto every entry with the same groupId, then refreshes the whole
        // list.
        groups.forEach {
            if (dhGroup.groupId == it.groupId) {
                it.groupName = dhGroup.groupName
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun addGroups(g: List<DHGroup>) {
        groups.addAll(g)
        adapter?.notifyDataSetChanged()
    }

    fun addOrUpdateGroup(dhGroup: DHGroup): Boolean {
        // Returns true if a group with that id already exists; its name is then updated. Returns
        // false if the group was appended. Appending makes no notify call here and instead posts a
        // scroll to the current selection.
        var existence = false
        groups.forEach {
            if (it.groupId == dhGroup.groupId) {
                existence = true//存在
            }
        }
        if (existence) {
            updateGroupName(dhGroup)
            adapter?.notifyDataSetChanged()
        } else {
            groups.add(dhGroup)
            scrollToPositionDelayed(adapter?.getSelectedPosition() ?: 0)
        }
        return existence
    }

    fun clearGroups() {
        groups.clear()
    }

    fun removeGroups(groupIdList: List<Long>): DHGroup {
        // Removes the first match for each listed id and adjusts the selection. Removing the
        // selected group resets the selection to 0; removing a group before it moves the selection
        // back by one. Example: with selection 3, removing position 1 and then position 0 leaves
        // selection 1. Ids that are not found change nothing. The result is read by index, so at
        // least one group must remain.
        var selectedPosition: Int = adapter?.getSelectedPosition() ?: 0
        groupIdList.forEach { groupId ->
            groups.let {
                for (position in 0 until it.size) {
                    if (it[position].groupId == groupId) {
                        when {
                            selectedPosition == position -> {
                                selectedPosition = 0
                            }
                            selectedPosition > position -> {
                                selectedPosition -= 1
                            }
                            else -> {
                                //不改变
                            }
                        }
                        it.remove(it[position])
                        // Stopping after the first match also keeps the loop from running past the
                        // shortened list.
                        break
                    }
                }
            }
        }

        adapter?.setSelectedPosition(selectedPosition)
        return groups[selectedPosition]
    }

    fun scrollToPositionDelayed(position: Int) {
        // Posted to the UI thread, so the scroll and the selection run after the work already
        // queued there.
        post {
            smoothScrollTo(position)
            adapter?.setSelectedPosition(position)
        }
    }

    fun getCurrentGroupInfo(): DHGroup? {
        val selectedPosition: Int = adapter?.getSelectedPosition() ?: 0
        // Returns null instead of throwing when the selection is past the end, for example after
        // clearGroups.
        return if (groups.size > selectedPosition) groups[selectedPosition] else null
    }

    fun getGroupList(): MutableList<DHGroup> {
        // This is the live list, not a copy; changes made through it skip adapter notification.
        return groups
    }

    fun smoothScrollTo(position: Int) {
        // CenterLayoutManager ignores the state argument, so an empty State is enough here.
        layoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
    }

    fun setGroupItemClickListener(listener: GroupIndicatorAdapter.OnGroupClickListener) {
        adapter?.setOnGroupClickListener(listener)
    }

    fun setListener(listener: View.OnClickListener) {
        play_all_image.setOnClickListener(listener)
    }

}
