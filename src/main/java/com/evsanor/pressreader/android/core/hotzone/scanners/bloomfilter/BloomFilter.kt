package com.evsanor.pressreader.android.core.hotzone.scanners.bloomfilter

import java.io.InvalidObjectException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest

/**
 * A read-only Bloom filter in the file form of Python's pybloom (`BloomFilter.tofile`), which the
 * server sends hexlified: a little-endian header `<dQQQQ` (error rate, number of slices, bits per
 * slice, capacity, count) followed by the bits, least significant bit of each byte first. A key is
 * in the filter when, for every slice, the bit its salted hash picks in that slice is set.
 */
class BloomFilter private constructor(
    private val numSlices: Int,
    private val bitsPerSlice: Long,
    private val bits: ByteArray
) {

    /**
     * Chunk size in bytes follows pybloom: bitsPerSlice 100000 is at least 2^15, so it uses 4-byte
     * chunks.
     */
    private val chunkSize = when {
        bitsPerSlice >= 1L shl 31 -> 8
        bitsPerSlice >= 1L shl 15 -> 4
        else -> 2
    }

    /**
     * Picks the smallest digest that covers every slice's chunk: 5 slices of 4-byte chunks need
     * 160 bits, which gives SHA-1.
     */
    private val algorithm = (8 * numSlices * chunkSize).let { totalHashBits ->
        when {
            totalHashBits > 384 -> "SHA-512"
            totalHashBits > 256 -> "SHA-384"
            totalHashBits > 160 -> "SHA-256"
            totalHashBits > 128 -> "SHA-1"
            else -> "MD5"
        }
    }

    // Each salt is the digest of the salt index (a 4-byte little-endian int), which pybloom feeds
    // to a fresh hash; a key's hash is then digest(salt + key), read as unsigned chunks, one per
    // slice.
    private val salts: List<ByteArray> = run {
        val chunksPerDigest = MessageDigest.getInstance(algorithm).digestLength / chunkSize
        // Rounds up. A SHA-1 digest of 20 bytes holds 5 chunks of 4 bytes, so 7 slices need 2
        // salts.
        val numSalts = (numSlices + chunksPerDigest - 1) / chunksPerDigest
        (0 until numSalts).map { i ->
            val index = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array()
            digest(index)
        }
    }

    private fun digest(vararg parts: ByteArray): ByteArray =
        MessageDigest.getInstance(algorithm).run {
            parts.forEach { update(it) }
            digest()
        }

    private fun hashes(key: String): List<Long> {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val result = ArrayList<Long>(numSlices)
        for (salt in salts) {
            val buffer = ByteBuffer.wrap(digest(salt, keyBytes)).order(ByteOrder.LITTLE_ENDIAN)
            // Stops at numSlices, so spare chunks of the last digest are ignored.
            while (buffer.remaining() >= chunkSize && result.size < numSlices) {
                val chunk = when (chunkSize) {
                    8 -> buffer.long
                    // Masked to read the chunk as unsigned. The 8-byte case stays signed, and
                    // remainderUnsigned treats it as unsigned.
                    4 -> buffer.int.toLong() and 0xFFFFFFFFL
                    else -> buffer.short.toLong() and 0xFFFFL
                }
                result.add(java.lang.Long.remainderUnsigned(chunk, bitsPerSlice))
            }
        }
        return result
    }

    private fun isSet(bit: Long): Boolean =
        bits[(bit ushr 3).toInt()].toInt() and (1 shl (bit and 7).toInt()) != 0

    fun contains(key: String): Boolean {
        var offset = 0L
        // Slice i occupies bits i*bitsPerSlice up to (i+1)*bitsPerSlice; each hash is a position
        // inside its slice.
        for (hash in hashes(key)) {
            if (!isSet(offset + hash)) {
                return false
            }
            offset += bitsPerSlice
        }
        return true
    }

    companion object {
        /**
         * One 8-byte double plus four 8-byte longs.
         */
        private const val HEADER_SIZE = 40

        @JvmStatic
        @Throws(InvalidObjectException::class)
        fun load(data: ByteArray): BloomFilter {
            if (data.size < HEADER_SIZE) {
                throw InvalidObjectException("Bloom filter header is too short")
            }
            val header = ByteBuffer.wrap(data, 0, HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
            // The error rate is read only to move past it. Capacity and count, the last two longs,
            // are not needed for lookups.
            header.double // error rate
            val numSlices = header.long
            val bitsPerSlice = header.long
            val numBits = numSlices * bitsPerSlice
            val bitBytes = data.copyOfRange(HEADER_SIZE, data.size)
            // 4 slices of 10 bits are 40 bits, which must be exactly 5 bytes after the header.
            if (numSlices <= 0 || bitsPerSlice <= 0 || (numBits + 7) / 8 != bitBytes.size.toLong()) {
                throw InvalidObjectException("Bit length mismatch")
            }
            return BloomFilter(numSlices.toInt(), bitsPerSlice, bitBytes)
        }
    }
}
