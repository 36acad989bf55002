/*
 * Supplies the Base64 master key from which Encryption derives user keys.
 */
package com.evsanor.pressreader.android.publications.books.drm

interface EncryptionKeyStorage {
    val bookMasterKey: String
}
