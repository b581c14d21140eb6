package com.mm.android.iotdeviceadd.device_add_new

/**
 * Why binding a device failed; OTHER covers any cause not listed.
 */
enum class BindFailed {
    TIMEOUT,//绑定超时
    BIND_BY_ME, //已被自己绑定
    BIND_BY_OTHER,//已被别人绑定
    OTHER//其它原因
}
