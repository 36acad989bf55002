/*
 * Unlocks a license and decrypts book resources with its content key. Construction derives a user
 * key as HMAC-SHA256 of the client number's decimal string under the master key from
 * EncryptionKeyStorage, checks it against the license, and decrypts the content key.
 * decryptResource then uses that content key with AES-CBC and, when asked, inflates the result. A
 * license that fails the check makes the constructor throw, so no instance exists without a
 * content key.
 */
package com.evsanor.pressreader.android.publications.books.drm

import android.util.Base64

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.configuration.GeneralInfo

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Encryption @Throws(IllegalArgumentException::class) constructor(
    private val license: License,
    private val generalInfo: GeneralInfo,
    private val keyStorage: EncryptionKeyStorage
) {
    /**
     * Set only by checkLicense, which runs from init, so it is assigned before decryptResource can
     * be called.
     */
    private lateinit var contentKey: ByteArray

    init {
        checkLicense()
    }

    @Throws(IllegalArgumentException::class)
    private fun checkLicense() {
        val keyValue = SecretKeySpec(Base64.decode(keyStorage.bookMasterKey, Base64.DEFAULT), "HmacSHA256")

        val hmacSHA256 = Mac.getInstance(keyValue.algorithm)
        hmacSHA256.init(keyValue)
        // The 32-byte HMAC output serves directly as an AES-256 key for decipher.
        val unencryptedKeyValue = hmacSHA256.doFinal(generalInfo.clientNumber.toString().toByteArray())

        val keyCheck = Base64.decode(license.encryption.userKey.keyCheck, Base64.NO_WRAP)
        val orig = decipher(keyCheck, unencryptedKeyValue)
        // The key check must decrypt to the license id as text; otherwise the derived user key
        // does not belong to this license.
        if (String(orig, Charset.defaultCharset()) != license.id) {
            throw IllegalArgumentException("Invalid license")
        }

        val encryptedContentKey =
            Base64.decode(license.encryption.contentKey.encryptedValue, Base64.NO_WRAP)
        contentKey = decipher(encryptedContentKey, unencryptedKeyValue)
    }

    // The first 16 bytes are the IV; padding is stripped by hand using the last byte as its length.
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Example: a 48-byte input gives a 16-byte IV and 32 bytes of ciphertext; if the plaintext's
     * last byte is 4, 28 bytes are returned.
     */
    private fun decipher(encryptedValue: ByteArray, unencryptedKeyValue: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")

        val iv = IvParameterSpec(encryptedValue, 0, 16)
        val key = SecretKeySpec(unencryptedKeyValue, "AES")

        cipher.init(Cipher.DECRYPT_MODE, key, iv)

        val res = cipher.doFinal(encryptedValue, 16, encryptedValue.size - 16)
        val resRemovedPadding = res.copyOfRange(0, res.size - res.last())

        return resRemovedPadding
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        DataFormatException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptResource(resource: InputStream, compressed: Boolean): ByteArray {
        val bytes = resource.readBytes()
        val decrypted = decipher(bytes, contentKey)
        return if (compressed) {
            // true selects raw deflate data with no zlib header or checksum.
            val inflater = Inflater(true)
            inflater.setInput(decrypted)
            // Sized to the encrypted input as a first guess; the stream grows as needed.
            val bos = ByteArrayOutputStream(decrypted.size)
            bos.use {
                val buf = ByteArray(1024)
                // If the input is truncated, inflate returns 0 while asking for more input; that is
                // reported as a DataFormatException.
                while (!inflater.finished()) {
                    val count = inflater.inflate(buf)
                    if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        throw DataFormatException("Truncated deflate data")
                    }
                    bos.write(buf, 0, count)
                }
            }
            bos.toByteArray()
        } else {
            decrypted
        }
    }
}
