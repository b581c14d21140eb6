/*
 * Derives a shared secret with the device host by an EC key exchange. computeSharedSecret, the
 * only public method, first obtains the host IP, then generateKeyPair creates a key pair and
 * encodes the public key as Base64 of its padded X and Y coordinates. makeSecret posts that key
 * and returns the server's public key in the same layout, which is split back into X and Y,
 * rebuilt through EccCoder and combined with the private key by getSharedSecretAfterSHA256.
 * Failures in key generation, the request, the server key's length or its rebuilding end in null
 * instead of an exception. Requests go through its own HttpURLConnectionClient rather than the
 * shared client.
 */
package com.mm.android.iotdeviceadd.service.direct

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.mm.android.iotdeviceadd.common.WifiHostManager
import com.mm.android.iotdeviceadd.common.encryp.EccCoder
import com.mm.android.iotdeviceadd.bluetoothble.utils.HexUtil
import com.mm.android.iotdeviceadd.common.http.HttpURLConnectionClient
import com.mm.android.iotdeviceadd.common.http.IHttpClient
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import com.mm.android.iotdeviceadd.service.direct.entry.MakeSecretEntry
import com.mm.android.mobilecommon.utils.LogUtils
import java.io.IOException
import java.math.BigInteger
import java.security.interfaces.ECPrivateKey

class MakeSecretService {
    private val logTag: String = MakeSecretService::class.java.simpleName

    private var httpClient: IHttpClient? = HttpURLConnectionClient()

    /**
     * 端到端加密方案ecdh算法+sha256集成，s1: 初始化私钥和公钥，返回公钥Base64和私钥
     */
    private fun generateKeyPair(): List<Any>? {
        return try {
            val keyPairMap = EccCoder.initKey()
            val publicKey = EccCoder.getPublicKey(keyPairMap)
            val privateKey = EccCoder.getPrivateKey(keyPairMap)
            // X and Y are the affine coordinates of the public point.
            val x = publicKey!!.w.affineX
            val y = publicKey.w.affineY
            // Each coordinate becomes hex padded to 64 characters, for example x = 0x1f becomes 62
            // zeros then "1f", so X then Y give 128 hex characters, or 64 bytes, before Base64
            // without line breaks.
            val pubkeyBase64 = Base64.encodeToString(
                HexUtil.hexStringToBytes(
                    x.toString(16).padStart(64, '0') + y.toString(16).padStart(64, '0')
                ), Base64.NO_WRAP
            )
            // Slot 0 holds the Base64 string and slot 1 the ECPrivateKey; computeSharedSecret
            // reads them back by position and casts them.
            val result: MutableList<Any> =
                ArrayList(2)
            result.add(pubkeyBase64)
            result.add(privateKey!!)
            result
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            null
        }
    }

    /**
     * 端到端加密方案ecdh算法+sha256集成，s2: https 请求
     *
     * @param pubkey 发送公钥
     * @return 返回服务器公钥
     */
    @Throws(IOException::class)
    private fun makeSecret(pubkey: String): String {
        // An empty host address throws IOException before any request, which computeSharedSecret
        // turns into null.
        val address = WifiHostManager.getHttpsHostAddress()
        if (TextUtils.isEmpty(address)) {
            throw IOException("url is empty")
        }
        val urlStr = "$address/things/v2/dcs/makesecret"
        val info = MakeSecretEntry.Request()
        info.pubkey = pubkey
        val inputStr: String = GsonUtils.toJson3(info)!!
        val responseStr = httpClient!!.postJson(urlStr, inputStr)
        if (TextUtils.isEmpty(responseStr)) {
            throw IOException("response is empty")
        }
        val responseEntry: MakeSecretEntry.Response =
            MakeSecretEntry.Response()
        // The parsed response is force-unwrapped, so JSON that parses to null throws
        // NullPointerException.
        val result: MakeSecretEntry.Response = GsonUtils.fromJson2(
            responseStr, responseEntry::class.java
        )!!
        // Any code other than 0 throws with the message and code joined, for example "msg::5".
        if (result.code != 0) {
            throw IOException(result.msg.toString() + "::" + result.code)
        }
        // A missing pubkey throws NullPointerException here; an empty one throws IOException
        // below.
        val pubkeyS = result.pubkey!!
        if (TextUtils.isEmpty(pubkeyS)) {
            throw IOException("response pubkey is empty")
        }
        return pubkeyS
    }

    /**
     * 端到端加密方案ecdh算法+sha256集成
     *
     * @return sharedSecret
     */
    fun computeSharedSecret(context: Context): ByteArray? {

        //获取HostIP
        WifiHostManager.obtainHostIP(context)
        val keyPairKey = generateKeyPair()
        if (keyPairKey == null) {
            return null
        }

        //获取SeverPubkey
        val serverPubkeyBase64: String?
        serverPubkeyBase64 = try {
            // Any exception from the request or its checks is logged and ends the exchange with
            // null.
            makeSecret(keyPairKey[0] as String)
        } catch (e: Exception) {
            LogUtils.logError(logTag, e.message, e)
            return null
        }

        //获取sharedSecret
        val serverPubkeyHexString =
            HexUtil.formatHexString(Base64.decode(serverPubkeyBase64, Base64.NO_WRAP))
        LogUtils.logInfo(logTag, serverPubkeyHexString + "serverPubkey长度==" + serverPubkeyHexString.length)
        // Requires exactly 128 characters, the 64 + 64 layout that generateKeyPair sends; any
        // other length returns null.
        if (serverPubkeyHexString.length != 128) return null
        // The first 64 characters are X and the rest Y, each parsed as base-16 BigInteger.
        val serverPubkeyHexStringX = serverPubkeyHexString.substring(0, 64)
        val serverPubkeyHexStringY = serverPubkeyHexString.substring(64)
        val serverPublicKey =
            EccCoder.createPublicEncryptionKey(BigInteger(serverPubkeyHexStringX, 16), BigInteger(serverPubkeyHexStringY, 16))
        if (serverPublicKey == null) {
            LogUtils.logInfo(logTag, "createPublicEncryptionKey failed")
            return null
        }
        // Uses the private key from slot 1 of the pair made above; the result may be null, as the
        // size log allows for.
        val sharedSecret = EccCoder.getSharedSecretAfterSHA256(keyPairKey[1] as ECPrivateKey?, serverPublicKey)
        LogUtils.logInfo(logTag, "sharedSecret size==" + sharedSecret?.size)
        return sharedSecret
    }
}
