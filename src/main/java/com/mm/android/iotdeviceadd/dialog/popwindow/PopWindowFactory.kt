/*
 * Shows the more-options popup at the bottom of an Activity. It dims the window, inflates the
 * layout, builds the items for the given type, then shows and attaches the popup. The window is
 * restored when the popup is dismissed.
 */
package com.mm.android.iotdeviceadd.dialog.popwindow

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.mobilecommon.base.BasePopupWindow

/**
 * 弹框展示类
 */
class PopWindowFactory {

    enum class PopWindowType {OPTION1, OPTION2 }

    /**
     * app-more-option自定义弹窗
     */
    fun showMoreOptions(
        context: Activity,
        type: PopWindowType
    ): BasePopupWindow {
        // Lowers the whole window's alpha to 0.5 and adds FLAG_DIM_BEHIND; reassigning attributes
        // is what applies the change.
        val params: WindowManager.LayoutParams = context.window.attributes
        params.alpha = 0.5f
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = params
        val view = LayoutInflater.from(context).inflate(R.layout.iotadd_more_options_layout, null)
        // 创建PopupWindow
        val popupWindow =
            MoreOptionsPopWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)

        //设置菜单数据
        popupWindow.buildItems(type)
        // 显示PopupWindow
        popupWindow.showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
        popupWindow.attach(context)

        //监听窗口的关闭，恢复透明度
        popupWindow.setOnDismissListener {
            // Restores alpha to 1 and clears the flag on the same params object captured above.
            params.alpha = 1f
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context.window.attributes = params
        }
        return popupWindow
    }
}
