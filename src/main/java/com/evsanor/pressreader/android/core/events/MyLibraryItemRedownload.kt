/*
 * Event carrying only the MyLibraryItem that should be downloaded again.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

class MyLibraryItemRedownload(val item: MyLibraryItem)
