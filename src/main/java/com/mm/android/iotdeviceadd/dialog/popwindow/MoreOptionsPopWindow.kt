/*
 * Bottom popup menu that lets the user restart the add flow, switch to another setup mode the
 * device supports, or cancel. buildItems fills the shared items list from
 * DeviceAddManager.deviceInfo, init binds an OptionAdapter over that same list, and onItemClick
 * maps the tapped row's name back to an action. A mode switch runs
 * DeviceAddManager.selectConfigMode only after an LCAlertDialog confirm, and every tap dismisses
 * the popup.
 */
package com.mm.android.iotdeviceadd.dialog.popwindow

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.ConfigMode
import com.mm.android.iotdeviceadd.device_add_new.ConfigModeType
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager
import com.mm.android.iotdeviceadd.dialog.popwindow.PopWindowFactory.PopWindowType
import com.mm.android.mobilecommon.base.BasePopupWindow
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase
import com.mm.android.mobilecommon.common.ItemViewHolder
import com.mm.android.mobilecommon.dialog.LCAlertDialog

/**
 *  功能：app-more-option自定义弹窗
 */
class MoreOptionsPopWindow(contentView: View?, width: Int, height: Int) :
    BasePopupWindow(contentView, width, height), AdapterView.OnItemClickListener {
    private var listView: ListView? = null
    private var adapter: OptionAdapter? = null

    private var popWindowType: PopWindowType? = null
    private var activity: FragmentActivity? = null

    /**
     * Rows in display order. The adapter and onItemClick both index this list by position, so its
     * order decides both what is drawn and which action a tap triggers.
     */
    private val items = arrayListOf<ConfigModeType>()


    override fun init(activity: Activity) {
        // This cast throws ClassCastException if a plain Activity is passed.
        this.activity = activity as FragmentActivity
        val popView = contentView
        // Finds the list in the inflated content view and registers this popup as its click
        // listener, so taps reach onItemClick.
        listView = popView.findViewById(R.id.iotadd_option_list) as ListView?
        adapter = OptionAdapter(R.layout.iotadd_option_item, items, activity)
        listView?.adapter = adapter
        listView?.onItemClickListener = this
    }


    /**
     * Appends rows without clearing the list. A RESTART row comes first. Then comes one row per
     * supported mode other than the current one, in the order LAN, Wi-Fi, Bluetooth, 4G. A CANCEL
     * row comes last. Example: a device supporting IotLan and IotWifi that is currently on IotWifi
     * gives RESTART, IotLan, CANCEL.
     */
    fun buildItems(popWindowType: PopWindowType) {
        this.popWindowType = popWindowType

        items.add(ConfigModeType(R.string.add_device_restart, "RESTART"))
        val deviceInfo = DeviceAddManager.deviceInfo
        val supportConfigMode = deviceInfo.configMode

        val currentConfigMode =
            deviceInfo.curConfigMode
        // The row's name is the enum name, which onItemClick compares against to pick the mode.
        if (supportConfigMode.contains(ConfigMode.IotLan) && currentConfigMode != ConfigMode.IotLan) {
            val configModeType = ConfigModeType()
            configModeType.resId = R.string.add_device_wired_setup
            configModeType.name = ConfigMode.IotLan.name
            items.add(configModeType)
        }
        if (supportConfigMode.contains(ConfigMode.IotWifi) && currentConfigMode != ConfigMode.IotWifi) {
            val configModeType = ConfigModeType()
            configModeType.resId = R.string.add_device_soft_ap_setup
            configModeType.name = ConfigMode.IotWifi.name
            items.add(configModeType)

        }

        if (supportConfigMode.contains(ConfigMode.IotBluetooth) && currentConfigMode != ConfigMode.IotBluetooth) {
            val configModeType = ConfigModeType()
            configModeType.resId = R.string.add_device_bluetooth_setup
            configModeType.name = ConfigMode.IotBluetooth.name
            items.add(configModeType)
        }

        if (supportConfigMode.contains(ConfigMode.Iot4G) && currentConfigMode != ConfigMode.Iot4G) {
            val configModeType = ConfigModeType()
            configModeType.resId = R.string.add_device_4g_setup
            configModeType.name = ConfigMode.Iot4G.name
            items.add(configModeType)
        }


        // CANCEL must stay last. The adapter styles the final position as the cancel row, and
        // onItemClick has no branch for it, so tapping it only dismisses.
        val optionCancel = ConfigModeType()
        optionCancel.resId = R.string.common_cancel
        optionCancel.name = "CANCEL"
        items.add(optionCancel)
    }

    //adapter
    inner class OptionAdapter(layoutId: Int, data: List<ConfigModeType>, appContext: Context) :
        ListAdapterBase<ConfigModeType>(layoutId, data, appContext) {
        override fun convert(
            holder: ItemViewHolder,
            item: ConfigModeType,
            position: Int,
            adapter: ViewGroup?
        ) {
            val textView: TextView = holder.getView(R.id.option_name) as TextView
            textView.setText(item.resId)
            // Only the last row gets color c30 and a 15 px top margin; with three rows, only
            // position 2 qualifies. Both branches set color and margin, so each row's look depends
            // only on its position.
            if (position == count - 1) {
                textView.setTextColor(context.resources.getColor(R.color.c30))
                val layoutParams: LinearLayout.LayoutParams =
                    textView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = 15
                textView.layoutParams = layoutParams
            } else {
                textView.setTextColor(context.resources.getColor(R.color.c40))
                val layoutParams: LinearLayout.LayoutParams =
                    textView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = 0
                textView.layoutParams = layoutParams
            }
        }
    }

    /**
     * @param position 选择的选项
     */
    override fun onItemClick(p0: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The list must be inflated from a FragmentActivity for this cast and for the dialog's
        // fragment manager.
        val context = view.context

        val activity = context as FragmentActivity
        val data: ConfigModeType =
            items.get(position)
        // Rows are matched by name string. A mode row opens a confirm dialog, and nothing changes
        // unless its right button runs selectConfigMode.
        if (data.name == ConfigMode.IotLan.name) {
            showConfirmDialog(R.string.add_device_switch_confirm_wired, activity) {
                DeviceAddManager.selectConfigMode(ConfigMode.IotLan)
            }
        } else if (data.name == ConfigMode.IotWifi.name) {
            showConfirmDialog(R.string.add_device_switch_confirm_soft_ap, activity) {
                DeviceAddManager.selectConfigMode(ConfigMode.IotWifi)
            }
        } else if (data.name == ConfigMode.Iot4G.name) {
            showConfirmDialog(R.string.add_device_switch_confirm_4g, activity) {
                DeviceAddManager.selectConfigMode(ConfigMode.Iot4G)
            }
        } else if (data.name == ConfigMode.IotBluetooth.name) {
            showConfirmDialog(R.string.add_device_switch_confirm_bluetooth, activity) {
                DeviceAddManager.selectConfigMode(ConfigMode.IotBluetooth)
            }
        } else if (data.name == "RESTART") {
            // RESTART advances the flow with navigateNext and asks for no confirmation.
            dismiss()
            DeviceAddManager.navigateNext()
        }
        // Runs for every row, including CANCEL, which matches no branch. The confirm dialog is
        // shown through the activity's fragment manager rather than the popup.
        dismiss()
    }

    /**
     * Builds a notice dialog with a cancel button that has no listener and a switch button that
     * runs callback, ignoring its three arguments. It is shown with an empty tag.
     */
    private fun showConfirmDialog(
        messageId: Int,
        activity: FragmentActivity,
        callback: () -> Unit
    ) {
        val builder = LCAlertDialog.Builder(activity)
        builder.setTitleRes(R.string.common_notice)
        builder.setMessage(activity.getString(messageId))
        builder.setLeftButtonRes(R.string.common_cancel, null)
        builder.setRightButtonRes(
            R.string.add_iot_change_softap_notice_switch
        ) { _, _, _ ->
            callback()
        }
        builder.create().show(activity.supportFragmentManager, "")
    }
}
