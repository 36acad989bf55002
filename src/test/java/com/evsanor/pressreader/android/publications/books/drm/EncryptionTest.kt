/*
 * Builds licenses as Encryption reads them. The test derives the user key itself from the master
 * key and generalInfo's client number, then seals the content key and the key-check text under
 * that key. Encryption gets the master key only through keyStorage, along with the same
 * generalInfo, so both derivations must agree.
 */
package com.evsanor.pressreader.android.publications.books.drm

import com.evsanor.pressreader.android.core.catalog.books.data.model.ContentKey
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.Rights
import com.evsanor.pressreader.android.core.catalog.books.data.model.User
import com.evsanor.pressreader.android.core.catalog.books.data.model.UserKey
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.util.Base64
import java.util.zip.Deflater
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import com.evsanor.pressreader.android.core.catalog.books.data.model.Encryption as LicenseEncryption

/**
 * DRM key handling: the user key is the HMAC-SHA256 of the client number under the master key; a license is
 * accepted only when its key check decrypts to its id, and its content key then decrypts the book's resources.
 */
@RunWith(RobolectricTestRunner::class)
class EncryptionTest {

    // ServiceLocator names the preferences (AppConfiguration.init) before it builds GeneralInfo
    private val generalInfo = RuntimeEnvironment.getApplication().let { AppConfiguration.init(it); GeneralInfo(it) }
    /**
     * Byte i is 7i+3 (3, 10, 17, …), 32 bytes in all, so it serves as a 256-bit HMAC key.
     */
    private val masterKey = ByteArray(32) { (it * 7 + 3).toByte() }
    private val keyStorage = object : EncryptionKeyStorage {
        override val bookMasterKey: String = Base64.getEncoder().encodeToString(masterKey)
    }
    /**
     * HMAC-SHA256 of the client number's decimal text yields 32 bytes, which encrypt then uses as
     * an AES-256 key.
     */
    private val userKey = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(masterKey, "HmacSHA256"))
        doFinal(generalInfo.clientNumber.toString().toByteArray())
    }
    private val contentKey = ByteArray(32) { (100 - it).toByte() }

    /** AES-CBC with the IV in front and the pad length in every pad byte, as Encryption expects. */
    private fun encrypt(plain: ByteArray, key: ByteArray): ByteArray {
        // The pad length is always 1 to 16, never 0: the 41-byte chapter gets 7 pad bytes, and a
        // 32-byte key gets a whole block of 16s.
        val pad = 16 - plain.size % 16
        val iv = ByteArray(16) { (it + 1).toByte() }
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // The 16-byte IV goes first, so the 41-byte chapter comes out as 16 + 48 = 64 bytes.
        return iv + cipher.doFinal(plain + ByteArray(pad) { pad.toByte() })
    }

    /**
     * The UserKey field carries the key check, which is keyCheckOf encrypted under the user key.
     * It defaults to the id, which makes the license valid.
     */
    private fun license(id: String, keyCheckOf: String = id) = License(
        id = id,
        encryption = LicenseEncryption(
            contentKey = ContentKey(Base64.getEncoder().encodeToString(encrypt(contentKey, userKey))),
            userKey = UserKey(Base64.getEncoder().encodeToString(encrypt(keyCheckOf.toByteArray(), userKey)))
        ),
        links = emptyList(),
        user = User("user", null),
        rights = Rights(null, null, null, null)
    )

    @Test
    fun validLicenseDecryptsAndInflatesAResource() {
        val chapter = "<p>It was a bright cold day in April.</p>".toByteArray()
        // Passing true for nowrap gives raw deflate with no zlib header or checksum; copyOf trims
        // the buffer to the count that deflate returns.
        val deflated = Deflater(Deflater.DEFAULT_COMPRESSION, true).run {
            setInput(chapter)
            finish()
            val out = ByteArray(1024)
            out.copyOf(deflate(out))
        }

        val encryption = Encryption(license("license-1"), generalInfo, keyStorage)

        // With true the decrypted bytes are inflated back to the chapter; with false, below, the
        // plain chapter comes back as decrypted.
        assertArrayEquals(chapter, encryption.decryptResource(ByteArrayInputStream(encrypt(deflated, contentKey)), true))
        assertArrayEquals(chapter, encryption.decryptResource(ByteArrayInputStream(encrypt(chapter, contentKey)), false))
    }

    @Test
    fun licenseWhoseKeyCheckIsNotItsIdIsRefused() {
        assertThrows(IllegalArgumentException::class.java) {
            // The key check decrypts to "license-2" while the id is "license-1", so the
            // constructor itself must throw.
            Encryption(license("license-1", keyCheckOf = "license-2"), generalInfo, keyStorage)
        }
    }
}
