package com.mm.android.iotdeviceadd.common.encryp

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.KeyAgreement

/**
 * ECDH on P-256 for the key exchange with the device (/dcs/makesecret): a key pair, the device's
 * public key from its x and y, and the SHA-256 of the shared secret.
 */
object EccCoder {
    private const val PUBLIC_KEY = "ECPublicKey"
    private const val PRIVATE_KEY = "ECPrivateKey"

    fun initKey(): Map<String, Any> {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        val pair = generator.generateKeyPair()
        return mapOf(PUBLIC_KEY to pair.public, PRIVATE_KEY to pair.private)
    }

    fun getPublicKey(keyMap: Map<String, Any>): ECPublicKey? = keyMap[PUBLIC_KEY] as? ECPublicKey

    fun getPrivateKey(keyMap: Map<String, Any>): ECPrivateKey? = keyMap[PRIVATE_KEY] as? ECPrivateKey

    /** The P-256 public key at (x, y); null when the point is not on the curve. */
    fun createPublicEncryptionKey(x: BigInteger, y: BigInteger): ECPublicKey? {
        val params = getPublicKey(initKey())!!.params
        return try {
            KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ECPoint(x, y), params)) as ECPublicKey
        } catch (e: Exception) {
            null
        }
    }

    fun getSharedSecretAfterSHA256(privateKey: ECPrivateKey?, publicKey: ECPublicKey): ByteArray? {
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(privateKey)
        agreement.doPhase(publicKey, true)
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret())
    }
}
