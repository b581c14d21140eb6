/*
 * Chained setters store the texts, the picture and the button label, each returning the builder.
 * show() then builds a vertical layout of the message, the tip and, when one was set, the picture,
 * and shows it as an AlertDialog with the title and the one button. Nothing is checked, so an
 * unset text shows as an empty line.
 */
package com.mm.android.iotdeviceadd.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A help dialog of the add flow: a title, a message, a tip under it, a picture and one button
 * that closes it.
 */
class CommonDialogBuilder(private val context: Context) {
    private var title: String? = null
    private var message: String? = null
    private var tips: String? = null
    private var imageRes = 0
    private var buttonText: String? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setMessage(message: String) = apply { this.message = message }

    fun setTips(tips: String) = apply { this.tips = tips }

    fun setImageRes(imageRes: Int) = apply { this.imageRes = imageRes }

    fun setButtonText(buttonText: String) = apply { this.buttonText = buttonText }

    fun show(): AlertDialog {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(TextView(context).apply { text = message })
        content.addView(TextView(context).apply { text = tips })
        // Zero means no picture was set, because Android never gives a resource the id 0.
        if (imageRes != 0) {
            content.addView(ImageView(context).apply { setImageResource(imageRes) })
        }
        // The button has no listener, because the AlertDialog closes itself when that button is
        // tapped.
        return AlertDialog.Builder(context).setTitle(title).setView(content)
            .setPositiveButton(buttonText, null).show()
    }
}
