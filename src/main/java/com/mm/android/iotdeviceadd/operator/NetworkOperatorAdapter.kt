/*
 * Fills a RecyclerView with a fixed list of nine operators, each row showing a name and a number
 * taken from string resources. Both resource lists are read at the same position, so entry i of
 * the names pairs with entry i of the numbers.
 */
package com.mm.android.iotdeviceadd.operator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.iotdeviceadd.R

class NetworkOperatorAdapter(private val context: Context) :
    RecyclerView.Adapter<NetworkOperatorAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(
            R.layout.iotadd_dialog_item_network_operator,parent,false))
    }

    /**
     * The item count comes from this list, so numberResIds needs at least as many entries or
     * binding throws IndexOutOfBoundsException.
     */
    private val nameResIds = listOf(R.string.iotadd_connect_operate_name1,R.string.iotadd_connect_operate_name2,R.string.iotadd_connect_operate_name3,
        R.string.iotadd_connect_operate_name4,R.string.iotadd_connect_operate_name5,R.string.iotadd_connect_operate_name6,
        R.string.iotadd_connect_operate_name7,R.string.iotadd_connect_operate_name8,R.string.iotadd_connect_operate_name9)

    private val numberResIds = listOf(R.string.iotadd_connect_operate_num1,R.string.iotadd_connect_operate_num2,R.string.iotadd_connect_operate_num3,
        R.string.iotadd_connect_operate_num4,R.string.iotadd_connect_operate_num5,R.string.iotadd_connect_operate_num6,
        R.string.iotadd_connect_operate_num7,R.string.iotadd_connect_operate_num8,R.string.iotadd_connect_operate_num9)

    override fun getItemCount(): Int {
        return nameResIds.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The ?. calls skip a text view that the row layout lacks, since findViewById then
        // returned null.
        holder.nameView?.setText(nameResIds[position])
        holder.numberView?.setText(numberResIds[position])
    }
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val nameView: TextView? = view.findViewById<TextView>(R.id.iotadd_tv_operate_name)
        val numberView: TextView? = view.findViewById<TextView>(R.id.iotadd_operate_num)
    }

}
