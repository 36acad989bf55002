/*
 * Describes a storage location by its file, base file and title. Two entries count as equal when
 * any pairing of their paths is the same or one path lies inside the other.
 */
package com.evsanor.pressreader.android.settings.model

import java.io.File

data class StorageFileInfo(var file: File, var baseFile: File, var title: String) {
    /**
     * Declared in the body, so the data-class copy and componentN leave it out; only the
     * hand-written hashCode reads it.
     */
    var systemDisk = false

    override fun equals(other: Any?): Boolean {
        // Any.equals is an identity check, so the same instance returns true at once.
        if (super.equals(other)) return true

        (other as StorageFileInfo?)?.let {
            // For example, file /storage/x against another entry's baseFile /storage/x/data
            // matches, because one absolute path starts with the other.
            return sameDirectory(file, it.file)
                    || sameDirectory(baseFile, it.baseFile)
                    || sameDirectory(file, it.baseFile)
                    || sameDirectory(baseFile, it.file)
        }

        // Reached only when other is null; an object of another type makes the cast throw
        // ClassCastException instead.
        return false
    }

    override fun hashCode(): Int {
        var result = file.hashCode()
        result = 31 * result + baseFile.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + systemDisk.hashCode()
        return result
    }

    companion object {
        // True when the paths are equal or one path starts with the other
        private fun sameDirectory(file1: File, file2: File): Boolean {
            return file1 == file2
                    || file1.absolutePath.startsWith(file2.absolutePath)
                    || file2.absolutePath.startsWith(file1.absolutePath)
        }
    }
}
