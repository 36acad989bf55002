/*
 * Maps the three supported book line-height multipliers to enum values and back from a stored
 * float.
 */
package com.evsanor.pressreader.android.core.reader.books

enum class BookLineHeight(val value: Float) {
    SMALL(0.9f),
    MEDIUM(1.0f),
    LARGE(1.3f);

    companion object {
        /**
         * Matching uses exact float equality, so any other value, such as 1.1f, throws
         * IllegalStateException.
         */
        fun fromValue(value: Float): BookLineHeight {
            return when (value) {
                SMALL.value -> SMALL
                MEDIUM.value -> MEDIUM
                LARGE.value -> LARGE
                else -> throw IllegalStateException("Unsupported value - $value")
            }
        }
    }
}
