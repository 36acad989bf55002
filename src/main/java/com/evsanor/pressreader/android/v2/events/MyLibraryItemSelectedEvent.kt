/*
 * Event pairing a MyLibraryItem with a Boolean add flag.
 */
package com.evsanor.pressreader.android.v2.events

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

class MyLibraryItemSelectedEvent(
    val item: MyLibraryItem, val add: Boolean
)
