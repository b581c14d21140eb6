/*
 * Drives a RecyclerView that shows devices as expandable header rows followed by their child rows,
 * plus standalone IoT rows. The shared items list is flat: while a ParentItem is expanded, its
 * ChildItem entries sit right after it. onParentExpandClick splices those children in or out of
 * that same list and notifies the matching range. Each row's type comes from its element's class,
 * a matching holder is inflated and filled by a bind method, and every click is forwarded to the
 * ItemClickListener given to setListener.
 */
package com.mm.android.devicehomemodule.adpater.expandable

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicehomemodule.R
import com.mm.android.mobilecommon.entity.device.DHApLite
import com.mm.android.mobilecommon.entity.device.DHChannelLite
import com.mm.android.mobilecommon.entity.device.DHDeviceLite
import com.mm.android.mobilecommon.entity.device.DHIot

/**
 * items is kept by reference and changed on expand/collapse, so the caller's list changes too. A
 * null list shows zero rows.
 */
class ExpandableDeviceAdapter(private val items :MutableList<Any>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Order matters here. ParentItem and DHIot are checked first, and everything else, including
     * ChildItem, falls through to TYPE_CHILD.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items!![position] is ParentItem -> TYPE_PARENT
            items[position] == null -> throw IllegalStateException("Null object added")
            items[position] is DHIot -> TYPE_IOT_PARENT
            else -> TYPE_CHILD
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_PARENT -> createParentViewHolder(parent)
            TYPE_CHILD -> createChannelViewHolder(parent)
            TYPE_IOT_PARENT -> createIotViewHolder(parent)
            else -> throw IllegalStateException("Incorrect ViewType found")
        }

    /**
     * These branches mirror getItemViewType, so each cast matches the holder created for that
     * type. Click listeners are replaced on every bind, so a recycled row reports only the item it
     * now shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            items!![position] is ParentItem -> {
                bindParentItem(holder as DeviceViewHolder, position, items[position])
                holder.itemView.setOnClickListener(
                    DeviceClickListener(
                        (items[position] as ParentItem).device
                    )
                )
            }
            items[position] is DHIot -> {
                bindIotItem(holder as IotViewHolder, position, items[position])
                holder.itemView.setOnClickListener(IotClickListener((items[position] as DHIot)))
            }
            items[position] is Any -> {
                bindChannelItem(holder as ChannelViewHolder, position, items[position])
                holder.itemView.setOnClickListener(ChannelClickListener((items[position] as ChildItem).data))
            }
            else -> throw IllegalStateException("Incorrect ViewHolder found")
        }
    }

    private fun createChannelViewHolder(parent: ViewGroup): ChannelViewHolder {
        val channelView = LayoutInflater.from(parent.context)
            .inflate(R.layout.expandable_item_child, parent, false)
        return ChannelViewHolder.create(channelView)
    }

    private fun createParentViewHolder(parent: ViewGroup): DeviceViewHolder {
        val deviceView = LayoutInflater.from(parent.context)
            .inflate(R.layout.expandable_item_parent, parent, false)
        return DeviceViewHolder.create(deviceView)
    }

    private fun createIotViewHolder(parent: ViewGroup): IotViewHolder {
        // IoT rows reuse the device header layout; bindIotItem hides the parts that do not apply.
        val iotView = LayoutInflater.from(parent.context)
            .inflate(R.layout.expandable_item_parent, parent, false)
        return IotViewHolder.create(iotView)
    }

    /**
     * Channel rows hide the serial, and DHApLite rows show apId as the serial. Each branch sets
     * the group, serial and icon explicitly because the holder may last have shown the other type.
     */
    private fun bindChannelItem(
        holder: ChannelViewHolder,
        position: Int,
        item: Any

    ) {
        val data = (item as ChildItem).data
        when (data) {
            is DHChannelLite -> {
                holder.apply {
                    setChannelName(data.channelName)
                    if (TextUtils.isEmpty(data.groupName)) {
                        setGroupVisibility(View.GONE)
                    } else {
                        setGroupVisibility(View.VISIBLE)
                        setGroupName(data.groupName)
                    }
                    setSerialVisibility(View.GONE)
                    showChannelIcon()
                }
            }
            is DHApLite -> {
                holder.apply {
                    setChannelName(data.apName)
                    if (TextUtils.isEmpty(data.groupName)) {
                        setGroupVisibility(View.GONE)
                    } else {
                        setGroupVisibility(View.VISIBLE)
                        setGroupName(data.groupName)
                    }
                    setSerialVisibility(View.VISIBLE)
                    setChannelSerial(data.apId)
                    showGeneralPartsIcon()
                }
            }
        }
    }

    private fun bindParentItem(
        holder: DeviceViewHolder,
        position: Int,
        item: Any

    ) {
        val parentItem = item as ParentItem
        holder.apply {
            setDeviceName(parentItem.device.deviceName)
            if (!TextUtils.isEmpty(parentItem.device.groupName)) {
                setGroupNameVisibility(true)
                setGroupName(parentItem.device.groupName)
            } else {
                setGroupNameVisibility(false)
            }
            setDeviceSerial(parentItem.device.deviceId)
            // The arrow is shown only when the device has at least one child, so a childless
            // device has no visible expand control.
            setExpandImageVisibility(parentItem.hasChildren())
            bindDeviceIcon(parentItem.device)
            setExpandIcon(parentItem.isExpanded)
            // The listener captures this bind's parentItem. Rebinding replaces it, so a recycled
            // row toggles the device it currently shows.
            setExpandClickListener(View.OnClickListener {
                onParentExpandClick(
                    parentItem,
                    this@ExpandableDeviceAdapter,
                    it
                )
            })
        }
    }

    private fun bindIotItem(
        holder: IotViewHolder,
        position: Int,
        item: Any
    ) {

        val iotItem = item as DHIot
        // Only the exact string "1" marks a group-control item. Null or any other value gives a
        // plain IoT row, which shows its device id instead of the group flag.
        val isGroup = "1".equals(iotItem.groupControlFlg)
        holder.apply {
            setIotName(iotItem.name)
            setGroupName(iotItem.groupName)
            setDeviceId(iotItem.deviceId)
            setIcon(isGroup)
            setExpandImageVisibility(View.GONE)
            if (isGroup) {
                setGroupControlFlagVisibility(View.VISIBLE)
                setDeviceIdVisibility(View.GONE)
            } else {
                setGroupControlFlagVisibility(View.GONE)
                setDeviceIdVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Toggles one parent: collapsing removes its children from items, and expanding inserts them
     * right after the parent. The parent must still be in the list and its children must be
     * non-null. Example: an expanded parent at index 3 with 2 children loses the rows at 4 and 5,
     * and range (4, 2) is notified; clicking again inserts them back at 4.
     */
    private fun onParentExpandClick(
        parentItem: ParentItem,
        adapter: ExpandableDeviceAdapter,
        it: View?
    ) {
        if (parentItem.isExpanded) {
            (it as ImageView).setImageResource(R.drawable.home_btn_search_unfold)
            val childList = parentItem.children
            val childCount = childList?.size ?: 0
            adapter.items!!.removeAll(parentItem.children!!)
            // The index is looked up after removal. The parent stays in the list, so its position
            // is unchanged and the range starts right after it.
            adapter.notifyItemRangeRemoved(adapter.items.indexOf(parentItem) + 1, childCount)
        } else {
            (it as ImageView).setImageResource(R.drawable.home_btn_search_packup)
            val childList = parentItem.children
            val parentIndex = adapter.items!!.indexOf(parentItem)
            adapter.items.addAll(parentIndex + 1, childList!!)
            adapter.notifyItemRangeInserted(parentIndex + 1, childList.size)
        }
        // Flipped last, so the branches above act on the state from before the click.
        parentItem.isExpanded = !parentItem.isExpanded
    }

    //region onClick
    private var listener: ItemClickListener? = null

    /**
     * The click listeners read this field when a click happens, so a listener set after binding
     * still gets clicks. While none is set, clicks are ignored.
     */
    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    inner class DeviceClickListener(private val deviceLite: DHDeviceLite) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onDeviceClick(deviceLite)
        }
    }

    inner class ChannelClickListener(private val dataInfo: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onChannelClick(dataInfo)
        }
    }

    inner class IotClickListener(private val dataInfo: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onIotClick(dataInfo)
        }
    }

    interface ItemClickListener {
        fun onDeviceClick(device: DHDeviceLite)

        fun onChannelClick(channel: Any?)

        fun onIotClick(iot: Any?)
    }
    //endregion

    companion object {
        private const val TYPE_PARENT = 0
        private const val TYPE_CHILD = 1
        private const val TYPE_IOT_PARENT = 2
    }


}
