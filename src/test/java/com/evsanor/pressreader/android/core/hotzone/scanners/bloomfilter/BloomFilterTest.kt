package com.evsanor.pressreader.android.core.hotzone.scanners.bloomfilter

import java.io.InvalidObjectException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The filter the server sends is hex text of a pybloom file. FILTER was written by pybloom's
 * algorithm (capacity 20, error rate 0.0001: 14 slices of 28 bits, sha256) with the keys
 * "18838586676582" and "112233445566", the decimal forms WifiScanner tests.
 */
class BloomFilterTest {

    private val FILTER = "2d431cebe2361a3f0e000000000000001c00000000000000140000000000000002000000000000000100" +
        "8000010002040200100000200800040000204000100200008001000801000800200810000021000020002000010800"

    @Test
    fun loadedFilterKnowsItsKeysOnly() {
        val filter = BloomFilter.load(BinAscii.unhexlify(FILTER))

        assertTrue(filter.contains("18838586676582"))
        assertTrue(filter.contains("112233445566"))
        // A key one digit off must be absent. At an error rate of 0.0001, a false positive here is
        // unlikely.
        assertFalse(filter.contains("18838586676583"))
        assertFalse(filter.contains("1"))
    }

    @Test(expected = InvalidObjectException::class)
    fun bitsShorterThanTheHeaderSaysAreRejected() {
        // Dropping the last byte leaves fewer bits than the header declares.
        BloomFilter.load(BinAscii.unhexlify(FILTER.dropLast(2)))
    }

    @Test(expected = InvalidObjectException::class)
    fun textThatIsNotHexIsRejected() {
        // 'g' is not a hex digit, so unhexlify rejects the text before any filter is read.
        BinAscii.unhexlify("0g")
    }
}
