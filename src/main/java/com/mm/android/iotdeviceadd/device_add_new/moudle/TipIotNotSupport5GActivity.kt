package com.mm.android.iotdeviceadd.device_add_new.moudle

import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity

/**
 * 通用设备不支持5G网络
 *
 */
class TipIotNotSupport5GActivity:BaseViewModelActivity(R.layout.iotadd_tip_not_support_5g){

}
