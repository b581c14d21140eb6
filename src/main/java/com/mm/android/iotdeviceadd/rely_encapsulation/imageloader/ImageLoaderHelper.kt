/*
 * Wraps Glide in a small builder: withContext, withPlaceholder, withUrl and into each store one
 * setting and return the same helper, and load then issues the request. Context, placeholder and
 * target view must all be set before load, because each is unwrapped with !!.
 */
package com.mm.android.iotdeviceadd.rely_encapsulation.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mm.android.mobilecommon.utils.LogUtils

/**
 *Description: 图片加载帮助类  说明：现在是用glide的加载方式
 */
class ImageLoaderHelper {
    private val TAG = ImageLoaderHelper::class.java.getSimpleName()
    private var url: String? = null
    private var imageView: ImageView? = null
    private var context: Context? = null
    private var placeholder: Int? = null
    private var drawable: Drawable? = null

    fun load() {
        try {
            // A non-null drawable is loaded in place of the url; the url is read only when
            // drawable is null.
            drawable?.let {
                Glide.with(context!!)
                    .load(it)
                    .placeholder(placeholder!!)
                    .error(placeholder!!)
                    .into(imageView!!)
            } ?: kotlin.run {
                Glide.with(context!!)
                    .load(url!!)
                    .placeholder(placeholder!!)
                    .error(placeholder!!)
                    .into(imageView!!)
            }
        } catch (e: Exception) {
            // A missing setting throws from its !! and lands here, so the error is logged and no
            // image is requested.
            LogUtils.error(TAG, e.message, e)
        }
    }

    fun withContext(context: Context): ImageLoaderHelper {
        this.context = context
        return this
    }

    fun withPlaceholder(placeholder: Int): ImageLoaderHelper {
        this.placeholder = placeholder
        return this
    }

    fun withUrl(url: String): ImageLoaderHelper {
        this.url = url
        return this
    }

    fun into(iv: ImageView): ImageLoaderHelper {
        this.imageView = iv
        return this
    }
}
