package com.mm.android.iotdeviceadd.bluetoothble.utils

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.KeyAgreement

/**
 * ECDH on P-256 for the BLE key exchange: the shared secret is the SHA-256 of the agreed value.
 */
object EccCoder {
    @JvmStatic
    fun initKey(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        return generator.generateKeyPair()
    }

    @JvmStatic
    fun getPublicKey(keyPair: KeyPair): ECPublicKey = keyPair.public as ECPublicKey

    @JvmStatic
    fun getPrivateKey(keyPair: KeyPair): ECPrivateKey = keyPair.private as ECPrivateKey

    /** The other side's public key from its X and Y, on the curve of our own keys. */
    @JvmStatic
    fun createPublicEncryptionKey(x: BigInteger, y: BigInteger): ECPublicKey {
        val params = getPublicKey(initKey()).params
        return KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ECPoint(x, y), params)) as ECPublicKey
    }

    @JvmStatic
    fun getSharedSecretAfterSHA256(privateKey: ECPrivateKey?, publicKey: ECPublicKey?): ByteArray? {
        if (privateKey == null || publicKey == null) {
            return null
        }
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(privateKey)
        agreement.doPhase(publicKey, true)
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret())
    }
}
