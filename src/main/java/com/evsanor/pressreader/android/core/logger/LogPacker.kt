/*
 * Packs the app's diagnostic logs into one encrypted file and returns it through an RxJava Single.
 * getLogs first writes a temporary zip holding a logcat dump and the matching files from the
 * internal logs directory. LoggerEncyptor then streams that zip through AES/CBC into a file under
 * the logs cache directory, with a key hashed from the device id plus a fixed salt.
 */
package com.evsanor.pressreader.android.core.logger

import com.evsanor.pressreader.android.core.DataStorageHelper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.file.FileUtil
import com.evsanor.pressreader.android.utils.misc.Extensions
import io.reactivex.Single
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Date
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LogPacker {

    /**
     * All work runs inside the callable, so any exception, including the RuntimeException from
     * encryptStream, reaches subscribers as an error instead of being thrown to the caller.
     */
    fun getLogs(): Single<File> = Extensions.asyncIo(Single.fromCallable {
        val file = File(
            DataStorageHelper.getInternalDir(ServiceLocator.getInstance().context),
            System.currentTimeMillis().toString()
        )
        file.deleteOnExit()
        //Adding current logs
        ZipOutputStream(BufferedOutputStream(FileOutputStream(file))).use { zipOutputStream ->
            BufferedInputStream(
                Runtime.getRuntime()
                    .exec("logcat -d -v long")
                    .inputStream
            ).use { inputStream ->
                FileUtil.addStream(zipOutputStream, "logcat", inputStream)
            }

            //Adding errors logs
            val logDir = File(DataStorageHelper.getInternalDir(ServiceLocator.getInstance().context), "logs")
            // Keeps names that start with log and don't contain lck, so log0 is packed but
            // log0.lck is skipped; list returns null when the directory is missing, hence the safe
            // call.
            val sources = logDir.list { _, s -> s.startsWith("log") && !s.contains("lck") }
            sources?.forEach {
                val inputStream = FileInputStream(File(logDir, it))
                inputStream.use { st ->
                    FileUtil.addStream(zipOutputStream, it, st)
                }
            }
        }
        val logsCacheDir = DataStorageHelper.getCacheDir("logs")
        // The name comes from Date's toString, so it carries the creation time and contains
        // spaces.
        val packedFile = File(logsCacheDir, "Logs " + Date())
        try {
            LoggerEncyptor().encrypt(
                file,
                packedFile,
                true,
                ServiceLocator.getInstance().generalInfo.deviceId
            )
        } finally {
            // Removes the unencrypted zip even when encryption throws; the deleteOnExit above only
            // covers an exit before this point.
            file.delete()
        }
        packedFile.deleteOnExit()
        packedFile
    })

    private class LoggerEncyptor {

        // encrypt picks the direction: true turns source into ciphertext, false restores plain
        // data; getLogs only ever passes true.
        fun encrypt(source: File, destination: File, encrypt: Boolean, password: String?) {
            FileInputStream(source).use { inputStream ->
                FileOutputStream(destination).use { outputStream ->
                    encryptStream(inputStream, outputStream, encrypt, password)
                    outputStream.flush()
                }
            }
        }

        private fun encryptStream(
            sourceStream: InputStream,
            destinationStream: OutputStream,
            encrypt: Boolean,
            password: String?
        ) {
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                // A null password is concatenated as the text null, so a key is still derived; the
                // 16-byte MD5 result makes it an AES-128 key.
                messageDigest.update((password + SOLT).toByteArray(Charset.forName("UTF-8")))
                val key = messageDigest.digest()
                val cipher = createCipher(key, encrypt)
                val buf = ByteArray(BUFFER_SIZE)
                var n: Int
                if (encrypt) {
                    // Closing this stream writes the final padded block and also closes
                    // destinationStream, so every chunk must be written inside use.
                    CipherOutputStream(destinationStream, cipher).use { s ->
                        while (sourceStream.read(buf).also { n = it } > 0) {
                            // Only n bytes are written because the last read usually fills less
                            // than the 10240-byte buffer.
                            s.write(buf, 0, n)
                            s.flush()
                        }
                    }
                } else {
                    CipherInputStream(sourceStream, cipher).use { s ->
                        while (s.read(buf).also { n = it } > 0) {
                            destinationStream.write(buf, 0, n)
                        }
                    }
                }
            } catch (t: Throwable) {
                throw RuntimeException(t)
            }
        }

        // The MD5 digest serves both as the AES key and, in its first 16 bytes, as the IV
        private fun createCipher(key: ByteArray, encrypt: Boolean): Cipher {
            return try {
                val c = Cipher.getInstance(CIPHER_ALG)
                val ips = IvParameterSpec(key, 0, 16)
                c.init(
                    if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE,
                    SecretKeySpec(key, "AES"),
                    ips
                )
                c
            } catch (t: Throwable) {
                throw RuntimeException(t)
            }
        }

        companion object {
            private const val SOLT = "<LOG_ENCRYPTION_SALT>"
            private const val CIPHER_ALG = "AES/CBC/PKCS5Padding"
            private const val BUFFER_SIZE = 10240
        }

    }
}
