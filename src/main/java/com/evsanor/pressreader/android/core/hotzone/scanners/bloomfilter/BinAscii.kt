/*
 * Turns hex text into bytes, two digits per byte with the high nibble first, after trimming
 * surrounding whitespace. An odd length or a non-hex character throws InvalidObjectException.
 */
package com.evsanor.pressreader.android.core.hotzone.scanners.bloomfilter

import java.io.InvalidObjectException

/** Hex text to bytes, as Python's binascii.unhexlify which the server's filter is written with. */
object BinAscii {

    @JvmStatic
    @Throws(InvalidObjectException::class)
    fun unhexlify(text: String): ByteArray {
        val hex = text.trim()
        if (hex.length % 2 != 0) {
            throw InvalidObjectException("Odd-length hex string")
        }
        // For example, "0aFF" gives 0x0A and 0xFF, which toByte stores as 10 and -1.
        return ByteArray(hex.length / 2) { i ->
            val high = Character.digit(hex[2 * i], 16)
            val low = Character.digit(hex[2 * i + 1], 16)
            if (high < 0 || low < 0) {
                throw InvalidObjectException("Non-hexadecimal digit found")
            }
            ((high shl 4) or low).toByte()
        }
    }
}
