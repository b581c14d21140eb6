package com.mm.android.iotdeviceadd.business_component.guide

import com.mm.android.iotdeviceadd.business_component.guide.entry.GuidePageEntry
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The guide screen: the steps of the product's guide. */
interface GuidePageView : IotAddView {
    fun onDataLoaded(data: GuidePageEntry?)

    fun setGuidePageEntry(entry: GuidePageEntry?) = onDataLoaded(entry)
}
