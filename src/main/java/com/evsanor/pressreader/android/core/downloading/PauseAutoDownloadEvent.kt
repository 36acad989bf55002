/*
 * Event wrapper holding one MyLibraryItem, with reference equality only.
 */
package com.evsanor.pressreader.android.core.downloading

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

class PauseAutoDownloadEvent(val item: MyLibraryItem)
