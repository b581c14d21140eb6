package com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_init

import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddView

/** The router's Wi-Fi is set: the phone joins it. */
interface RouterWifiInitView : IotAddView
