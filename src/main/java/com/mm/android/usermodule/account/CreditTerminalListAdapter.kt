/*
 * Binds each TerminalInfo to a row showing its name and login time. A check icon appears only for
 * non-local rows in edit mode, with its selected state taken from isChecked. The nested decoration
 * reserves one pixel under every row and draws a 1 px line, indented on the left, under each
 * attached child except the last one on screen.
 */
package com.mm.android.usermodule.account

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.usermodule.R
import com.mm.android.usermodule.entity.TerminalInfo

class CreditTerminalListAdapter :
    BaseQuickAdapter<TerminalInfo, BaseViewHolder>(R.layout.item_terminal_list) {
    override fun convert(helper: BaseViewHolder, item: TerminalInfo) {
        // A null or empty terminalName is shown as an empty string.
        val name = if (TextUtils.isEmpty(item.terminalName)) "" else item.terminalName
        helper.setText(R.id.tv_terminal_name, name)
            .setText(
                R.id.tv_credit_terminal_time,
                DateUtils.formatDateString(
                    (item.loginTime / 1000).toString() +
                            "", null
                )
            )
        val iconEdit = helper.getView<ImageView>(R.id.iv_checked_state)
        // Both conditions must hold; a local terminal never shows the icon, even in edit mode.
        if (item.isEdit && !item.isLocalTerminalFlag) {
            iconEdit.visibility = View.VISIBLE
            // isSelected mirrors isChecked, so the icon's drawable can show the checked state.
            iconEdit.isSelected = item.isChecked
        } else {
            iconEdit.visibility = View.GONE
        }
    }

    class DividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        private val divider: Drawable = ColorDrawable(context.resources.getColor(R.color.c53));
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item, including the last, reserves 1 px at its bottom for the line.
            outRect.set(
                0, 0,
                0,
                1
            )
        }

        // 最后一个条目下方不画分割线
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The line starts 50dp past the left padding; at density 3.0 that is 150 px plus the
            // padding.
            val left = parent.paddingLeft + ScreenUtils.dip2px(context, 50f)
            val right = parent.width - parent.paddingRight
            // This counts attached children rather than adapter items, so with 5 rows on screen
            // lines are drawn under the first 4.
            val childCount = parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Each line sits just below the child's bottom margin and is 1 px tall.
                val top = child.bottom + params.bottomMargin
                val bottom = top + 1
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
