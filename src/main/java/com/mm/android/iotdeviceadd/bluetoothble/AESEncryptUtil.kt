/*
 * AES in CBC mode with PKCS7 padding over raw byte arrays: one method decrypts, one encrypts, and
 * a third Base64-encodes the encrypted bytes into a string. Each call builds a fresh Cipher from
 * the shared transformation, so no cipher state carries over between calls.
 */
package com.mm.android.iotdeviceadd.bluetoothble

import com.mm.android.mobilecommon.utils.Base64Utils
import java.security.InvalidParameterException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESEncryptUtil {
    private const val transformation = "AES/CBC/PKCS7Padding"

    /**
     * 解密
     * @param data 待解密的数据
     * @param iv 初始向量
     * @param key 密钥
     */
    @Throws(Exception::class)
    fun decryptBase64EncodeData(data: ByteArray?, key: ByteArray?, iv: ByteArray?): ByteArray {
        // Decryption needs a non-empty payload and at least 16 bytes each of key and IV; otherwise
        // it throws InvalidParameterException before any cipher is created.
        if (data == null || data.isEmpty() || key == null || key.size < 16 || iv == null || iv.size < 16 || transformation.isEmpty()) {
            throw InvalidParameterException()
        }
        val skeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(iv))
        // The input is decrypted as raw ciphertext bytes, and no Base64 step happens in this
        // method; doFinal removes the padding from the result.
        return cipher.doFinal(data)
    }

    /** 加密
     * @param data 待加密的源数据
     * @param iv 初始向量
     * @param key 密钥
     */
    @Throws(Exception::class)
    fun encryptAndBase64Encode(data: ByteArray?, key: ByteArray?, iv: ByteArray?): ByteArray {
        // Only emptiness is checked here, so a key whose length AES does not accept is rejected
        // later by Cipher.init.
        if (data == null || data.isEmpty() || key == null || key.isEmpty() || iv == null || iv.isEmpty() || transformation.isEmpty()) {
            throw InvalidParameterException()
        }
        val ivSpec = IvParameterSpec(iv)
        val skeySpec = SecretKeySpec(key, "AES")
        val cipher: Cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)
        // The output is raw ciphertext padded to a multiple of 16 bytes; for example, 20 bytes of
        // data give 32 bytes.
        return cipher.doFinal(data)
    }

    @Throws(Exception::class)
    fun getEncryptAndBase64EncodeString(data: ByteArray, key: ByteArray, iv: ByteArray): String {
        // The Base64 step happens only here, on top of the raw ciphertext from
        // encryptAndBase64Encode.
        return Base64Utils.encode(encryptAndBase64Encode(data, key, iv))
    }
}
