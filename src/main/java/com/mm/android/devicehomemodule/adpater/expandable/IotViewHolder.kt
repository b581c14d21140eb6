/*
 * Shows one IoT row inside the device header layout: name, device id, group label, an icon and a
 * group-control flag. The adapter's bindIotItem calls these setters on each bind. From the item's
 * group-control value it chooses the icon and whether the flag or the device id is visible, and it
 * always hides the expand arrow.
 */
package com.mm.android.devicehomemodule.adpater.expandable

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicehomemodule.R

class IotViewHolder(
    private val parentView: View,
    private val iotNameText: TextView,
    private val deviceIdText: TextView,
    private val icon: ImageView,
    private val groupName: TextView,
    private val expandImage: ImageView,
    private val groupControlFlag: TextView
) : RecyclerView.ViewHolder(parentView) {

    fun setIotName(name: String?){
        iotNameText.text = name
    }

    fun setDeviceId(id: String?){
        deviceIdText.text = id
    }

    fun setDeviceIdVisibility(visibility: Int){
        deviceIdText.visibility = visibility
    }

    fun setGroupControlFlagVisibility(visibility: Int){
        groupControlFlag.visibility = visibility
    }

    /**
     * An empty name hides the label, and any other name shows it with that text. A recycled holder
     * therefore never shows a previous row's group label.
     */
    fun setGroupName(groupNameStr: String) {
        if (TextUtils.isEmpty(groupNameStr)) {
            groupName.visibility = View.GONE
        } else {
            groupName.visibility = View.VISIBLE
            groupName.text = groupNameStr
        }
    }

    /**
     * Group-control items get the group-control icon; all others get the generic IoT icon.
     */
    fun setIcon(isGroupControl: Boolean) {
        val icon = if (isGroupControl) {
            R.drawable.setting_center_icon_groupcotrol
        } else {
            R.drawable.devicemanage_icon_iot
        }
        this.icon.setImageResource(icon)
    }

    fun setExpandImageVisibility(visibility: Int) {
        expandImage.visibility = visibility
    }

    companion object {
        fun create(parent: View): IotViewHolder {
            // The flag starts hidden, and bindIotItem sets its visibility again on every bind.
            val groupControlFlagTextV = parent.findViewById<TextView>(R.id.group_control_flag)!!
            groupControlFlagTextV.setVisibility(View.GONE)
            return IotViewHolder(
                parent,
                parent.findViewById<TextView>(R.id.device_name_text)!!,
                parent.findViewById<TextView>(R.id.device_serial_text)!!,
                parent.findViewById<ImageView>(R.id.device_icon_image)!!,
                parent.findViewById<TextView>(R.id.group_name)!!,
                parent.findViewById<ImageView>(R.id.expand_image)!!,
                groupControlFlagTextV
            )
        }
    }
}
