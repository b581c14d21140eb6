/*
 * RecyclerView adapter for the row of group-name tabs. selectedPosition is shared by binding and
 * click handling: binding uses it to choose the style and whether to truncate the name. The
 * selected name is shown in full, in bold, with the larger size and c40 colour. Other names are
 * truncated and shown at the normal weight, with the t5 size and c41 colour. Clicking a different
 * item notifies the listener, moves the selection and rebinds every row.
 */
package com.mm.android.devicehomemodule.adpater

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicehomemodule.R
import com.mm.android.mobilecommon.entity.device.DHGroup
import com.mm.android.mobilecommon.utils.LogUtils

/**
 * Indicator list of device groups; the selected group is highlighted.
 */
class GroupIndicatorAdapter(
    private val context: Context,
    list: List<DHGroup>
) : RecyclerView.Adapter<GroupIndicatorAdapter.GroupViewHolder>() {
    private val list: List<DHGroup> =
        list
    /**
     * Defaults to the first group and is not checked against the list size.
     */
    private var selectedPosition = 0
    private var listener: OnGroupClickListener? = null

    /**
     * A full refresh is used because both the old and new selected rows change their style and
     * truncation.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setOnGroupClickListener(listener: OnGroupClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(
            R.layout.group_indicator_adapter,
            parent, false
        )
        return GroupViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        LogUtils.log(TAG, "onBindViewHolder $position")
        val group = list[position]
        val name = group.getGroupName()
        // Truncation depends on selectedPosition, so the text is correct only after the row is
        // rebound when the selection changes.
        holder.getNameView().setText(truncateName(name, position))
        updateItemStyle(holder, position)
        // A new click listener is set on each bind. It reads adapterPosition when clicked, so a
        // row that has moved since binding still reports its current index.
        holder.itemView.setOnClickListener {
            if (listener != null) {
                val itemPos = holder.adapterPosition
                // Clicks on the selected item or on a row being removed are ignored. The listener
                // runs before selectedPosition is updated, so getSelectedPosition inside the
                // callback still returns the old index.
                if (itemPos != RecyclerView.NO_POSITION && itemPos != selectedPosition) {
                    if (listener != null) {
                        listener!!.onGroupClick(it,
                            list[itemPos], itemPos
                        )
                    }
                    selectedPosition = itemPos
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun updateItemStyle(holder: GroupViewHolder, position: Int) {
        if (selectedPosition == position) {
            holder.getNameView()
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.home_indicator_selected_text_size)
                        .toFloat()
                )
            holder.getNameView().setTextColor(context.resources.getColor(R.color.c40))
            //加粗
            holder.getNameView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            holder.getNameView().setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.t5)
                    .toFloat()
            )
            holder.getNameView().setTextColor(context.resources.getColor(R.color.c41))
            holder.getNameView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

    // Unselected names are cut to 14 columns, counting characters outside Latin-1 as two
    private fun truncateName(name: String, position: Int): String {
        if (position == selectedPosition) {
            return name
        }
        // Worked example: "abcdefghijklmnopq" (17 characters) keeps 14 characters plus "...".
        // Eight CJK characters keep 7 (width 14), since the eighth would make 16. A name exactly
        // 14 columns wide gets no ellipsis.
        var currentLength = 0
        var isOverMaxLength = false
        val maxLength = 14
        val sb = StringBuffer()
        // An empty name returns an empty string with no ellipsis.
        if (name.isNotEmpty()) {
            var index = 0
            while (index < name.length) {
                val beAdd = name[index].toString()
                val fullNum = "[^\\x00-\\xff]"
                // Any character outside \x00-\xff becomes "**", so the length of temStr is its
                // width: 1 or 2.
                val temStr = beAdd.replace(fullNum.toRegex(), "**")
                // The check happens before appending, so the result never goes past 14 columns
                // before the ellipsis is added.
                if (currentLength + temStr.length > maxLength) {
                    isOverMaxLength = true
                    break
                }
                sb.append(name[index])
                currentLength += temStr.length
                index++
            }
        }
        if (isOverMaxLength) {
            sb.append("...")
        }
        return sb.toString()
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws while the holder is created if the layout has no
         * group_name view.
         */
        private val nameView: TextView =
            itemView.findViewById<TextView>(R.id.group_name)!!

        fun getNameView(): TextView {
            return nameView
        }
    }

    interface OnGroupClickListener {
        fun onGroupClick(view: View, group: DHGroup, position: Int)
    }

    companion object {
        private const val TAG = "GroupIndicatorAdapter"
    }

}
