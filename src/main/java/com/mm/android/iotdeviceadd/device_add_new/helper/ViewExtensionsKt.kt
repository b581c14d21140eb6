/*
 * Helpers that set a view's visibility, load a drawable resource or URL into an ImageView through
 * Glide, and assign nullable text to a TextView. The short names visible, invisible and gone call
 * the matching set* functions. Both Glide loaders use the same drawable id as the placeholder and
 * the error image.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.visible() = setVisible()

fun View.invisible() = setInvisible()

fun View.gone() = setGone()

/**
 * placeHolderResId defaults to 0 when the caller gives no placeholder.
 */
fun ImageView.loadImage(@DrawableRes resId: Int, @DrawableRes placeHolderResId: Int = 0) {
    Glide.with(this.context).load(resId).placeholder(placeHolderResId).error(placeHolderResId).into(this)
}

fun ImageView.loadUrl(url: String, @DrawableRes placeHolderResId: Int) {
    Glide.with(this.context).load(url).placeholder(placeHolderResId).error(placeHolderResId).into(this)
}

/**
 * When text is null or empty the TextView keeps its current text; setTextOrEmpty clears it in that
 * case instead.
 */
fun setTextIfNotEmpty(text: String?, textView: TextView) {
    if (!text.isNullOrEmpty()) {
        textView.text = text
    }
}

fun setTextOrEmpty(text: String?, textView: TextView) {
    textView.text = if (text.isNullOrEmpty()) "" else text
}
