/*
 * Adds a fixed gap of spacing pixels to the right of every item in a RecyclerView, the last item
 * included; the other sides are not set.
 */
package com.mm.android.devicehomemodule.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = spacing
    }

}
