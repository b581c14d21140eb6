package com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** A screen that shows how a step ended. */
interface OperateResultView : IotAddView
