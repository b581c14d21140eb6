package com.mm.android.iotdeviceadd.common

/**
 * Error of the IoT add flow: a code (server/device code, or one of [ErrorCodeEnum]) and its text.
 */
class CommonException(val code: Int, val msg: String?) : Exception(msg) {

    enum class ErrorCodeEnum(val code: Int) {
        USER_CANCEL(-1),
        NULL_POINT(-2),
        PARAM_ERROR(-3)
    }

    constructor(errorCode: ErrorCodeEnum) : this(errorCode.code, errorCode.name)

    constructor(errorCode: ErrorCodeEnum, msg: String?) : this(errorCode.code, msg)

    constructor(msg: String?) : this(-1, msg)
}
