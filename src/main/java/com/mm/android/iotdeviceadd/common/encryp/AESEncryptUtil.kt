package com.mm.android.iotdeviceadd.common.encryp

import com.mm.android.mobilecommon.utils.Base64Utils
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Secrets sent to the cloud at bind time: AES/CBC/PKCS5Padding with the SHA-256 of the key text as key
 * and its first 16 bytes as IV, Base64 encoded.
 */
object AESEncryptUtil {
    @JvmStatic
    fun getEncryptAndBase64EncodeString(data: ByteArray, key: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(digest, "AES"), IvParameterSpec(digest.copyOf(16)))
        return Base64Utils.encode(cipher.doFinal(data))
    }
}
