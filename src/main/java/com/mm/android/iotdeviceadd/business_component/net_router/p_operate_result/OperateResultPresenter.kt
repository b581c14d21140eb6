package com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result

import com.mm.android.iotdeviceadd.rely_encapsulation.ConnectNetTipContract
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddBasePresenter

/**
 * Binds OperateResultView to the shared base presenter and to ConnectNetTipContract without adding
 * any members of its own.
 */
class OperateResultPresenter (private val view: OperateResultView) :
        IotAddBasePresenter<OperateResultView>(view), ConnectNetTipContract {
}
