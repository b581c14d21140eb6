/*
 * Shows a list of resolution choices in a bottom sheet dialog, highlights the one currently
 * selected and hands a new choice to the listener. The constructor builds the dialog view, the
 * list and the row height up front; showSheet attaches the view and displays it. The inner adapter
 * reads the outer selectedElement and itemHeight, so storing a new selection and refreshing the
 * adapter is enough to recolor the rows. A row click runs onItemClick, which closes the sheet
 * after reporting.
 */
package com.mm.android.playmodule.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.playmodule.R
import com.mm.android.playmodule.ui.DividerDecoration

class ResolutionBottomSheet constructor(private val context: Context,
                                        resolutionsElements: List<DHResolutionsElement>,
                                        private var selectedElement: DHResolutionsElement,
                                        private val listener: ResolutionListener?) {


    private val dialog : BottomSheetDialog
    private val dialogView: View
    private val cancelButton : TextView
    private val recyclerView : RecyclerView
    private val itemHeight : Int

    init {
        dialog = BottomSheetDialog(context, R.style.BottomListDialogStyle)
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_definition_layout, null)
        cancelButton = dialogView.findViewById<TextView>(R.id.btnCancel)!!
        recyclerView = dialogView.findViewById<RecyclerView>(R.id.defnition_recyclerview)!!

        // Splits 180 dp evenly among the rows, so the list keeps the same total height whatever
        // its length: three resolutions get 60 dp each, in pixels, with integer division dropping
        // any remainder.
        val itemHeight = ScreenUtils.dp2px(context, 180F) / resolutionsElements.size
        this.itemHeight = itemHeight

        val adapter = ResolutionSheetAdapter(resolutionsElements)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerDecoration(context, 0, 2, context.resources.getColor(R.color.c64)))
        recyclerView.adapter = adapter

        cancelButton.setOnClickListener(this::onCancelClick)
    }

    private fun onCancelClick(v : View) {
        dismissSheet()
    }

    fun dismissSheet() {
        // Cancelling closes the dialog and also runs any cancel listener set on it.
        dialog.cancel()
    }

    fun showSheet() {
        dialog.setContentView(dialogView)
        dialog.show()
    }

    inner class ResolutionSheetAdapter constructor(private val elements : List<DHResolutionsElement>) : RecyclerView.Adapter<SheetViewHolder>()
    {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_definition_adapter, parent, false)
            return SheetViewHolder(view, itemHeight)
        }

        override fun getItemCount(): Int {
            return elements.size
        }

        override fun onBindViewHolder(holder: SheetViewHolder, position: Int) {
            val element = elements[position]
            holder.nameView.text = element.name

            // Both branches set a color because rows are recycled and may still carry the color of
            // an earlier position.
            if (selectedElement == element) {
                holder.nameView.setTextColor(context.resources.getColor(R.color.c33))
            }
            else {
                holder.nameView.setTextColor(context.resources.getColor(R.color.c51))
            }

            holder.itemView.setOnClickListener {
                onItemClick(element, it)
            }
        }

    }

    private fun onItemClick(element: DHResolutionsElement, v: View) {
        // Ignores a second tap that comes too soon after the first, so one choice is not reported
        // twice.
        if (ScreenUtils.isFastDoubleClick()) {
            return
        }

        // Tapping the resolution that is already selected leaves the sheet open and reports
        // nothing.
        if (selectedElement == element) {
            return
        }

        // The selection is stored before the refresh so the rebound rows pick up the new
        // highlight; then the listener hears of it and the sheet closes.
        selectedElement = element
        recyclerView.adapter?.notifyDataSetChanged()
        listener?.onResolutionSelected(element)
        dismissSheet()
    }

    class SheetViewHolder constructor(itemView: View, height : Int) : RecyclerView.ViewHolder(itemView) {
        val nameView : TextView

        init {
            // Relies on the row being inflated against its parent, which gives it layout params to
            // size; every row gets the height computed in the outer init.
            itemView.layoutParams.height = height
            nameView = itemView.findViewById<TextView>(R.id.definition_name)!!
        }

    }

}
