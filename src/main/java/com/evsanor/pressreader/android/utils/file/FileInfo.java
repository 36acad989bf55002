package com.evsanor.pressreader.android.utils.file;

import java.io.File;

/**
 * The size and modification time a file had when it was checked, so a later check can tell
 * whether the file on disk is still the same one.
 */
public class FileInfo {

    private final long mLength;
    private final long mLastModified;

    public FileInfo(File file) {
        // For a missing file both calls give 0, so two checks of a file that is still missing
        // match.
        mLength = file.length();
        mLastModified = file.lastModified();
    }

    /**
     * True while the file still has the size and modification time recorded here.
     */
    public boolean checkFile(File file) {
        return file.length() == mLength && file.lastModified() == mLastModified;
    }
}
