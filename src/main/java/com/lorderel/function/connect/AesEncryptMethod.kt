/*
 * Encrypts and decrypts text with AES for the V5 request parameters, with Base64 text on the
 * outside. Both directions build the key and a fresh Cipher on each call. As a result, nothing is
 * shared between threads, and a changed setting takes effect on the next call.
 */
package com.lorderel.function.connect

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES encoding of the V5 `actionfun` parameters and decoding of its answers. The key is taken
 * from the setting the native stand-in and the local server share (system property
 * `talent.aes.key`, else environment `TALENT_AES_KEY`), hashed with SHA-256 to an AES-256 key.
 */
object AesEncryptMethod {
    private const val KEY_PROPERTY = "talent.aes.key"
    private const val KEY_ENV = "TALENT_AES_KEY"
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * The system property wins over the environment variable. The SHA-256 digest is always 32
     * bytes, which gives an AES-256 key whatever the setting's length.
     */
    private fun key(): SecretKeySpec {
        val setting = System.getProperty(KEY_PROPERTY) ?: System.getenv(KEY_ENV).orEmpty()
        return SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(setting.toByteArray()), "AES")
    }

    /** Encrypts [text] (UTF-8) and returns it Base64-encoded; null encodes as "". */
    @JvmStatic
    fun AES_Encode(text: String?): String {
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key()) }
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.orEmpty().toByteArray()))
    }

    /** Reverses [AES_Encode]; null when [text] is not a value it produced. */
    @JvmStatic
    fun AES_Decode(text: String?): String? {
        if (text.isNullOrEmpty()) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, key()) }
            // Surrounding whitespace is trimmed before Base64 decoding. The plain bytes are read
            // as UTF-8, matching the encoding in AES_Encode.
            String(cipher.doFinal(Base64.getDecoder().decode(text.trim())))
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: GeneralSecurityException) {
            null
        }
    }
}
