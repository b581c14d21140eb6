/*
 * Shows one device header row: name, serial, group label, a type icon and an expand/collapse
 * arrow. The adapter builds it with create and then, on each bind, calls the setters,
 * bindDeviceIcon and setExpandClickListener. The arrow icon follows ParentItem.isExpanded on bind.
 * The click handler itself lives in the adapter and swaps the icon directly on the clicked view.
 */
package com.mm.android.devicehomemodule.adpater.expandable

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicehomemodule.R
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.device.DHDeviceLite
import com.mm.android.mobilecommon.utils.DeviceUtils

class DeviceViewHolder(
    parent: View,
    private val deviceNameText: TextView,
    private val expandImage: ImageView,
    private val deviceSerialText: TextView,
    private val deviceIcon: ImageView,
    private val groupNameText: TextView
) : RecyclerView.ViewHolder(parent) {

    init {
        // Set once per holder; no method here clears the selected state.
        deviceNameText.isSelected = true
        // Starts with the collapse arrow, which matches ParentItem's default of being expanded;
        // setExpandIcon overrides it on every bind.
        expandImage.setImageResource(R.drawable.home_btn_search_packup)
    }


    /**
     * Branches are tried in order and the first match wins. IHG and BluetoothLock compare the
     * catalog case-sensitively, while ARC compares it ignoring case. Example: catalog "arc" with
     * channelNum 0 and not an NVR gets the gateway icon, and the same device with channelNum 2
     * gets the IPC icon. Any other catalog with channelNum 0 gets the NVR icon.
     */
    fun bindDeviceIcon(deviceLite: DHDeviceLite) {
        when {
            deviceLite.catalog == DHDevice.DeviceCatalog.IHG.name -> deviceIcon.setImageResource(
            R.drawable.devicemange_icon_box
        )
            deviceLite.catalog == DHDevice.DeviceCatalog.BluetoothLock.name -> deviceIcon.setImageResource(R.drawable.devicemanage_icon_smart_lock)
            DeviceUtils.isNvrDevice(deviceLite) -> deviceIcon.setImageResource(R.drawable.devicemanage_icon_nvr)
            DHDevice.DeviceCatalog.ARC.name.equals(deviceLite.catalog, true) && deviceLite.channelNum == 0 -> deviceIcon.setImageResource(R.drawable.devicemanage_icon_gateway)
            deviceLite.channelNum == 0 -> deviceIcon.setImageResource(R.drawable.devicemanage_icon_nvr)
            else -> deviceIcon.setImageResource(R.drawable.devicemanage_icon_ipc)
        }
    }

    fun setDeviceName(name: String?) {
        deviceNameText.text = name
    }

    fun setDeviceSerial(serial: String?) {
        deviceSerialText.text = serial
    }

    /**
     * Uses GONE, not INVISIBLE, so rows without children take back the arrow's space.
     */
    fun setExpandImageVisibility(visibility: Boolean) {
        expandImage.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setExpandClickListener(onClickListener: View.OnClickListener) {
        expandImage.setOnClickListener(onClickListener)
    }

    fun setExpandIcon(isExpanded: Boolean) {
        val icon =
            if (isExpanded) R.drawable.home_btn_search_packup else R.drawable.home_btn_search_unfold
        expandImage.setImageResource(icon)
    }

    fun setGroupName(name: String?) {
        groupNameText.text = name
    }

    fun setGroupNameVisibility(visibility: Boolean) {
        groupNameText.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: View): DeviceViewHolder {
            return DeviceViewHolder(
                parent,
                parent.findViewById<TextView>(R.id.device_name_text)!!,
                parent.findViewById<ImageView>(R.id.expand_image)!!,
                parent.findViewById<TextView>(R.id.device_serial_text)!!,
                parent.findViewById<ImageView>(R.id.device_icon_image)!!,
                parent.findViewById<TextView>(R.id.group_name)!!
            )
        }
    }
}
