/*
 * Holds the views of one child row and exposes setters that the adapter calls while binding
 * DHChannelLite or DHApLite data. The holder keeps no data of its own, so each bind must set every
 * view it uses.
 */
package com.mm.android.devicehomemodule.adpater.expandable

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicehomemodule.R

class ChannelViewHolder(
    private val parentView: View,
    private val channelNameText: TextView,
    private val groupNameText: TextView,
    private val channelSerialText: TextView,
    private val channelIcon: ImageView
) : RecyclerView.ViewHolder(parentView) {

    /**
     * Each of the two bound data types sets one of these two icons, which replaces whatever icon a
     * reused holder was showing.
     */
    fun showGeneralPartsIcon(){
        channelIcon.setImageResource(R.drawable.devicemanage_icon_generalparts)
    }

    fun showChannelIcon(){
        channelIcon.setImageResource(R.drawable.devicemanage_icon_channel)
    }

    fun setChannelName(name: String?) {
        channelNameText.text = name
    }

    fun setChannelSerial(serial: String?){
        channelSerialText.text = serial
    }

    /**
     * Takes View.VISIBLE or View.GONE as passed by the adapter; GONE also removes the text from
     * the layout.
     */
    fun setSerialVisibility(visibility:Int){
        channelSerialText.visibility = visibility
    }

    fun setGroupName(name:String?){
        groupNameText.text = name
    }

    fun setGroupVisibility(visibility: Int){
        groupNameText.visibility = visibility
    }

    companion object {
        /**
         * Looks up all four views once. The `!!` makes a layout that lacks any of these ids fail
         * here, at creation, instead of later at bind.
         */
        fun create(parent: View): ChannelViewHolder {
            return ChannelViewHolder(
                parent,
                parent.findViewById<TextView>(R.id.channel_name_text)!!,
                parent.findViewById<TextView>(R.id.group_name)!!,
                parent.findViewById<TextView>(R.id.channel_serial_text)!!,
                parent.findViewById<ImageView>(R.id.channel_icon_image)!!
            )
        }
    }
}
