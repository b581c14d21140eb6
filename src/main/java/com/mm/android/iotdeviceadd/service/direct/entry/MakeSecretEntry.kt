/*
 * Request and response bodies for the makesecret endpoint at uri, swapping the client's ECDH
 * public key for the server's.
 */
package com.mm.android.iotdeviceadd.service.direct.entry

import java.io.Serializable

class MakeSecretEntry : Serializable {

    companion object {
        const val uri = "/things/v2/dcs/makesecret"
    }

    class Request : Serializable {
        var pubkey: String? = null    //客户端生成的ECDH临时公钥
    }

    class Response : Serializable {
        /**
         * Stays 0 until a response is parsed in.
         */
        var code: Int = 0
        var msg: String? = null
        var pubkey: String? = null     //服务端生成的ECDH临时公钥
    }

}
