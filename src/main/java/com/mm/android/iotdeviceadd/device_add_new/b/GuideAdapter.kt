/*
 * Banner adapter that shows each guide item as an image: every page inflates
 * iotadd_vp_guide_adapter and loads that page's URL string into its ImageView.
 */
package com.mm.android.iotdeviceadd.device_add_new.b

import android.widget.ImageView

import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.helper.loadUrl
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

// 设备配置Vp的Adapter
internal class GuideAdapter : BaseBannerAdapter<String>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.iotadd_vp_guide_adapter
    }

    override fun bindData(holder: BaseViewHolder<String>, data: String, position: Int, size: Int) {
        // The !! throws if the layout lacks iotadd_iv_guide_adapter.
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iotadd_iv_guide_adapter)!!
        imageView.loadUrl(data, 0)
    }
}
