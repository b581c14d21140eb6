/*
 * Lays out a RecyclerView in a line, but its smooth scrolls end with the target item centred in
 * the list instead of merely brought into view. smoothScrollToPosition hands the position to an
 * inner LinearSmoothScroller. That scroller aligns the item's centre with the list's centre and
 * uses a scroll speed set from the screen density.
 */
package com.mm.android.devicehomemodule.helper

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {
        this.context = context
    }

    private val context: Context

    /**
     * The state argument is never read, so callers can pass an empty or new State.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val centerSmoothScroller = CenterSmoothScroller(context)
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }

    private inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        // Offset that brings the view's center onto the center of the box
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // For a box 0..1000 and a view at 100..300 this gives 500 - 200 = 300, so the view is
            // moved by +300 px; snapPreference is ignored.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(metric: DisplayMetrics?): Float {
            // Works out to 100 ms per inch of travel, e.g. 0.25 ms per pixel at 400 dpi; a null
            // metric divides by 1.
            return 100f / (metric?.densityDpi ?: 1)
        }
    }
}
