package com.mm.android.iotdeviceadd.device_add_new

/**
 * 以IoT为前缀定义配置方式
 */
enum class ConfigMode(val value: String) {
    /**
     * value holds each mode's lowercase string form; IotWifi is the default curConfigMode.
     */
    IotBluetooth("bluetooth"),//蓝牙配网
    Iot4G("4g"),//4G配网
    IotWifi("wifi"),//热点配网
    IotLan("lan"),//有线网络配网
}
