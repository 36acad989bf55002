/*
 * Sealed root of library navigation requests, each carrying a cid.
 */
package com.evsanor.pressreader.android.mylibrary

sealed class MyLibraryNavigation(val cid: String)
