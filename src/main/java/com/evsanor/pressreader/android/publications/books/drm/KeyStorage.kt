/*
 * Supplies the book master key as a constant string.
 */
package com.evsanor.pressreader.android.publications.books.drm

class KeyStorage : EncryptionKeyStorage {
    override val bookMasterKey: String
        get() = "BOOK_MASTER_KEY_PLACEHOLDER"
}
