package com.mm.android.devicehomemodule.views

import android.widget.TextView

/**
 * True when the last line of the laid-out text is cut off (ellipsized). False before layout.
 */
fun TextView.isTextOverflowing(): Boolean {
    val textLayout = layout ?: return false
    val lines = textLayout.lineCount
    return lines > 0 && textLayout.getEllipsisCount(lines - 1) > 0
}
