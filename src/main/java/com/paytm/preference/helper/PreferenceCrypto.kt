package com.paytm.preference.helper

import android.content.Context
import android.util.Base64
import com.paytm.utility.PaytmLogs
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC for the stored preference text: Base64 of IV + cipher text. Every failure gives null,
 * which the callers treat as a corrupt value.
 */
object PreferenceCrypto {
    private const val TAG = "PreferenceCrypto"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    private val key: SecretKeySpec by lazy {
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("secured_shared_pref".toByteArray(Charsets.UTF_8)), "AES")
    }

    @JvmStatic
    fun encrypt(plain: String): String? = try {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    } catch (e: Exception) {
        PaytmLogs.e(TAG, "encrypt failed", e)
        null
    }

    @JvmStatic
    fun decrypt(encrypted: String, prefName: String): String? = try {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, IV_SIZE))
        String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    } catch (e: Exception) {
        PaytmLogs.e(TAG, "decrypt failed for $prefName", e)
        null
    }

    /**
     * Values of the legacy XML files were written with the same cipher.
     */
    @JvmStatic
    fun decryptOldValue(context: Context, encrypted: String, prefFileName: String): String? = decrypt(encrypted, prefFileName)
}
