/*
 * Gives Glide a cache key built from the hash of the URL text before the first "?", so URLs that
 * differ only in their query share one cached image.
 */
package com.mm.android.playmodule.utils

import com.bumptech.glide.load.model.GlideUrl

class ImagePathCacheKey(id:String?) :GlideUrl(id) {
    override fun getCacheKey(): String {
        val ld: String = super.getCacheKey()
        try {
            val splits= ld.split("\\?".toRegex()).toTypedArray()
            return splits[0].hashCode().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ld.hashCode().toString()
    }
}
