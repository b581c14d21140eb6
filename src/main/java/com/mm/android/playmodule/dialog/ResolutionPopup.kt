/*
 * Shows the resolution choices in a full-screen popup window placed at the top end, with rows of
 * fixed height and a selector background marking the chosen row. The constructor inflates the
 * layout, fills the list and sets the touch behavior; showAtTopEnd attaches the view and displays
 * it. The inner adapter reads the outer selectedElement, so storing a new selection and refreshing
 * the adapter moves the highlight. A row click reports the choice to the listener and dismisses
 * the popup, and a tap on the surrounding layout dismisses it too.
 */
package com.mm.android.playmodule.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mobilecommon.adddevice.DismissAwarePopupWindow
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.playmodule.R

class ResolutionPopup constructor(private val context: Context,
                                  resolutionsElements: List<DHResolutionsElement>,
                                  private var selectedElement: DHResolutionsElement,
                                  private val listener: ResolutionListener?)
    : DismissAwarePopupWindow(context, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) {


    private val dialogView : View
    private val recyclerView : RecyclerView
    private val itemHeight : Int

    init {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_horizontal_definition_layout, null)
        recyclerView =  dialogView.findViewById<RecyclerView>(R.id.defnition_recyclerview)!!

        // Every row is 53 dp tall, in pixels, whatever the number of choices.
        val itemHeight = ScreenUtils.dp2px(context, 53F)
        this.itemHeight = itemHeight

        val adapter = ResolutionPopupAdapter(resolutionsElements)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        isTouchable = true
        isFocusable = true
        enableOutsideTouch(true)
        // Touchable and focusable let the rows take input; a non-null background is set alongside
        // outside touch, which older platform versions of PopupWindow need in order to dismiss on
        // outside touches.
        setBackgroundDrawable(BitmapDrawable())

        // Clicks on the layout that no row consumes land here and close the popup.
        dialogView.setOnClickListener(this::onDismissClick)
    }

    private fun onDismissClick(v : View) {
        dismissPopup()
    }

    fun dismissPopup() {
        dismiss()
    }

    fun enableOutsideTouch(on : Boolean) : ResolutionPopup {
        isOutsideTouchable = on
        // Returns the popup so calls can be chained.
        return this
    }

    fun showAtTopEnd(view : View) {
        contentView = dialogView
        // The anchor view supplies only the window token; with zero offsets the popup sits flush
        // at the top end of that window.
        showAtLocation(view, Gravity.END or Gravity.TOP, 0, 0)
    }

    inner class ResolutionPopupAdapter constructor(private val elements : List<DHResolutionsElement>) : RecyclerView.Adapter<PopupViewHolder>()
    {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_definition_adapter, parent, false)
            return PopupViewHolder(view, itemHeight)
        }

        override fun getItemCount(): Int {
            return elements.size
        }

        override fun onBindViewHolder(holder: PopupViewHolder, position: Int) {
            val element = elements[position]
            holder.nameView.text = element.name

            if (selectedElement == element) {
                holder.nameView.setTextColor(context.resources.getColor(R.color.c10))
                // The selected flag drives the selector background set on each row, and both
                // branches reset the color and the flag because rows are recycled.
                holder.itemView.isSelected = true
            }
            else {
                holder.nameView.setTextColor(context.resources.getColor(R.color.c43))
                holder.itemView.isSelected = false
            }

            holder.itemView.setOnClickListener {
                onItemClick(element, it)
            }
        }

    }

    private fun onItemClick(element: DHResolutionsElement, v: View) {
        // Same guards as the bottom sheet: a too-fast second click and a tap on the current choice
        // do nothing.
        if (ScreenUtils.isFastDoubleClick()) {
            return
        }

        if (selectedElement == element) {
            return
        }

        // Stored before the refresh so the rebound rows show the new highlight; the listener then
        // hears of it and the popup closes.
        selectedElement = element
        recyclerView.adapter?.notifyDataSetChanged()
        listener?.onResolutionSelected(element)
        dismissPopup()
    }

    class PopupViewHolder constructor(itemView: View, height : Int) : RecyclerView.ViewHolder(itemView) {
        val nameView : TextView

        init {
            itemView.layoutParams.height = height
            // The selector drawable follows the selected state set in onBindViewHolder, so the
            // chosen row shows a different background.
            itemView.setBackgroundResource(R.drawable.horizontal_definition_shape_selector)
            nameView = itemView.findViewById<TextView>(R.id.definition_name)!!
        }

    }

}
